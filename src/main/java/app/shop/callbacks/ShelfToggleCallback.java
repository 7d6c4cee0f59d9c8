/*
 * Applies the server's answer to a shelf switch change. Success records the new state in the
 * item's JSON under onShelf, re-enables the switch and toasts. Failure re-enables the switch, sets
 * it back to the opposite of the requested state and toasts the error.
 */
package app.shop.callbacks;

import android.widget.Switch;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopMenuActivity;
import com.google.gson.JsonObject;

import app.util.AppUtils;

public final class ShelfToggleCallback implements Api.Cb {
    public final ShopMenuActivity activity;
    public final JsonObject json;
    public final boolean onShelf;
    public final Switch toggle;

    public ShelfToggleCallback(Switch toggle, ShopMenuActivity activity, JsonObject json, boolean onShelf) {
        this.activity = activity;
        this.json = json;
        this.onShelf = onShelf;
        this.toggle = toggle;
    }

    @Override
    public void ok(Object o) {
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }

        // The item JSON is the same object the listener sent, so the row's data matches the switch
        // without reloading the list.
        this.json.addProperty("onShelf", this.onShelf);
        this.toggle.setEnabled(true);
        AppUtils.toast(shopMenu, this.onShelf ? "已上架" : "已下架");
    }

    @Override
    public void fail(String str) {
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }

        // revert the switch to its previous state
        this.toggle.setEnabled(true);
        this.toggle.setChecked(!this.onShelf);
        AppUtils.toast(shopMenu, str);
    }
}
