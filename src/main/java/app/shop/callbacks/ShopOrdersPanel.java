/*
 * Shows an order in an alert dialog: the title, the status text from
 * ShopFoodOrdersActivity.status, and a close button. The pay button is added only while the status
 * is "paid".
 */
package app.shop.callbacks;

import android.app.AlertDialog;

import com.zennerix.app.model.Order;
import com.zennerix.app.ui.shop.ShopFoodOrdersActivity;

import app.ui.callbacks.ActionDispatcher;
import payment.Payment;

/** A shop food order in a dialog; a paid one's delivery fee is paid here (then ActionDispatcher 17 reloads). */
public final class ShopOrdersPanel {
    public final ShopFoodOrdersActivity activity;
    public final Order order;

    public ShopOrdersPanel(ShopFoodOrdersActivity activity, Order order) {
        this.activity = activity;
        this.order = order;
    }

    public void show() {
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle(order.title)
                .setMessage(ShopFoodOrdersActivity.status(order.status))
                .setNegativeButton("关闭", null);
        // Comparing from the literal means a null status just shows no pay button.
        if ("paid".equals(order.status)) {
            // ActionDispatcher 17 holds this panel, so after paying it can reach the activity and
            // the order.
            b.setPositiveButton("支付配送费", (d, w) -> Payment.pay(activity, "delivery", order, new ActionDispatcher(17, this)));
        }
        b.show();
    }
}
