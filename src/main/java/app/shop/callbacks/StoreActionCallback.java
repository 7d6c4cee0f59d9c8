/*
 * Generic reply handler for store screen actions. On success it shows the optional message, then
 * runs onSuccess if one was given and otherwise reloads the store. Failure only toasts the error.
 * The response content is never read.
 */
package app.shop.callbacks;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopStoreActivity;
import com.google.gson.JsonObject;

import app.util.AppUtils;

public final class StoreActionCallback implements Api.Cb {
    public final ShopStoreActivity activity;
    public final String message;
    public final Runnable onSuccess;

    public StoreActionCallback(ShopStoreActivity activity, String msg, StoreActionRunnable success) {
        this.activity = activity;
        this.message = msg;
        this.onSuccess = success;
    }

    @Override
    public void fail(String error) {
        AppUtils.toast(this.activity, error);
    }

    @Override
    public void ok(Object obj) {
        JsonObject response = (JsonObject) obj;
        ShopStoreActivity activity = this.activity;
        if (activity.isFinishing()) {
            return;
        }

        if (this.message != null) {
            AppUtils.toast(activity, this.message);
        }
        // A supplied onSuccess replaces the reload, so any refresh of the screen is then up to
        // that runnable.
        if (this.onSuccess != null) {
            this.onSuccess.run();
        } else {
            activity.reload();
        }
    }
}
