/*
 * Handles the reply to a rename request, such as the category rename sent by
 * CategoryRenameConsumer. Success toasts, dismisses the rename dialog and reloads the menu.
 * Failure only toasts the error and keeps the dialog open for another try. Both stop once the
 * activity is finishing.
 */
package app.shop.callbacks;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopMenuActivity;

import app.util.AppUtils;
import dialog.AppDialog;

public final class RenameCallback implements Api.Cb {
    public final ShopMenuActivity activity;
    public final AppDialog dialog;

    public RenameCallback(ShopMenuActivity shopMenu, AppDialog appDialog) {
        this.activity = shopMenu;
        this.dialog = appDialog;
    }

    @Override
    public void ok(Object o) {
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }

        AppUtils.toast(shopMenu, "已改名");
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
