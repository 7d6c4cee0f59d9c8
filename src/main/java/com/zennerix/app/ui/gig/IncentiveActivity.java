/*
 * Runs the incentive screen. loadData always requests one PagedLoadTask page, and on a refresh it
 * also requests the groups and, through ApiRequest 23, the status. Each request goes through
 * Api.run with its own callback from app.gig.alert. Those callbacks are given this activity, whose
 * public fields hold the shared state. refreshViews draws the groups and sign-up text from groups
 * and status. The load-more button is disabled while a page request is under way.
 */
package com.zennerix.app.ui.gig;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;
import com.zennerix.app.data.ApiRequest;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import app.gig.alert.GroupsCallback;
import app.gig.alert.IncentiveClickListener;
import app.gig.alert.IncentiveListCallback;
import app.gig.alert.PagedLoadTask;
import app.gig.alert.SignupCallback;
import app.gig.alert.StatusCallback;
import app.ui.callbacks.ActionDispatcher;

/** 奖励中心：奖励分组、高峰报名状态、奖励明细（分页）。 */
public class IncentiveActivity extends Activity {

    /**
     * The /incentive/groups reply: each member is a group object with title and rule; null until
     * set.
     */
    public JsonObject groups;
    /**
     * The /incentive/status reply; refreshViews reads signedUp and peakWindow from it, and null
     * blanks the status text and hides the sign-up button.
     */
    public JsonObject status;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout listContainer;
    public int totalCount;
    public TextView totalAmountView;
    /**
     * SimpleDateFormat is not thread-safe, so use this shared instance from one thread only.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    /** The grant pages shown: currentPage is the last one loaded. */
    public int currentPage;
    /** 0 while the overview (groups and status) is what the screen shows. */
    public int loadedPage;
    public Button loadMoreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incentive);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        listContainer = findViewById(R.id.listContainer);
        totalAmountView = findViewById(R.id.totalAmount);
        loadMoreButton = findViewById(R.id.loadMore);
        findViewById(R.id.backBtn).setOnClickListener(new IncentiveClickListener(this, 0));
        loadMoreButton.setOnClickListener(new IncentiveClickListener(this, 1));
        findViewById(R.id.signupBtn).setOnClickListener(v ->
                Api.run(() -> Api.call("POST", "/incentive/signup", new JsonObject()), new SignupCallback(this)));
        swipeRefresh.setOnRefreshListener(new ActionDispatcher(7, this));
        loadIncentives();
    }

    /** Pull to refresh: everything again from the first page. */
    public void loadIncentives() {
        // The indicator is turned on here because loadData itself never touches it.
        swipeRefresh.setRefreshing(true);
        loadData(true);
    }

    /** refresh: groups, status and the first page of grants; else the next page of grants. */
    public void loadData(boolean refresh) {
        // Groups and status are requested only on a refresh, each with its own callback apart from
        // the page request.
        if (refresh) {
            Api.run(() -> Api.call("GET", "/incentive/groups", null), new GroupsCallback(this));
            Api.run(new ApiRequest(23), new StatusCallback(this));
        }
        // Example: with currentPage 2, load more asks for page 3; a refresh always asks for page
        // 1, whatever currentPage holds.
        int page = refresh ? 1 : currentPage + 1;
        // Disabling the button before the request keeps a second tap from asking for the same page
        // again.
        loadMoreButton.setEnabled(false);
        loadMoreButton.setText("加载中…");
        Api.run(new PagedLoadTask(page, 0), new IncentiveListCallback(this, refresh, page));
    }

    /** Shows the groups (title and rule of each) and the peak-hour sign-up status. */
    public void refreshViews() {
        StringBuilder sb = new StringBuilder();
        // Groups are listed in the object's key order, one title：rule line each with no leading
        // newline; a null groups clears the text.
        if (groups != null) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : groups.entrySet()) {
                JsonObject g = e.getValue().getAsJsonObject();
                if (sb.length() > 0) sb.append('\n');
                sb.append(jsonString("title", g)).append("：").append(jsonString("rule", g));
            }
        }
        ((TextView) findViewById(R.id.groupsText)).setText(sb);
        // signedUp counts only when present and true; a missing key reads as not signed up.
        boolean signed = status != null && status.has("signedUp") && status.get("signedUp").getAsBoolean();
        ((TextView) findViewById(R.id.statusText)).setText(status == null ? "" : signed
                ? "已报名高峰奖励 · " + jsonString("peakWindow", status)
                : "未报名高峰奖励 · " + jsonString("peakWindow", status));
        // The sign-up button shows only when a status is known and it says not signed up.
        findViewById(R.id.signupBtn).setVisibility(status != null && !signed ? View.VISIBLE : View.GONE);
    }

    public static String jsonString(String key, JsonObject o) {
        // Missing keys and JSON null both give an empty string, so no view shows the word null.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /**
     * Static and given the activity, so code outside this class can use it. It appends the grey
     * placeholder to listContainer without clearing what is already there.
     */
    public static void showEmptyState(IncentiveActivity a) {
        TextView tv = new TextView(a);
        tv.setText("暂无奖励明细");
        tv.setPadding(0, 48, 0, 48);
        tv.setTextColor(0xFF888888);
        a.listContainer.addView(tv);
    }
}
