/*
 * Lists coupons through RowList, each row joining title, ¥amount and expiry from the item.
 * loadCoupons fetches GET /coupons with the indicator shown. The ActionDispatcher created with 3
 * is the pull handler.
 */
package com.zennerix.app.ui.coupon;

import android.app.Activity;
import android.os.Bundle;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.RowList;

import app.ui.callbacks.ActionDispatcher;

/** The user's coupons, one row each; a pull reloads them (ActionDispatcher 3). */
public class CouponsActivity extends Activity {
    private RowList list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = RowList.on(this, new ActionDispatcher(3, this), (row, o) ->
                row.setText(o.get("title").getAsString() + "  ¥" + o.get("amount").getAsString()
                        + "  有效期至 " + o.get("expire").getAsString()));
        loadCoupons();
    }

    public void loadCoupons() {
        list.load(() -> Api.call("GET", "/coupons", null), true);
    }
}
