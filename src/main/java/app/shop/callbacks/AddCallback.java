/*
 * Handles the server reply to an add request made from a dialog on the shop menu screen. On
 * success it shows a confirmation toast, closes that dialog and reloads the menu. On failure it
 * re-enables the add button, restores its label and toasts the error so the user can retry.
 * Neither path does anything once the activity is finishing.
 */
package app.shop.callbacks;

import android.widget.TextView;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopMenuActivity;

import app.util.AppUtils;
import dialog.AppDialog;

public final class AddCallback implements Api.Cb {
    public final ShopMenuActivity activity;
    public final AppDialog dialog;
    public final TextView button;

    public AddCallback(ShopMenuActivity shopMenu, AppDialog appDialog, TextView textView) {
        this.activity = shopMenu;
        this.dialog = appDialog;
        this.button = textView;
    }

    @Override
    public void ok(Object o) {
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }

        AppUtils.toast(shopMenu, "已添加");
        this.dialog.dismiss();
        shopMenu.reload();
    }

    @Override
    public void fail(String str) {
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }

        this.button.setEnabled(true);
        this.button.setText("添加");
        AppUtils.toast(shopMenu, str);
    }
}
