/*
 * Lists the shop's food orders for the selected filter, 10 per page, using a filter strip built
 * from FILTERS and NAMES. loadOrders(showLoading, more) requests a page through Api.merchant. It
 * commits `page` only when rows arrive, and more=true appends the next page below the shown rows.
 * A pull on the RowList calls loadOrders(), which restarts at page 1. Row taps and long presses go
 * to a ShopOrdersHolder built for each order.
 */
package com.zennerix.app.ui.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;
import com.zennerix.app.model.Order;
import com.zennerix.app.ui.RowList;

import app.shop.callbacks.ShopDataCallback;
import app.shop.callbacks.ShopOrdersHolder;
import app.ui.callbacks.ActionDispatcher;
import app.util.AppUtils;
import base.BaseActivity;

/** The shop's food orders by filter, 10 a page; a filter choice (ActionDispatcher's onSelected) reloads from page 1. */
public class ShopFoodOrdersActivity extends BaseActivity {
    /**
     * FILTERS and NAMES are parallel by index. Index 0, "all", is the unfiltered choice.
     */
    static final String[] FILTERS = {"all", "paid", "delivering", "done"};
    static final String[] NAMES = {"全部", "待配送", "配送中", "已完成"};
    public String filter = "all";
    public int page = 1;
    private RowList list;
    private LinearLayout filters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_food_orders);
        setupShopBar(1);
        ShopDataCallback pick = new ActionDispatcher(14, this);
        filters = findViewById(R.id.orderFilters);
        for (int i = 0; i < FILTERS.length; i++) {
            TextView t = new TextView(this);
            t.setText(NAMES[i]);
            String f = FILTERS[i];
            // Each label passes its own filter key to ActionDispatcher 14's onSelected.
            t.setOnClickListener(v -> pick.onSelected(f));
            // Equal weights make the four labels share the strip's width.
            filters.addView(t, new LinearLayout.LayoutParams(0, -1, 1));
        }
        list = new RowList(findViewById(android.R.id.content), () -> loadOrders(), (row, o) -> {
            // The order is parsed with Api.GSON, but the amount is read from the raw JSON.
            Order order = Api.GSON.fromJson(o, Order.class);
            row.setText(order.title + "  ¥" + o.get("amount").getAsString() + "  " + status(order.status));
            ShopOrdersHolder h = new ShopOrdersHolder(this, order);
            row.setOnClickListener(h);
            row.setOnLongClickListener(h);
        });
        findViewById(R.id.ordersMore).setOnClickListener(v -> loadOrders(true, true));
        loadOrders(true, false);
    }

    public static String status(String s) {
        // The loop starts at 1, so "all", null or any unlisted status gives "待支付". For example,
        // "delivering" gives "配送中".
        for (int i = 1; i < FILTERS.length; i++) if (FILTERS[i].equals(s)) return NAMES[i];
        return "待支付";
    }

    /** Reloads the current filter from page 1. */
    public void loadOrders() {
        page = 1;
        loadOrders(false, false);
    }

    /** Loads this page, or with more the next one, whose rows then go below the shown ones. */
    public void loadOrders(boolean showLoading, boolean more) {
        // Children of orderFilters are addressed by index, so that container must hold only these
        // labels, in FILTERS order.
        for (int i = 0; i < FILTERS.length; i++) {
            ((TextView) filters.getChildAt(i)).setTextColor(FILTERS[i].equals(filter) ? Color.BLUE : Color.GRAY);
        }
        // For example, with page 2 and more set, page 3 is requested. page becomes 3 only if that
        // page has rows.
        int p = more ? page + 1 : page;
        String path = "/shop/orders?filter=" + filter + "&page=" + p;
        if (showLoading) list.refresh.setRefreshing(true);
        Api.run(() -> Api.merchant("GET", path, null), new Api.Cb() {
            @Override public void ok(Object d) {
                // An empty next page goes through fail, which stops the spinner and shows a toast.
                // page stays where it was.
                if (more && ((JsonArray) d).size() == 0) fail("没有更多了");
                else {
                    // The page is committed only after a successful reply, so a failed load-more
                    // can be retried for the same page.
                    page = p;
                    list.show((JsonArray) d, more);
                }
            }
            @Override public void fail(String msg) {
                list.refresh.setRefreshing(false);
                AppUtils.toast(ShopFoodOrdersActivity.this, msg);
            }
        });
    }
}
