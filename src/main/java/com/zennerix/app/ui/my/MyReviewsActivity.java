/*
 * Loads the review list with a PagedLoadTask(1, 1) and draws one row per review, each with an
 * appeal button unless the review already carries an appeal. Failures are written into the hint
 * view. A NEED_LOGIN error opens LoginGate for "shop" and passes load as the action to run
 * afterwards, so the list is requested again after sign-in. Tapping an appeal button opens a
 * dialog whose submit goes to ComplaintSubmitListener.
 */
package com.zennerix.app.ui.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;

import app.gig.alert.PagedLoadTask;
import app.profile.ComplaintSubmitListener;
import login.LoginGate;

/** 我的评价：评价列表，每条可申诉。 */
public class MyReviewsActivity extends Activity {
    public LinearLayout list;
    public TextView hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        list = findViewById(R.id.listBody);
        hint = findViewById(R.id.listHint);
        load();
    }

    public void load() {
        // A fresh anonymous callback is created on each load, so a retry after sign-in uses a new
        // one.
        Api.run(new PagedLoadTask(1, 1), new Api.Cb() {
            @Override
            public void ok(Object d) { show(((JsonElement) d).getAsJsonObject()); }

            @Override
            public void fail(String msg) { hint.setText("加载失败：" + msg); }

            // The reviews are the merchant's: without its session, its sign-in comes first.
            @Override
            public void fail(String msg, String err) {
                // Error codes other than NEED_LOGIN fall through to the one-argument fail and end
                // up in the hint.
                if ("NEED_LOGIN".equals(err)) LoginGate.show(MyReviewsActivity.this, "shop", MyReviewsActivity.this::load, null);
                else fail(msg);
            }
        });
    }

    void show(JsonObject r) {
        // The list is cleared first, so a reload replaces the rows instead of duplicating them.
        list.removeAllViews();
        // The count comes from the reply's total field, not from the number of rows drawn.
        hint.setText("共 " + r.get("total").getAsInt() + " 条评价");
        for (JsonElement e : r.getAsJsonArray("list")) {
            JsonObject review = e.getAsJsonObject();
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(0, 24, 0, 24);
            TextView text = new TextView(this);
            // An appeal object means the review is already appealed. Its reason is shown and no
            // button is added.
            JsonObject appeal = review.has("appeal") ? review.getAsJsonObject("appeal") : null;
            // Stars are one character per point, so 4 gives "★★★★". String.repeat throws
            // IllegalArgumentException on a negative count.
            text.setText("★".repeat(review.get("stars").getAsInt()) + " " + review.get("user").getAsString()
                    + "：" + review.get("content").getAsString() + (appeal == null ? "" : "\n申诉中：" + appeal.get("reason").getAsString()));
            row.addView(text);
            if (appeal == null) {
                Button b = new Button(this);
                b.setText("申诉");
                // The button captures this row's review object.
                b.setOnClickListener(v -> appeal(review));
                row.addView(b);
            }
            list.addView(row);
        }
    }

    void appeal(JsonObject review) {
        EditText input = new EditText(this);
        input.setHint("申诉理由（至少 5 个字）");
        // The listener gets the input, the review and the review's type field. The cancel button
        // has no listener and only closes the dialog.
        new AlertDialog.Builder(this).setTitle("申诉该评价").setView(input)
                .setPositiveButton("提交", new ComplaintSubmitListener(this, input, review, review.get("type").getAsString()))
                .setNegativeButton("取消", null).show();
    }
}
