/* Part of the server stand-in (see StubServer): the calls of one area of the app. */
package stubserver;

import com.google.gson.JsonObject;

/**
 * Orders as the new-order alerts see them (db.gigOrders): creating one sends order/new, a broadcast
 * notify broadcast_new, a changed surge fee notify surge_update; a worker's accept takes it. The
 * event payloads hold the keys the app reads, the order's id under "".
 */
final class AlertRoutes {
    private AlertRoutes() { }

    static void register(StubServer s) {
        s.on("POST", "/orders", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(s.list("gigOrders").size() + 1));
            o.addProperty("ownerId", c.user.get("id").getAsString());
            o.addProperty("status", "open");
            for (String k : new String[]{"title", "reward", "pricingMode", "goodsType", "cat2Name", "distanceKm", "serviceDueText"}) {
                if (c.body.has(k)) o.add(k, c.body.get(k));
            }
            if (!o.has("title") || o.get("title").getAsString().isBlank()) throw new StubServer.Refused("请填写订单标题");
            if (!o.has("pricingMode")) o.addProperty("pricingMode", "fixed");
            s.list("gigOrders").add(o);
            JsonObject p = new JsonObject();
            p.addProperty("", o.get("id").getAsString());
            for (String k : new String[]{"title", "reward", "pricingMode", "goodsType"}) if (o.has(k)) p.add(k, o.get(k));
            s.emit("order", "new", wrap(p));
            return o;
        });
        s.on("POST", "/orders/broadcast", c -> {
            JsonObject o = open(s, c);
            s.emit("notify", "broadcast_new", wrap(payload(o)));
            return o;
        });
        s.on("POST", "/orders/surge", c -> {
            JsonObject o = open(s, c);
            double fee = c.body.get("surgeFee").getAsDouble();
            if (fee <= 0) throw new StubServer.Refused("加价金额需大于0");
            if (o.has("surgeFee") && o.get("surgeFee").getAsDouble() == fee) return o;
            o.addProperty("surgeFee", fee);
            s.emit("notify", "surge_update", wrap(payload(o)));
            return o;
        });
        s.on("POST", "/orders/accept", c -> {
            if (!"worker".equals(c.role)) throw new StubServer.Refused("仅师傅可接单");
            JsonObject o = open(s, c);
            o.addProperty("status", "doing");
            o.addProperty("workerId", c.user.get("id").getAsString());
            return o;
        });
    }

    /** The order named by the body's id, refused unless it is still open. */
    private static JsonObject open(StubServer s, StubServer.Call c) {
        JsonObject o = s.find("gigOrders", "id", c.body.has("id") ? c.body.get("id").getAsString() : "");
        if (o == null) throw new StubServer.Refused("订单不存在");
        if (!"open".equals(o.get("status").getAsString())) throw new StubServer.Refused("订单已被接走");
        return o;
    }

    /** The order as a broadcast carries it: the model's fields, its id under "". */
    private static JsonObject payload(JsonObject o) {
        JsonObject p = o.deepCopy();
        p.remove("id");
        p.remove("ownerId");
        p.remove("workerId");
        p.addProperty("", o.get("id").getAsString());
        return p;
    }

    private static JsonObject wrap(JsonObject order) {
        JsonObject p = new JsonObject();
        p.add("order", order);
        return p;
    }
}
