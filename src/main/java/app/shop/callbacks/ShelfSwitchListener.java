/*
 * Turns a shelf switch flip in a menu item row into a server request. The switch is disabled, then
 * a ShelfRequest is sent with the item's JSON and the new checked state. ShelfToggleCallback
 * re-enables the switch when the reply comes back.
 */
package app.shop.callbacks;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopMenuActivity;
import com.google.gson.JsonObject;

import adapter.ShopItemHolder;
import task.ShelfRequest;

public final class ShelfSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ShopItemHolder owner;
    public final JsonObject body;
    public final ShelfRowHolder holder;

    public ShelfSwitchListener(ShopItemHolder owner, JsonObject body, ShelfRowHolder holder) {
        this.owner = owner;
        this.body = body;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ShopMenuActivity activity = (ShopMenuActivity) this.owner.activity;
        Switch toggle = this.holder.shelfSwitch;
        // Disabling the switch blocks further flips while this request is in flight.
        toggle.setEnabled(false);
        Api.run(new ShelfRequest(this.body, 1, isChecked), new ShelfToggleCallback(toggle, activity, this.body, isChecked));
    }
}
