/*
 * Handles clicks on the wallet screen, where option picks the action. Option 0 closes the
 * activity, 1 opens the withdraw-amount input dialog, and any other value builds and shows the
 * period bottom sheet.
 */
package wallet;

import dialog.AppDialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennerix.app.R;
import com.zennerix.app.ui.wallet.WalletActivity;

import listeners.ListenerFactory;

import common.DialogHelper;
import app.dialog.WithdrawActionListener;
import common.WalletRowListener;

/** Wallet clicks: back / withdraw dialog / period sheet. */
public final class WalletClickListener implements View.OnClickListener {
    public final int option; public final WalletActivity activity;
    public WalletClickListener(WalletActivity activity, int option) { this.option = option; this.activity = activity; }
    @Override public void onClick(View v) {
        final WalletActivity a = this.activity;
        switch (option) {
        case 0: a.finish(); break;
        // WithdrawActionListener gets 4 together with the activity and handles the amount the user
        // enters.
        case 1: DialogHelper.showInputDialog(a, "提现金额", "下一步", new WithdrawActionListener(4, a)); break;
        default: {
            // Sheet setup: the close button gets a ListenerFactory for this sheet, the three
            // period rows share one WalletRowListener, and the show listener expands the sheet.
            final AppDialog sheet = new AppDialog(a);
            View sv = LayoutInflater.from(a).inflate(R.layout.sheet_wallet_period, null);
            sv.findViewById(R.id.periodClose).setOnClickListener(new ListenerFactory(sheet, 7));
            final TextView pDay = sv.findViewById(R.id.periodDay);
            final TextView pWeek = sv.findViewById(R.id.periodWeek);
            final TextView pMonth = sv.findViewById(R.id.periodMonth);
            // The rows are passed in the order week, month, day, followed by the sheet view and 9.
            WalletRowListener pc = new WalletRowListener(a, pWeek, pMonth, pDay, sv, 9);
            pDay.setOnClickListener(pc); pWeek.setOnClickListener(pc); pMonth.setOnClickListener(pc);
            sheet.setContentView(sv);
            sheet.setOnShowListener(new WalletSheetShowListener());
            sheet.show();
            // After show, the day period with its current key is rendered into the sheet view, so
            // the sheet opens on the day figures.
            a.showPeriod("day", WalletActivity.currentPeriodKey("day"), sv);
            break;
        }
        }
    }
}
