package com.zennerix.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;

import java.util.concurrent.Callable;

import app.util.AppUtils;
import common.ProgressCallback;

/** A screen's plain list (layout list_rows): one text row an item; a pull is handed to the screen. */
public final class RowList {
    /** Fills one row from its item: its text, and what a tap does. */
    public interface Row { void bind(TextView row, JsonObject item); }

    public final SwipeRefreshLayout refresh;
    public final LinearLayout rows;
    private final Row row;

    public RowList(View root, ProgressCallback onPull, Row row) {
        refresh = root.findViewById(R.id.refresh);
        rows = root.findViewById(R.id.rows);
        this.row = row;
        refresh.setOnRefreshListener(onPull);
    }

    /** Shows layout list_rows as a's screen, and its list. */
    public static RowList on(Activity a, ProgressCallback onPull, Row row) {
        a.setContentView(R.layout.list_rows);
        return new RowList(a.findViewById(android.R.id.content), onPull, row);
    }

    /** Fetches the list with call; its rows replace the shown ones and the indicator stops. */
    public void load(Callable<?> call, boolean showLoading) {
        if (showLoading) refresh.setRefreshing(true);
        Api.run(call, new Api.Cb() {
            @Override public void ok(Object d) { show((JsonArray) d, false); }
            @Override public void fail(String msg) {
                refresh.setRefreshing(false);
                AppUtils.toast(rows.getContext(), msg);
            }
        });
    }

    public void show(JsonArray items, boolean append) {
        refresh.setRefreshing(false);
        if (!append) rows.removeAllViews();
        for (JsonElement e : items) {
            TextView t = new TextView(rows.getContext());
            t.setPadding(32, 24, 32, 24);
            row.bind(t, e.getAsJsonObject());
            rows.addView(t);
        }
    }
}
