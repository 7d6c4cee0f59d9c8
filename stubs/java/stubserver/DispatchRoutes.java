/*
 * Part of the server stand-in (see StubServer): coupons, tickets, food, group buy, the shop's food
 * orders and their delivery codes; and the payment service's stand-in (POST /pay), which charges
 * nothing and answers unpaid unless a test called setPaid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class DispatchRoutes {
    private DispatchRoutes() { }

    public static void setPaid(StubServer s, boolean paid) {
        s.db.getAsJsonObject("payment").addProperty("paid", paid);
    }

    static String str(JsonObject o, String key) { return o.get(key).getAsString(); }

    static JsonObject need(StubServer s, String key, String id) {
        JsonObject o = s.find(key, "id", id);
        if (o == null) throw new StubServer.Refused("不存在");
        return o;
    }

    /** Whether food order o is of one of the signed-in merchant's shops. */
    static boolean ofShop(StubServer s, JsonObject o, StubServer.Call c) {
        return str(need(s, "foodShops", str(o, "shopId")), "shopUserId").equals(str(c.user, "id"));
    }

    /** A new entry of db[key] from fields of c's body; fields are name, value pairs. */
    static JsonObject add(StubServer s, String key, String prefix, StubServer.Call c, String... fields) {
        JsonObject o = new JsonObject();
        o.addProperty("id", prefix + (s.list(key).size() + 1));
        o.addProperty("userId", str(c.user, "id"));
        for (int i = 0; i < fields.length; i += 2) o.addProperty(fields[i], fields[i + 1]);
        s.list(key).add(o);
        return o;
    }

    static void register(StubServer s) {
        for (String key : new String[] {"coupons", "tickets", "groupBuyOrders", "groupBuyCoupons"}) {
            s.on("GET", "/" + key, c -> s.owned(key, "userId", c));
        }
        s.on("GET", "/food/shops", c -> s.list("foodShops"));
        s.on("GET", "/groupBuyDeals", c -> s.list("groupBuyDeals"));
        s.on("GET", "/food/shop", c -> need(s, "foodShops", c.param("id", "")).get("items"));
        s.on("POST", "/food/orders", c -> {
            JsonObject shop = need(s, "foodShops", str(c.body, "shopId"));
            for (JsonElement e : shop.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if (str(item, "id").equals(str(c.body, "itemId"))) {
                    return add(s, "foodOrders", "fo", c, "shopId", str(shop, "id"), "title", str(item, "name"),
                            "amount", str(item, "price"), "status", "unpaid",
                            "deliverCode", String.valueOf(1000 + (s.list("foodOrders").size() * 7919) % 9000));
                }
            }
            throw new StubServer.Refused("菜品已下架");
        });
        s.on("POST", "/groupBuyOrders", c -> {
            JsonObject deal = need(s, "groupBuyDeals", str(c.body, "dealId"));
            return add(s, "groupBuyOrders", "go", c, "dealId", str(deal, "id"), "title", str(deal, "title"), "status", "unpaid");
        });
        // The shop's food orders but unpaid ones: filter "all" or a status, pages of 10 from page 1.
        s.on("GET", "/shop/orders", c -> {
            JsonArray page = new JsonArray();
            int n = 0, from = (c.intParam("page", 1) - 1) * 10;
            for (JsonElement e : s.list("foodOrders")) {
                String st = str(e.getAsJsonObject(), "status");
                if (ofShop(s, e.getAsJsonObject(), c) && !st.equals("unpaid") && (c.param("filter", "all").equals("all") || c.param("filter", "").equals(st))
                        && n++ >= from && page.size() < 10) page.add(e);
            }
            return page;
        });
        s.on("POST", "/shop/orders/deliver", c -> {
            JsonObject o = shopOrder(s, c);
            if (!str(o, "status").equals("delivering")) throw new StubServer.Refused("订单不在配送中");
            if (!str(o, "deliverCode").equals(str(c.body, "code"))) throw new StubServer.Refused("送达码不正确");
            o.addProperty("status", "done");
            return o;
        });
        // The payment service: "food" and "groupbuy" orders by their buyer, "delivery" (a paid food
        // order's delivery fee) by its shop.
        s.on("POST", "/pay", c -> {
            String type = str(c.body, "type");
            boolean delivery = type.equals("delivery");
            JsonObject o = delivery ? shopOrder(s, c) : need(s, type.equals("food") ? "foodOrders" : "groupBuyOrders", str(c.body, "orderId"));
            if (!delivery && !str(o, "userId").equals(str(c.user, "id"))) throw new StubServer.Refused("不是你的订单");
            if (!str(o, "status").equals(delivery ? "paid" : "unpaid")) throw new StubServer.Refused("订单无需支付");
            boolean paid = s.db.getAsJsonObject("payment").get("paid").getAsBoolean();
            if (paid) {
                o.addProperty("status", delivery ? "delivering" : "paid");
                if (type.equals("groupbuy")) {
                    add(s, "groupBuyCoupons", "gc", c, "title", str(o, "title"), "code", "GB" + (1000 + s.list("groupBuyCoupons").size()));
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("paid", paid);
            return r;
        });
    }

    /** The food order of the body's orderId, when it is of one of the signed-in merchant's shops. */
    static JsonObject shopOrder(StubServer s, StubServer.Call c) {
        JsonObject o = need(s, "foodOrders", str(c.body, "orderId"));
        if (!ofShop(s, o, c)) throw new StubServer.Refused("不是本店订单");
        return o;
    }
}
