/*
 * Accept button for an order alert, which also serves as its own Api callback. A click disables
 * the button, posts the order id to /orders/accept in the background and dismisses the dialog
 * right away. When the reply arrives, a success or error toast is shown on the activity.
 */
package ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.zennerix.app.data.Api;

import app.util.AppUtils;

/** 2: the alert's accept button: sends the accept of the order, dismisses the alert, tells the result. */
public final class OrderActionListener implements View.OnClickListener, Api.Cb {
    public final Dialog dialog;
    public final Activity activity;
    public final String orderId;

    public OrderActionListener(Dialog dialog, Activity activity, String orderId, int action) {
        this.dialog = dialog;
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        // Disabling the clicked view keeps a second tap from sending the accept twice.
        v.setEnabled(false);
        JsonObject body = new JsonObject();
        body.addProperty("id", orderId);
        Api.run(() -> Api.call("POST", "/orders/accept", body), this);
        // The dialog closes without waiting for the reply, so the user learns the outcome only
        // from the toast.
        dialog.dismiss();
    }

    @Override
    public void ok(Object d) {
        AppUtils.toast(activity, "接单成功");
    }

    @Override
    public void fail(String msg) {
        AppUtils.toast(activity, msg);
    }
}
