/*
 * Pushes new wallet figures onto WalletActivity's views. The Runnable's fields hold the values,
 * and run dismisses the loading view, animates the balance, writes total and monthly earnings, and
 * renders the records. It touches views, so Android requires it to run on the UI thread.
 */
package wallet;

import android.widget.TextView;

import com.zennerix.app.R;
import com.zennerix.app.ui.wallet.WalletActivity;

import java.util.List;

import common.AmountFormatter;
import app.util.AppUtils;
import common.AmountAnimator;

public final class WalletBalanceUpdater implements Runnable {
        public final com.zennerix.app.ui.wallet.WalletActivity activity;
        public final double balance;
        public final double totalEarn;
        public final double monthEarn;
        public final List records;

        public WalletBalanceUpdater(com.zennerix.app.ui.wallet.WalletActivity activity, double balance, double totalEarn, double monthEarn, List records) {
            this.activity = activity;
            this.balance = balance;
            this.totalEarn = totalEarn;
            this.monthEarn = monthEarn;
            this.records = records;
        }

        @Override
        public void run() {
            com.zennerix.app.ui.wallet.WalletActivity a = this.activity;
            // The loading view is dismissed and nulled first, so a later dismiss gets null rather
            // than the old view.
            AppUtils.dismiss(a.loadingView);
            a.loadingView = null;

                final TextView tvBal = a.findViewById(R.id.walletBalance);
                // A negative pendingAmount means nothing has been shown yet, so -1 animates from 0
                // while 12.5 animates from 12.5; storing the new balance makes it the start of the
                // next animation, which runs even when the value is unchanged.
                double from = a.pendingAmount < 0 ? 0 : a.pendingAmount;
                AmountAnimator.animate(tvBal, from, this.balance, "");
                a.pendingAmount = this.balance;

                TextView tvTotal = a.findViewById(R.id.walletTotal);
                AmountFormatter.showAmount(this.totalEarn, "¥", tvTotal);

                TextView tvMonth = a.findViewById(R.id.walletMonth);
                AmountFormatter.showAmount(this.monthEarn, "¥", tvMonth);

                a.renderTransactions(this.records);
        }
    }
