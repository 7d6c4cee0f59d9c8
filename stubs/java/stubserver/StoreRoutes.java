/* Part of the server stand-in (see StubServer): the calls of one area of the app. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The merchant's store: details, review, change requests, KYC papers, daily stats. */
final class StoreRoutes {
    private StoreRoutes() { }

    static final String[] FORM = {"name", "address", "deliveryFee", "delivery", "pickup", "categories",
            "businessImage", "businessImageId", "idCardImage", "idCardImageId"};

    static void register(StubServer s) {
        s.on("GET", "/shop/store", c -> info(s, store(s, c)));
        s.on("POST", "/shop/store/submit", c -> {
            JsonObject st = store(s, c), form = form(c.body);
            if (!is(st, "draft")) throw new StubServer.Refused("门店资料已提交");
            for (String k : FORM) st.add(k, form.get(k));
            st.addProperty("status", "reviewing");
            return info(s, st);
        });
        s.on("POST", "/shop/store/change", c -> {
            JsonObject st = store(s, c), form = form(c.body);
            if (!is(st, "approved") || st.has("pendingChange")) throw new StubServer.Refused("当前不能申请变更");
            st.add("pendingChange", form);
            return info(s, st);
        });
        s.on("POST", "/shop/store/action", c -> {
            JsonObject st = store(s, c);
            String action = c.body.get("action").getAsString();
            if ("withdraw".equals(action) && is(st, "reviewing")) st.addProperty("status", "draft");
            else if ("cancelChange".equals(action) && st.has("pendingChange")) st.remove("pendingChange");
            else throw new StubServer.Refused("当前状态不能执行该操作");
            return info(s, st);
        });
        s.on("GET", "/shop/kyc", c -> kyc(store(s, c)));
        s.on("POST", "/shop/kyc", c -> {
            JsonObject st = store(s, c);
            if (!st.has("kyc")) st.add("kyc", new JsonObject());
            st.getAsJsonObject("kyc").add(c.body.get("field").getAsString(), c.body.get("url"));
            return kyc(st);
        });
        s.on("GET", "/shop/stats", c -> {
            String id = store(s, c).get("shopId").getAsString();
            JsonArray days = new JsonArray();
            double revenue = 0;
            int orders = 0;
            for (JsonElement e : s.list("storeDaily")) {
                JsonObject d = e.getAsJsonObject();
                if (!d.get("shopId").getAsString().equals(id)) continue;
                days.add(d);
                revenue += d.get("revenue").getAsDouble();
                orders += d.get("orders").getAsInt();
            }
            JsonObject r = new JsonObject();
            r.add("days", days);
            r.addProperty("totalRevenue", revenue);
            r.addProperty("totalOrders", orders);
            return r;
        });
    }

    /** The signed-in merchant's store. */
    static JsonObject store(StubServer s, StubServer.Call c) {
        if (!"shop".equals(c.role)) throw new StubServer.Refused("请先登录商家账号", "NEED_LOGIN");
        return s.find("stores", "shopId", c.user.get("id").getAsString());
    }

    static boolean is(JsonObject st, String status) {
        return st.get("status").getAsString().equals(status);
    }

    /** The form's fields: a name, both papers and one category at least. */
    static JsonObject form(JsonObject body) {
        JsonObject f = new JsonObject();
        for (String k : FORM) f.add(k, body.get(k));
        for (String k : new String[]{"name", "businessImage", "idCardImage"}) {
            if (body.get(k).getAsString().isEmpty()) throw new StubServer.Refused("请填写门店名称并上传营业执照和身份证");
        }
        if (body.getAsJsonArray("categories").isEmpty()) throw new StubServer.Refused("请至少选择 1 个经营品类");
        return f;
    }

    static JsonObject info(StubServer s, JsonObject st) {
        JsonObject r = new JsonObject(), shown = st.deepCopy();
        shown.add("categoryOptions", s.list("storeCategories"));
        r.add("store", shown);
        return r;
    }

    static JsonObject kyc(JsonObject st) {
        JsonObject r = new JsonObject();
        r.add("kyc", st.has("kyc") ? st.get("kyc") : new JsonObject());
        return r;
    }
}
