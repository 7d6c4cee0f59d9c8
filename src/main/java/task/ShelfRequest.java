package task;

import com.google.gson.JsonObject;
import com.zennerix.app.data.Api;

import java.util.concurrent.Callable;

/** Puts a menu product on the shelf or takes it off (kind 1); answers the product. */
public final class ShelfRequest implements Callable<Object> {
    public final JsonObject product;
    public final boolean onShelf;

    public ShelfRequest(JsonObject product, int kind, boolean onShelf) {
        this.product = product;
        this.onShelf = onShelf;
    }

    @Override
    public Object call() {
        JsonObject body = new JsonObject();
        body.addProperty("id", product.get("id").getAsString());
        body.addProperty("onShelf", onShelf);
        return Api.merchant("POST", "/shop/menu/shelf", body);
    }
}
