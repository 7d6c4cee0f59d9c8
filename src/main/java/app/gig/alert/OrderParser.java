package app.gig.alert;

import com.google.gson.JsonObject;
import com.zennerix.app.data.Api;
import com.zennerix.app.model.Order;

/** Reads the order of a broadcast ("notify" event): the model's fields, the id under the "" key. */
public final class OrderParser {
    private OrderParser() { }

    public static Order parse(JsonObject json) {
        Order o = Api.GSON.fromJson(json, Order.class);
        o.id = json.has("") ? json.get("").getAsString() : "";
        return o;
    }
}
