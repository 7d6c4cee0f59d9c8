/*
 * Handles the reply to saving a menu item from the edit form. json is the item being edited, or
 * null when adding, and here it only selects the success message. Success dismisses the activity's
 * current dialog, if any, and reloads the menu. Failure re-enables the save button with its label
 * restored and toasts the error, leaving the form open.
 */
package app.shop.callbacks;

import android.widget.TextView;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopMenuActivity;
import com.google.gson.JsonObject;

import base.ShopDialog;
import app.util.AppUtils;

public final class SaveCallback implements Api.Cb {
    public final ShopMenuActivity activity;
    public final TextView button;
    public final JsonObject json;

    public SaveCallback(ShopMenuActivity shopMenu, JsonObject jsonObject, TextView textView) {
        this.activity = shopMenu;
        this.json = jsonObject;
        this.button = textView;
    }

    @Override
    public void ok(Object o) {
        JsonObject jsonObject = (JsonObject) o;
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }

        // no existing item means this was an add
        AppUtils.toast(shopMenu, this.json == null ? "已添加" : "已保存");
        // The dialog is read from the activity when the reply arrives, not captured with the
        // request, so whichever dialog is current at that moment is dismissed.
        ShopDialog fixedDraggable = shopMenu.dialog;
        if (fixedDraggable != null) {
            fixedDraggable.dismiss();
        }

        shopMenu.reload();
    }

    @Override
    public void fail(String str) {
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }

        this.button.setEnabled(true);
        this.button.setText("保存");
        AppUtils.toast(shopMenu, str);
    }
}
