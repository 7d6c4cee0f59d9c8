/*
 * Lists one shop's dishes through RowList from GET /food/shop, using the shopId extra as the id
 * query. A tap sends shopId, the dish id and its row text to FoodCheckoutActivity. The
 * ActionDispatcher created with 6 is the pull handler.
 */
package com.zennerix.app.ui.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.RowList;

import app.ui.callbacks.ActionDispatcher;

/** One food shop's dishes (extra shopId), one row each; a tap orders it, a pull reloads (ActionDispatcher 6). */
public class FoodShopActivity extends Activity {
    private RowList list;
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopId = getIntent().getStringExtra("shopId");
        list = RowList.on(this, new ActionDispatcher(6, this), (row, o) -> {
            // Example: name Noodles and price 12 give the row text "Noodles  ¥12", which is also
            // sent as the checkout's text extra.
            String text = o.get("name").getAsString() + "  ¥" + o.get("price").getAsString();
            row.setText(text);
            row.setOnClickListener(v -> startActivity(new Intent(this, FoodCheckoutActivity.class)
                    .putExtra("shopId", shopId).putExtra("itemId", o.get("id").getAsString()).putExtra("text", text)));
        });
        loadShop();
    }

    public void loadShop() {
        list.load(() -> Api.call("GET", "/food/shop?id=" + shopId, null), true);
    }
}
