/*
 * Handles the reply to a delete sent straight from the shop menu, with no dialog to close. Success
 * toasts and reloads the menu, and failure toasts the error. Neither does anything once the
 * activity is finishing.
 */
package app.shop.callbacks;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopMenuActivity;

import app.util.AppUtils;

public final class ShopMenuDeleteCallback implements Api.Cb {
    public final ShopMenuActivity activity;

    public ShopMenuDeleteCallback(ShopMenuActivity shopMenu) {
        this.activity = shopMenu;
    }

    @Override
    public void fail(String str) {
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }
        AppUtils.toast(shopMenu, str);
    }

    @Override
    public void ok(Object o) {
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }
        AppUtils.toast(shopMenu, "已删除");
        shopMenu.reload();
    }
}
