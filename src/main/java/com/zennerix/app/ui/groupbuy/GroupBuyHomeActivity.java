/*
 * Lists group-buy deals from /groupBuyDeals in a RowList built on the content root. Each row
 * starts Payment.buy against /groupBuyOrders with the deal's id. A GroupBuyFragment attached into
 * groupBuyHost shows orders beneath the list. The activity forwards its own resume and destroy
 * calls to that fragment by hand.
 */
package com.zennerix.app.ui.groupbuy;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;
import com.zennerix.app.ui.RowList;

import app.ui.callbacks.ActionDispatcher;
import fragments.GroupBuyFragment;
import payment.ContextHolder;
import payment.Payment;

/**
 * The group-buy deals, one row each: a tap buys the deal (paid: ActionDispatcher 10 opens the
 * coupons); a pull reloads them (ActionDispatcher 11). Below, GroupBuyFragment lists the user's orders.
 */
public class GroupBuyHomeActivity extends Activity {
    private RowList list;
    public GroupBuyFragment orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy_home);
        // The RowList is built on the content view, so its views come from
        // activity_group_buy_home.
        list = new RowList(findViewById(android.R.id.content), new ActionDispatcher(11, this), (row, o) -> {
            row.setText(o.get("title").getAsString() + "  ¥" + o.get("price").getAsString());
            row.setOnClickListener(v -> {
                // Each tap builds a fresh body holding only dealId, taken from the row's object.
                JsonObject body = new JsonObject();
                body.addProperty("dealId", o.get("id").getAsString());
                // Purchase type "groupbuy". The result goes to ActionDispatcher 10 through a
                // ContextHolder wrapping this activity.
                Payment.buy(this, "/groupBuyOrders", body, "groupbuy", new ActionDispatcher(10, new ContextHolder(this)));
            });
        });
        orders = new GroupBuyFragment();
        // The fragment is attached with attach() rather than a fragment transaction. It gets its
        // lifecycle calls only from the overrides below.
        orders.attach(this, (ViewGroup) findViewById(R.id.groupBuyHost));
        load(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the orders fragment after the activity's own.
        orders.onResume();
    }

    @Override
    protected void onDestroy() {
        // Destroys the fragment before the activity's own teardown.
        orders.destroy();
        super.onDestroy();
    }

    /**
     * showLoading is passed straight to RowList.load. onCreate passes true.
     */
    public void load(boolean showLoading) {
        list.load(() -> Api.call("GET", "/groupBuyDeals", null), showLoading);
    }
}
