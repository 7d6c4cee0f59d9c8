/*
 * Renders one page of incentive grant rows into IncentiveActivity's list container. It clears the
 * list first on refresh and appends otherwise, then updates the total count and total amount from
 * the body. The load-more button is hidden once the row count reaches the server's total, or when
 * no rows exist, in which case the empty state is shown. On failure, rows are left untouched and
 * the button is re-enabled for a retry.
 */
package app.gig.alert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennerix.app.R;
import com.zennerix.app.data.Api;
import com.zennerix.app.ui.gig.IncentiveActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;

import common.AmountFormatter;

public final class IncentiveListCallback implements Api.Cb {

    public final IncentiveActivity activity;
    public final boolean refresh;
    public final int page;

    public IncentiveListCallback(IncentiveActivity activity, boolean refresh, int page) {
        this.activity = activity;
        this.refresh = refresh;
        this.page = page;
    }

    @Override
    public void ok(Object result) {
        final JsonObject body = (JsonObject) result;
        // Without refresh, existing rows stay, so successive pages accumulate in the container.
        if (refresh) activity.listContainer.removeAllViews();
        // A missing total becomes 0, so load-more is hidden as soon as any row exists.
        activity.totalCount = body.has("total") ? body.get("total").getAsInt() : 0;
        AmountFormatter.format(body.has("totalAmount") ? body.get("totalAmount").getAsDouble() : 0, "", activity.totalAmountView);
        final JsonArray list = body.has("list") ? body.getAsJsonArray("list") : new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            final JsonElement e = list.get(i);
            // Non-object entries are skipped and add no row, so they do not count toward the total
            // comparison at 238.
            if (!e.isJsonObject()) continue;
            final ViewGroup group = activity.listContainer;
            final JsonObject item = e.getAsJsonObject();
            // attachToRoot is false so the row gets the container's layout params but is added
            // explicitly at 229.
            View row = LayoutInflater.from(activity).inflate(R.layout.item_incentive_grant, activity.listContainer, false);
            ((TextView) row.findViewById(R.id.grantTitle)).setText(IncentiveActivity.jsonString("title", item));
            IncentiveActivity.jsonString("kind", item);
            String meta = (item.has("") ? activity.dateFormat.format(new Date(item.get("").getAsLong())) : "")
                    + (item.has("tierNeed") && !item.get("tierNeed").isJsonNull()
                    ? "" + item.get("tierNeed").getAsInt() + ""
                    : "");
            ((TextView) row.findViewById(R.id.grantMeta)).setText(meta);
            AmountFormatter.format(item.has("amount") ? item.get("amount").getAsDouble() : 0, "",
                    (TextView) row.findViewById(R.id.grantAmount));
            group.addView(row);
        }
        // The loaded page is recorded only on success, so a failed request leaves currentPage
        // where it was.
        activity.currentPage = page;
        activity.loadMoreButton.setEnabled(true);
        if (activity.listContainer.getChildCount() == 0) {
            IncentiveActivity.showEmptyState(activity);
            activity.loadMoreButton.setVisibility(View.GONE);
        } else {
            activity.loadMoreButton.setText("加载更多明细");
            // Visibility follows the rows shown against the server total: with a total of 45, it
            // stays visible at 20 and 40 rows and hides at 45.
            activity.loadMoreButton.setVisibility(activity.listContainer.getChildCount() >= activity.totalCount ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void fail(String msg) {
        // Re-enabled on failure as well, so the user can try again.
        activity.loadMoreButton.setEnabled(true);
        if (activity.listContainer.getChildCount() == 0) {
            IncentiveActivity.showEmptyState(activity);
            activity.loadMoreButton.setVisibility(View.GONE);
        } else {
            activity.loadMoreButton.setText("加载更多明细");
            activity.loadMoreButton.setVisibility(View.VISIBLE);
        }
    }
}
