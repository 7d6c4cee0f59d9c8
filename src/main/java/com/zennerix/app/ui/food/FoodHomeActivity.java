/*
 * Lists food shops through RowList from GET /food/shops. Each row shows the shop name, and a tap
 * starts FoodShopActivity with the shop's id as the shopId extra. loadHome is the reload entry,
 * and the ActionDispatcher created with 5 is the pull handler.
 */
package com.zennerix.app.ui.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.RowList;

import app.ui.callbacks.ActionDispatcher;

/** The food shops, one row each; a tap opens the shop, a pull reloads them (ActionDispatcher 5). */
public class FoodHomeActivity extends Activity {
    private RowList list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = RowList.on(this, new ActionDispatcher(5, this), (row, o) -> {
            row.setText(o.get("name").getAsString());
            row.setOnClickListener(v -> startActivity(new Intent(this, FoodShopActivity.class)
                    .putExtra("shopId", o.get("id").getAsString())));
        });
        loadHome();
    }

    public void loadHome() {
        list.load(() -> Api.call("GET", "/food/shops", null), true);
    }
}
