/*
 * Handles a tap on one of the day, week or month rows. The tapped view is matched by identity to
 * get a period type, all three tabs are restyled with only that one active, and WalletActivity
 * shows that period's current key along with the sheet.
 */
package common;

import android.view.View;
import android.widget.TextView;

import com.zennerix.app.ui.wallet.WalletActivity;

/** 9: the period sheet's day/week/month rows; the tapped one becomes active and its bill loads. */
public final class WalletRowListener implements View.OnClickListener {
    public final WalletActivity activity;
    public final TextView week, month, day;
    public final View sheet;
    public final int index;

    public WalletRowListener(WalletActivity activity, TextView week, TextView month, TextView day, View sheet, int index) {
        this.activity = activity;
        this.week = week;
        this.month = month;
        this.day = day;
        this.sheet = sheet;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Any view other than week or month counts as day.
        String type = v == week ? "week" : v == month ? "month" : "day";
        WalletActivity.styleTab(day, v == day);
        WalletActivity.styleTab(week, v == week);
        WalletActivity.styleTab(month, v == month);
        // The key comes from currentPeriodKey for the chosen type, so a tap always shows the
        // current period.
        activity.showPeriod(type, WalletActivity.currentPeriodKey(type), sheet);
    }
}
