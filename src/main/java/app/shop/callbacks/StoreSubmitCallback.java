/*
 * Handles the reply to submitting the store for review. Success shows a dialog saying the
 * qualifications and business settings are locked until the platform approves, then reloads the
 * store. Failure toasts the error.
 */
package app.shop.callbacks;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopStoreActivity;
import com.google.gson.JsonObject;

import app.util.AppUtils;

public final class StoreSubmitCallback implements Api.Cb {
    public final ShopStoreActivity activity;

    public StoreSubmitCallback(ShopStoreActivity activity) {
        this.activity = activity;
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

        AppUtils.showMessageDialog(activity, "已提交审核", "资质与经营配置已锁定，平台审核通过后即可继续经营。");
        activity.reload();
    }
}
