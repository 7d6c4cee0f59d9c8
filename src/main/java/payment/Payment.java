package payment;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennerix.app.data.Api;
import com.zennerix.app.model.Order;

import app.util.AppUtils;
import common.ResultCallback;

/**
 * Pays an order through the payment service: type "food" or "groupbuy" by its buyer, "delivery"
 * (a food order's delivery fee) by its shop. Paid hands the order to paid; unpaid only says so.
 */
public final class Payment {
    private Payment() { }

    /** Creates the order with a POST of body to path, then pays it. */
    public static void buy(Context c, String path, JsonObject body, String type, ResultCallback paid) {
        Api.run(() -> Api.call("POST", path, body), new Api.Cb() {
            @Override public void ok(Object d) { pay(c, type, Api.GSON.fromJson((JsonElement) d, Order.class), paid); }
            @Override public void fail(String msg) { AppUtils.toast(c, msg); }
        });
    }

    public static void pay(Context c, String type, Order order, ResultCallback paid) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("orderId", order.id);
        String role = "delivery".equals(type) ? "shop" : Api.roleMode;
        Api.run(() -> Api.call(role, "POST", "/pay", body), new Api.Cb() {
            @Override public void ok(Object d) {
                if (((JsonObject) d).get("paid").getAsBoolean()) paid.onSuccess(order);
                else fail("支付未完成");
            }
            @Override public void fail(String msg) { AppUtils.toast(c, msg); }
        });
    }
}
