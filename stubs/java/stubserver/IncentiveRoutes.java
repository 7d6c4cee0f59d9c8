/* Part of the server stand-in (see StubServer): the calls of one area of the app. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Worker incentives: groups (db.incentiveGroups), the peak-hour sign-up (db.peakSignups), the
 * account's grants (db.incentiveGrants, their time under "" as the app reads it) and the ranking
 * summed from db.rankRecords.
 */
final class IncentiveRoutes {
    private IncentiveRoutes() { }

    static void register(StubServer s) {
        s.on("GET", "/incentive/groups", c -> {
            JsonObject r = new JsonObject();
            r.add("groups", s.db.get("incentiveGroups"));
            return r;
        });
        s.on("GET", "/incentive/status", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("signedUp", s.list("peakSignups").contains(c.user.get("id")));
            r.add("peakWindow", s.db.get("peakWindow"));
            return r;
        });
        s.on("POST", "/incentive/signup", c -> {
            if (!"worker".equals(c.role)) throw new StubServer.Refused("仅师傅可报名");
            if (s.list("peakSignups").contains(c.user.get("id"))) throw new StubServer.Refused("已报名");
            s.list("peakSignups").add(c.user.get("id"));
            return new JsonObject();
        });
        s.on("GET", "/incentive/grants", c -> {
            List<JsonObject> mine = new ArrayList<>();
            double sum = 0;
            for (JsonElement e : s.list("incentiveGrants")) {
                JsonObject g = e.getAsJsonObject();
                if (!g.get("userId").equals(c.user.get("id"))) continue;
                mine.add(g);
                sum += g.get("amount").getAsDouble();
            }
            mine.sort(Comparator.comparingLong((JsonObject g) -> g.get("").getAsLong()).reversed());
            JsonObject r = page(mine, c.intParam("page", 1), c.intParam("pageSize", 20));
            for (JsonElement e : r.getAsJsonArray("list")) e.getAsJsonObject().remove("userId");
            r.addProperty("totalAmount", sum);
            return r;
        });
        s.on("GET", "/leaderboard", c -> {
            String status = "earn".equals(c.param("status", "done")) ? "earn" : "done";
            boolean today = "today".equals(c.param("period", ""));
            Map<String, Double> sums = new LinkedHashMap<>();
            for (JsonElement e : s.list("rankRecords")) {
                JsonObject r = e.getAsJsonObject();
                if (today && r.get("daysAgo").getAsInt() != 0) continue;
                sums.merge(r.get("nick").getAsString(), r.get(status).getAsDouble(), Double::sum);
            }
            List<JsonObject> rows = new ArrayList<>();
            sums.entrySet().stream().sorted(Map.Entry.<String, Double>comparingByValue().reversed()).forEach(en -> {
                JsonObject row = new JsonObject();
                row.addProperty("rank", rows.size() + 1);
                row.addProperty("nick", en.getKey());
                row.addProperty("value", en.getValue());
                rows.add(row);
            });
            JsonObject r = page(rows, c.intParam("page", 1), c.intParam("pageSize", 20));
            r.addProperty("status", status);
            return r;
        });
    }

    /** One page of all: list (copies), total, page. */
    private static JsonObject page(List<JsonObject> all, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i).deepCopy());
        JsonObject r = new JsonObject();
        r.add("list", list);
        r.addProperty("total", all.size());
        r.addProperty("page", page);
        return r;
    }
}
