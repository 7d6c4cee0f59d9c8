/*
 * Handles the reply to a store change request. Success leaves edit mode, shows a dialog saying the
 * change takes effect after platform review and that the store keeps its current settings until
 * then, then reloads the store. Failure toasts the error.
 */
package app.shop.callbacks;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopStoreActivity;
import com.google.gson.JsonObject;

import app.util.AppUtils;

public final class StoreChangeCallback implements Api.Cb {
    public final ShopStoreActivity activity;

    public StoreChangeCallback(ShopStoreActivity activity) {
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

        activity.editing = false;
        AppUtils.showMessageDialog(activity, "变更申请已提交", "平台审核通过后新配置自动生效；审核期间门店继续按原配置经营。");
        activity.reload();
    }
}
