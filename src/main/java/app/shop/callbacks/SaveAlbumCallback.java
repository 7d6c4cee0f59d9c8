/*
 * Handles the result of saving an image to the device album from the shop menu screen. Success
 * toasts a saved message, and failure toasts the error text. Neither path runs once the activity
 * is finishing.
 */
package app.shop.callbacks;

import android.widget.TextView;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopMenuActivity;

import app.util.AppUtils;

public final class SaveAlbumCallback implements Api.Cb {
    public final ShopMenuActivity activity;
    public final TextView button;

    public SaveAlbumCallback(ShopMenuActivity shopMenu, TextView textView) {
        this.activity = shopMenu;
        this.button = textView;
    }

    @Override
    public void ok(Object obj) {
        // Reaching ok counts as saved.
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }

        // The button is restored on both paths so that a second save is possible.
        this.button.setEnabled(true);
        this.button.setText("保存到相册");
        AppUtils.toast(this.activity, "已保存到相册");
    }

    @Override
    public void fail(String str) {
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }

        this.button.setEnabled(true);
        this.button.setText("保存到相册");
        AppUtils.toast(this.activity, str);
    }
}
