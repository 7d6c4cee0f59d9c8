package app.shop.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.zennerix.app.model.Order;
import com.zennerix.app.ui.shop.ShopFoodOrdersActivity;

import app.ui.callbacks.ActionDispatcher;
import payment.Payment;
import text.TextInputCallback;

/**
 * A row of the shop's food orders: a tap pays a paid order's delivery fee (then ActionDispatcher's
 * default kind reloads) or takes a delivering one's delivery code; a long press shows its panel.
 */
public final class ShopOrdersHolder implements View.OnClickListener, View.OnLongClickListener {
    public final ShopFoodOrdersActivity activity;
    public final Order order;

    public ShopOrdersHolder(ShopFoodOrdersActivity activity, Order order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        if ("paid".equals(order.status)) Payment.pay(activity, "delivery", order, new ActionDispatcher(1, this));
        else if ("delivering".equals(order.status)) askCode(activity, order);
    }

    @Override
    public boolean onLongClick(View v) {
        new ShopOrdersPanel(activity, order).show();
        return true;
    }

    /** Asks for the customer's delivery code, which the server checks against the order's. */
    static void askCode(Context c, Order order) {
        EditText input = new EditText(c);
        input.setHint("顾客的送达码");
        TextInputCallback cb = new ActionDispatcher(15, order);
        new AlertDialog.Builder(c).setTitle("输入送达码").setView(input)
                .setPositiveButton("验证", (d, w) -> cb.onCodeEntered(input.getText().toString().trim()))
                .setNegativeButton("取消", null).show();
    }
}
