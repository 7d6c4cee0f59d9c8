/*
 * A three-tab screen: tab 0 loads /worker/penalties, tab 1 /worker/appeals and any other value
 * /worker/stats, each through its own callback. The callbacks are given this activity and reach
 * the public methods showList, showStats and showError. Row buttons send the order id and an
 * action code to WorkerCenterItemClickListener. actionDone reloads the current tab through
 * selectTab.
 */
package com.zennerix.app.ui.my;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;

import app.profile.WorkerCenterAppealsCallback;
import app.profile.WorkerCenterItemClickListener;
import app.profile.WorkerCenterListCallback;
import app.profile.WorkerCenterStatsCallback;
import app.profile.WorkerCenterTabClickListener;
import app.util.AppUtils;

/** 工人中心：处罚记录（可申诉）、申诉记录、信用数据三个 Tab。 */
public class WorkerCenterActivity extends Activity {
    /**
     * Any value other than 0 or 1 loads stats. A "tab" extra of 5 loads stats with no tab
     * highlighted.
     */
    public int tab;
    public TextView hint;
    public LinearLayout list;
    private final TextView[] tabs = new TextView[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_center);
        hint = findViewById(R.id.listHint);
        list = findViewById(R.id.listBody);
        // The back button gets code 0 and the tabs get 1 to 3, so a tab's code is its index plus
        // one.
        findViewById(R.id.wcBack).setOnClickListener(new WorkerCenterTabClickListener(this, 0));
        int[] ids = {R.id.wcTab0, R.id.wcTab1, R.id.wcTab2};
        for (int i = 0; i < 3; i++) {
            tabs[i] = findViewById(ids[i]);
            tabs[i].setOnClickListener(new WorkerCenterTabClickListener(this, i + 1));
        }
        // The "tab" extra defaults to 0, the penalties tab.
        selectTab(getIntent().getIntExtra("tab", 0));
    }

    /** Shows tab i and loads it again; tapping the current tab refreshes it. */
    public void selectTab(int i) {
        tab = i;
        for (int k = 0; k < 3; k++) tabs[k].setSelected(k == i);
        // Clearing before the request keeps the previous tab's rows from showing while the new one
        // loads.
        list.removeAllViews();
        hint.setText("加载中…");
        if (i == 0) Api.run(() -> Api.call("GET", "/worker/penalties", null), new WorkerCenterListCallback(this));
        else if (i == 1) Api.run(() -> Api.call("GET", "/worker/appeals", null), new WorkerCenterAppealsCallback(this));
        else Api.run(() -> Api.call("GET", "/worker/stats", null), new WorkerCenterStatsCallback(this));
    }

    /** Penalty or appeal rows: title, text, state, and the actions the state allows. */
    public void showList(JsonObject r) {
        JsonArray arr = r.getAsJsonArray("list");
        list.removeAllViews();
        // An empty array leaves only the "暂无记录" hint. Otherwise the hint is blanked.
        hint.setText(arr.size() == 0 ? "暂无记录" : "");
        for (JsonElement e : arr) {
            JsonObject o = e.getAsJsonObject();
            // The order id is the key given to every action button in the row.
            String id = o.get("orderId").getAsString(), st = o.get("status").getAsString();
            LinearLayout row = new LinearLayout(this);
            row.setPadding(0, 16, 0, 16);
            TextView t = new TextView(this);
            t.setText(o.get("title").getAsString() + " · " + statusName(st) + "\n" + o.get("text").getAsString());
            // Width 0 with weight 1 makes the text fill the space left by the buttons. -2 is
            // WRAP_CONTENT.
            row.addView(t, new LinearLayout.LayoutParams(0, -2, 1));
            // Every row gets a details button with action 0.
            addAction(row, "详情", id, 0);
            // Appeal (1) appears only on tab 0 for "none" or "withdrawn". A "rejected" status
            // gives re-appeal (2) and "pending" gives withdraw (3). For example, "approved" gets
            // only the details button.
            if (tab == 0 && ("none".equals(st) || "withdrawn".equals(st))) addAction(row, "申诉", id, 1);
            else if ("rejected".equals(st)) addAction(row, "重新申诉", id, 2);
            else if ("pending".equals(st)) addAction(row, "撤回", id, 3);
            list.addView(row);
        }
    }

    private void addAction(LinearLayout row, String text, String orderId, int action) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(new WorkerCenterItemClickListener(this, orderId, action));
        row.addView(b);
    }

    /**
     * Unknown statuses, "none" included, show as "可申诉".
     */
    static String statusName(String st) {
        switch (st) {
            case "pending": return "申诉中";
            case "rejected": return "申诉驳回";
            case "approved": return "申诉通过";
            case "withdrawn": return "已撤回";
            default: return "可申诉";
        }
    }

    public void showStats(JsonObject r) {
        list.removeAllViews();
        // Stats go entirely into the hint text. The list stays empty.
        hint.setText("信誉分 " + r.get("credit").getAsInt() + "\n处罚 " + r.get("penalties").getAsInt()
                + " 次，累计扣 " + r.get("points").getAsInt() + " 分\n申诉中 " + r.get("pending").getAsInt() + " 件");
    }

    public void showError(String msg) {
        list.removeAllViews();
        // Rows are cleared, so a failed tab shows only the message.
        hint.setText("加载失败：" + msg + "（点 Tab 重试）");
    }

    /** An appeal was submitted or withdrawn: tell the user and reload the tab. */
    public void actionDone(String msg) {
        AppUtils.showToast(this, msg);
        // Reloads the same tab that was shown.
        selectTab(tab);
    }
}
