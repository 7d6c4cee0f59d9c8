/* Part of the server stand-in (see StubServer): the calls of one area of the app. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Refused;

/** Training courses, the worker center's penalties and appeals, the shop's reviews and their appeals. */
final class WorkerRoutes {
    private WorkerRoutes() { }

    static void register(StubServer s) {
        s.on("GET", "/training/courses", c -> {
            JsonArray done = doneOf(c);
            JsonArray list = new JsonArray();
            int total = 0, n = 0;
            for (JsonElement e : s.list("courses")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                boolean d = done.contains(o.get("id"));
                o.addProperty("done", d);
                if (o.get("required").getAsBoolean()) { total++; if (d) n++; }
                list.add(o);
            }
            JsonObject r = new JsonObject();
            r.add("list", list);
            r.addProperty("requiredTotal", total);
            r.addProperty("requiredDone", n);
            return r;
        });
        s.on("POST", "/training/complete", c -> {
            JsonObject course = s.find("courses", "id", c.body.get("id").getAsString());
            if (course == null) throw new Refused("课程不存在");
            if (c.body.get("seconds").getAsInt() < course.get("seconds").getAsInt()) throw new Refused("阅读时间不足");
            JsonArray done = doneOf(c);
            if (!done.contains(course.get("id"))) done.add(course.get("id"));
            return new JsonObject();
        });

        s.on("GET", "/worker/penalties", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("penalties")) {
                JsonObject p = e.getAsJsonObject();
                if (!mine(p, c)) continue;
                JsonObject a = latest(s, p.get("orderId").getAsString());
                list.add(row(p, p.get("reason").getAsString(), a == null ? "none" : a.get("status").getAsString()));
            }
            return wrap(list);
        });
        s.on("GET", "/worker/appeals", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("appeals")) {
                JsonObject a = e.getAsJsonObject();
                if (!mine(a, c)) continue;
                JsonObject p = s.find("penalties", "orderId", a.get("orderId").getAsString());
                list.add(row(p, "申诉理由：" + a.get("reason").getAsString(), a.get("status").getAsString()));
            }
            return wrap(list);
        });
        s.on("GET", "/worker/stats", c -> {
            int count = 0, points = 0, pending = 0;
            for (JsonElement e : s.list("penalties")) {
                if (mine(e.getAsJsonObject(), c)) { count++; points += e.getAsJsonObject().get("points").getAsInt(); }
            }
            for (JsonElement e : s.list("appeals")) {
                if (mine(e.getAsJsonObject(), c) && e.getAsJsonObject().get("status").getAsString().equals("pending")) pending++;
            }
            JsonObject r = new JsonObject();
            r.add("credit", c.user.getAsJsonObject("profile").get("credit"));
            r.addProperty("penalties", count);
            r.addProperty("points", points);
            r.addProperty("pending", pending);
            return r;
        });
        s.on("POST", "/worker/appeals", c -> {
            String orderId = c.body.get("orderId").getAsString();
            JsonObject p = s.find("penalties", "orderId", orderId);
            if (p == null || !mine(p, c)) throw new Refused("处罚记录不存在");
            String reason = c.body.get("reason").getAsString().trim();
            if (reason.length() < 10 || reason.length() > 300) throw new Refused("申诉理由需 10-300 字");
            JsonObject last = latest(s, orderId);
            if (last != null && last.get("status").getAsString().matches("pending|approved")) throw new Refused("该处罚已在申诉中或已通过");
            JsonObject a = new JsonObject();
            a.addProperty("id", "a" + (s.list("appeals").size() + 1));
            a.addProperty("orderId", orderId);
            a.add("workerId", c.user.get("id"));
            a.addProperty("reason", reason);
            a.addProperty("status", "pending");
            s.list("appeals").add(a);
            return a;
        });
        s.on("POST", "/worker/appeals/withdraw", c -> {
            JsonObject a = latest(s, c.body.get("orderId").getAsString());
            if (a == null || !mine(a, c) || !a.get("status").getAsString().equals("pending")) throw new Refused("没有进行中的申诉");
            a.addProperty("status", "withdrawn");
            return new JsonObject();
        });

        s.on("GET", "/reviews", c -> {
            int page = c.intParam("page", 1), size = c.intParam("pageSize", 20);
            JsonArray all = new JsonArray();
            for (JsonElement e : s.list("reviews")) {
                if (e.getAsJsonObject().get("shopId").equals(c.user.get("id"))) all.add(e);
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
            JsonObject r = wrap(list);
            r.addProperty("total", all.size());
            return r;
        });
        s.on("POST", "/reviews/appeal", c -> {
            JsonObject r = s.find("reviews", "id", c.body.get("id").getAsString());
            if (r == null || !r.get("shopId").equals(c.user.get("id"))) throw new Refused("评价不存在");
            String reason = c.body.get("reason").getAsString().trim();
            if (reason.length() < 5) throw new Refused("申诉理由过短");
            if (r.has("appeal")) throw new Refused("该评价已申诉");
            JsonObject a = new JsonObject();
            a.addProperty("status", "pending");
            a.add("type", c.body.get("type"));
            a.addProperty("reason", reason);
            r.add("appeal", a);
            return a;
        });
    }

    /** The ids of the courses the signed-in user has done, kept in the user's record. */
    private static JsonArray doneOf(StubServer.Call c) {
        if (!c.user.has("coursesDone")) c.user.add("coursesDone", new JsonArray());
        return c.user.getAsJsonArray("coursesDone");
    }

    private static boolean mine(JsonObject o, StubServer.Call c) {
        return o.get("workerId").equals(c.user.get("id"));
    }

    /** The newest appeal on the order, or null. */
    private static JsonObject latest(StubServer s, String orderId) {
        JsonObject last = null;
        for (JsonElement e : s.list("appeals")) {
            if (e.getAsJsonObject().get("orderId").getAsString().equals(orderId)) last = e.getAsJsonObject();
        }
        return last;
    }

    private static JsonObject row(JsonObject penalty, String text, String status) {
        JsonObject o = new JsonObject();
        o.add("orderId", penalty.get("orderId"));
        o.addProperty("title", penalty.get("title").getAsString() + "（扣 " + penalty.get("points").getAsInt() + " 分）");
        o.addProperty("text", text);
        o.addProperty("status", status);
        return o;
    }

    private static JsonObject wrap(JsonArray list) {
        JsonObject r = new JsonObject();
        r.add("list", list);
        return r;
    }
}
