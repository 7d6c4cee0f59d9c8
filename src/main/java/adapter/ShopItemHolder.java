/*
 * Builds one horizontal row for a menu item's JSON, adds it to parent and returns it. The name
 * label opens the activity's editor for the item. The shelf switch reports only merchant-made
 * changes to a ShelfSwitchListener that holds this holder, the item and the row's views. The
 * delete label posts the item's id in the merchant session.
 */
package adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopMenuActivity;

import app.shop.callbacks.ShelfRowHolder;
import app.shop.callbacks.ShelfSwitchListener;
import app.shop.callbacks.ShopMenuDeleteCallback;

/** Makes the menu list's rows: name and price (tap to edit), shelf switch, delete. */
public final class ShopItemHolder {
    public final Activity activity;

    public ShopItemHolder(Activity activity) {
        this.activity = activity;
    }

    public View bind(ViewGroup parent, JsonObject item) {
        // The cast means the holder works only when it was built with a ShopMenuActivity; any
        // other activity throws ClassCastException here.
        ShopMenuActivity a = (ShopMenuActivity) activity;
        LinearLayout row = new LinearLayout(a);
        row.setPadding(32, 24, 32, 24);
        ShelfRowHolder h = new ShelfRowHolder();
        h.name = new TextView(a);
        // For example, name "豆浆" and price "3" show as "豆浆  ¥3".
        h.name.setText(ShopMenuActivity.readString("name", item) + "  ¥" + ShopMenuActivity.readString("price", item));
        h.name.setOnClickListener(v -> a.edit(item));
        // Width 0 with weight 1 and WRAP_CONTENT height: the label takes whatever width the switch
        // and the delete label leave.
        row.addView(h.name, new LinearLayout.LayoutParams(0, -2, 1));
        ShelfSwitchListener flip = new ShelfSwitchListener(this, item, h);
        // Only the merchant's tap (toggle) or slide (ends in setChecked during a touch) sends;
        // ShelfToggleCallback's revert (setChecked) sends nothing.
        h.shelfSwitch = new Switch(a) {
            @Override
            public void toggle() {
                super.toggle();
                flip.onCheckedChanged(this, isChecked());
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Taking the state before the framework handles the event lets a change made
                // inside it, such as a slide ending, be reported once with the new state.
                boolean was = isChecked();
                boolean handled = super.onTouchEvent(event);
                if (was != isChecked()) flip.onCheckedChanged(this, isChecked());
                return handled;
            }
        };
        // A missing "onShelf" counts as on the shelf. Neither override runs for this setChecked,
        // so setting the first state sends nothing.
        h.shelfSwitch.setChecked(!item.has("onShelf") || item.get("onShelf").getAsBoolean());
        row.addView(h.shelfSwitch);
        TextView del = new TextView(a);
        del.setText("删除");
        del.setPadding(24, 0, 0, 0);
        del.setOnClickListener(v -> {
            JsonObject body = new JsonObject();
            body.add("id", item.get("id"));
            // Api.run sends this off the main thread; ShopMenuDeleteCallback gets the answer on
            // the main thread.
            Api.run(() -> Api.merchant("POST", "/shop/menu/delete", body), new ShopMenuDeleteCallback(a));
        });
        row.addView(del);
        parent.addView(row);
        return row;
    }
}
