/*
 * Handles the reply to a delete request issued from a dialog on the shop menu screen. Success
 * toasts, dismisses that dialog and reloads the menu. Failure only toasts the error and leaves the
 * dialog open. Nothing happens once the activity is finishing.
 */
package app.shop.callbacks;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopMenuActivity;

import app.util.AppUtils;
import dialog.AppDialog;

public final class DeleteCallback implements Api.Cb {
    public final ShopMenuActivity activity;
    public final AppDialog dialog;

    public DeleteCallback(ShopMenuActivity shopMenu, AppDialog appDialog) {
        this.activity = shopMenu;
        this.dialog = appDialog;
    }

    @Override
    public void ok(Object o) {
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }

        AppUtils.toast(shopMenu, "已删除");
        this.dialog.dismiss();

        shopMenu.reload();
    }

    @Override
    public void fail(String str) {
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }

        AppUtils.toast(shopMenu, str);
    }
}
