/*
 * Shows a paged ranking fetched from /leaderboard under two filters, statusFilter and
 * periodFilter. onCreate wires the back button, the load-more button and the four tabs to
 * LeaderboardClickListener with codes 0 to 5, and wires the pull gesture to ActionDispatcher 8.
 * loadData marks the tabs that match the filters and requests page `page`. ok() renders the reply
 * and sets `page` from the reply, so the next loadData asks for the following page.
 * Pull-to-refresh goes through loadLeaderboard, which resets `page` to 1 first.
 */
package com.zennerix.app.ui.gig;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;

import app.gig.alert.LeaderboardClickListener;
import app.ui.callbacks.ActionDispatcher;
import app.util.AppUtils;

/** 排行榜：按完成单数（done）或收入（earn），今日或其他，分页。 */
public class LeaderboardActivity extends Activity implements Api.Cb {

    /**
     * "earn" makes the tab show money, and any other value shows counts. The reply's own status
     * field decides how values are formatted.
     */
    public String statusFilter = "done";
    /**
     * The empty string is the value that marks tabOther as selected.
     */
    public String periodFilter = "today";
    /** The next page to load. */
    public int page = 1;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout listContainer;
    private static final int[] TABS = {R.id.tabDone, R.id.tabEarn, R.id.tabToday, R.id.tabOther};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        listContainer = findViewById(R.id.listContainer);
        findViewById(R.id.backBtn).setOnClickListener(new LeaderboardClickListener(this, 0));
        findViewById(R.id.loadMore).setOnClickListener(new LeaderboardClickListener(this, 1));
        // Codes follow the TABS order: tabDone gets 2, tabEarn 3, tabToday 4 and tabOther 5.
        for (int i = 0; i < TABS.length; i++) findViewById(TABS[i]).setOnClickListener(new LeaderboardClickListener(this, i + 2));
        swipeRefresh.setOnRefreshListener(new ActionDispatcher(8, this));
        // The first load uses page 1, the field's initial value.
        loadData();
    }

    public void resetPaging() {
        page = 1;
    }

    /** Pull to refresh: the first page again. */
    public void loadLeaderboard() {
        resetPaging();
        loadData();
    }

    /** Loads page {@link #page} of the ranking under the current filters. */
    public void loadData() {
        findViewById(R.id.tabDone).setSelected("done".equals(statusFilter));
        findViewById(R.id.tabEarn).setSelected("earn".equals(statusFilter));
        findViewById(R.id.tabToday).setSelected("today".equals(periodFilter));
        findViewById(R.id.tabOther).setSelected("".equals(periodFilter));
        // Example: status done, period today and page 2 give
        // "/leaderboard?status=done&period=today&page=2&pageSize=10".
        final String path = "/leaderboard?status=" + statusFilter + "&period=" + periodFilter + "&page=" + page + "&pageSize=10";
        Api.run(() -> Api.call("GET", path, null), this);
    }

    @Override
    public void ok(Object d) {
        swipeRefresh.setRefreshing(false);
        JsonObject body = (JsonObject) d;
        // The reply's page decides whether to clear, not the field. A page-1 reply replaces the
        // rows, and later pages append below them.
        if (body.get("page").getAsInt() == 1) listContainer.removeAllViews();
        for (JsonElement e : body.getAsJsonArray("list")) {
            JsonObject r = e.getAsJsonObject();
            TextView row = new TextView(this);
            row.setPadding(24, 20, 24, 20);
            // A row reads rank, nick and value. For example, rank 3 with value 12.5 under "earn"
            // shows money, and rank 3 with value 12 otherwise shows "12单".
            row.setText(r.get("rank").getAsInt() + "  " + r.get("nick").getAsString() + "  "
                    + ("earn".equals(body.get("status").getAsString())
                    ? "¥" + AppUtils.formatMoney(r.get("value").getAsDouble())
                    : r.get("value").getAsInt() + "单"));
            listContainer.addView(row);
        }
        // The next page is derived from the reply: a reply for page 3 sets page to 4.
        page = body.get("page").getAsInt() + 1;
        int total = body.get("total").getAsInt();
        // Load-more stays visible while fewer rows are shown than total. For example, 20 of 25
        // shows it, and 25 of 25 hides it.
        findViewById(R.id.loadMore).setVisibility(listContainer.getChildCount() < total ? View.VISIBLE : View.GONE);
        // The placeholder is added after the count above, so it never affects the load-more check.
        if (total == 0) {
            TextView tv = new TextView(this);
            tv.setText("暂无排名");
            listContainer.addView(tv);
        }
    }

    @Override
    public void fail(String msg) {
        // The spinner stops on failure too. `page` is left unchanged, so a retry asks for the same
        // page.
        swipeRefresh.setRefreshing(false);
        AppUtils.toast(this, msg);
    }
}
