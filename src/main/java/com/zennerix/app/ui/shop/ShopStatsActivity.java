/*
 * Fetches the merchant's stats once on create through Api.run. On success, ok writes the totals
 * line and rebuilds one row per entry in "days", each a fixed-width label beside a bar. Each bar's
 * filled part is sized by that day's revenue divided by the highest day's revenue. A failure only
 * shows a toast.
 */
package com.zennerix.app.ui.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;

import app.util.AppUtils;
import app.shop.callbacks.WeightAnimationRunnable;
import base.BaseActivity;

/** 经营统计：近几日营业额，每日一条横条，长度按最高一日的比例。 */
public class ShopStatsActivity extends BaseActivity implements Api.Cb {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_stats);
        setupShopBar(2);
        Api.run(() -> Api.merchant("GET", "/shop/stats", null), this);
    }

    @Override
    public void ok(Object d) {
        // The answer can arrive after the screen has begun closing, so nothing is touched then.
        if (isFinishing()) return;
        JsonObject r = (JsonObject) d;
        ((TextView) findViewById(R.id.statsTotal)).setText(String.format("营业额 ¥%.2f · 订单 %d 单",
                r.get("totalRevenue").getAsDouble(), r.get("totalOrders").getAsInt()));
        double max = 0;
        // The first pass finds the highest revenue, so every bar can be scaled against it in the
        // second pass.
        for (JsonElement e : r.getAsJsonArray("days")) max = Math.max(max, e.getAsJsonObject().get("revenue").getAsDouble());
        LinearLayout rows = findViewById(R.id.statsRows);
        // Old rows are cleared so a repeated answer does not stack a second set.
        rows.removeAllViews();
        float dp = getResources().getDisplayMetrics().density;
        for (JsonElement e : r.getAsJsonArray("days")) {
            JsonObject day = e.getAsJsonObject();
            double revenue = day.get("revenue").getAsDouble();
            LinearLayout row = new LinearLayout(this);
            row.setPadding(0, (int) (6 * dp), 0, (int) (6 * dp));
            TextView label = new TextView(this);
            label.setText(String.format("%s ¥%.2f · %d单", day.get("date").getAsString(), revenue, day.get("orders").getAsInt()));
            row.addView(label, new LinearLayout.LayoutParams((int) (150 * dp), -2));
            LinearLayout bar = new LinearLayout(this);
            View fill = new View(this), rest = new View(this);
            fill.setBackgroundColor(0xFF1677FF);
            // The fill starts with a near-zero weight against the remaining part's weight of 1, so
            // the bar begins almost empty.
            bar.addView(fill, new LinearLayout.LayoutParams(0, -1, 0.001F));
            bar.addView(rest, new LinearLayout.LayoutParams(0, -1, 1F));
            // The label keeps 150dp and the bar takes all remaining width, 14dp high.
            row.addView(bar, new LinearLayout.LayoutParams(0, (int) (14 * dp), 1F));
            rows.addView(row);
            // For example, revenue 50 with a max of 200 gives 0.25. When every day is 0, max stays
            // 0 and the fraction is 0 rather than a division by zero.
            bar.post(new WeightAnimationRunnable(this, fill, max > 0 ? (float) (revenue / max) : 0F, rest));
        }
    }

    @Override
    public void fail(String msg) {
        if (!isFinishing()) AppUtils.toast(this, msg);
    }
}
