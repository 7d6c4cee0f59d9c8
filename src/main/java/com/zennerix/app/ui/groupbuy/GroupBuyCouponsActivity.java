/*
 * Lists the user's group-buy coupons from /groupBuyCoupons in a RowList, one title-and-code row
 * per coupon.
 */
package com.zennerix.app.ui.groupbuy;

import android.app.Activity;
import android.os.Bundle;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.RowList;

import app.ui.callbacks.ActionDispatcher;

/** The user's group-buy coupons, one row each; a pull reloads them (ActionDispatcher 9). */
public class GroupBuyCouponsActivity extends Activity {
    private RowList list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The row binder reads the title and code fields of each coupon object.
        list = RowList.on(this, new ActionDispatcher(9, this), (row, o) ->
                row.setText(o.get("title").getAsString() + "  券码 " + o.get("code").getAsString()));
        loadCoupons();
    }

    public void loadCoupons() {
        // Passes true for the flag that GroupBuyHomeActivity names showLoading.
        list.load(() -> Api.call("GET", "/groupBuyCoupons", null), true);
    }
}
