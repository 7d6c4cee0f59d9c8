/*
 * Api callback that fills the periodBill text inside the given tab view. On success it formats the
 * answer's income and expense as amounts and appends the line count. On failure it puts the error
 * message into the same text.
 */
package handlers;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;
import com.zennerix.app.ui.wallet.WalletActivity;

import app.util.AppUtils;

/** Shows one period's bill (income, expense, line count) on the period sheet. */
public final class PeriodLoadCallback implements Api.Cb {
    public final WalletActivity activity;
    public final View tab;

    public PeriodLoadCallback(WalletActivity activity, View tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void ok(Object o) {
        // The answer must be a JsonObject with income, expense and count fields. For example,
        // income 12.5, expense 3 and count 4 print both amounts through AppUtils.formatAmount and
        // end with 共 4 笔.
        JsonObject d = (JsonObject) o;
        ((TextView) tab.findViewById(R.id.periodBill)).setText("收入 ¥" + AppUtils.formatAmount(d.get("income").getAsDouble())
                + "　支出 ¥" + AppUtils.formatAmount(d.get("expense").getAsDouble())
                + "　共 " + d.get("count").getAsInt() + " 笔");
    }

    @Override
    public void fail(String msg) {
        ((TextView) tab.findViewById(R.id.periodBill)).setText(msg);
    }
}
