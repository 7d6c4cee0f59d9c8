package app.profile;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.task.CallbackRunnable;

import login.LoginGate;
import common.AmountAnimator;
import app.shop.callbacks.IndexedClickListener;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;
import com.zennerix.app.model.Profile;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.gson.JsonObject;
import com.google.android.material.snackbar.Snackbar;
import app.util.AppUtils;

/**
 * Expects d to be an Object[] holding a Profile at index 0, the wallet JsonObject at 1 and the
 * stats JsonObject at 2. Binds the profile, fills the balance and frozen amounts, then the today's
 * stats card.
 */
public final class WalletCallback implements Api.Cb {

    public final ProfileFragment screen;

    public WalletCallback(ProfileFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void ok(Object d) {
        Object[] resp = (Object[]) d;
        Profile p = (Profile) resp[0];
        ProfileFragment prof = this.screen;
        prof.bindProfile(p);

        JsonObject wallet = (JsonObject) resp[1];
        JsonObject historicalWallet = wallet.getAsJsonObject("historicalWallet");
        // Without historicalWallet, both amounts show "--".
        if (historicalWallet == null) {
            prof.balanceView.setText("--");
            prof.scoreView.setText("--");
        } else {
            // Animate the balance only when it changed.
            try {
                double newValue = historicalWallet.get("balance").getAsDouble();
                // prof.shownBalance holds the last shown balance, and a negative value means none
                // yet, so the animation starts from 0. A first load of 12.5 animates 0 to 12.5,
                // and a repeat of 12.5 does nothing.
                if (prof.shownBalance < 0 || prof.shownBalance != newValue) {
                    AmountAnimator.animate(prof.balanceView, prof.shownBalance < 0 ? 0 : prof.shownBalance, newValue, "¥");
                    prof.shownBalance = newValue;
                }
            } catch (Exception e) {
                prof.balanceView.setText("¥" + AppUtils.formatAmount(historicalWallet.get("balance").getAsDouble()));
            }
            prof.scoreView.setText("¥" + AppUtils.formatAmount(historicalWallet.get("frozen").getAsDouble()));
        }

        try {
            double b = wallet.get("todayEarn").getAsDouble();
        } catch (Exception oe) {
        }
        try {
            int c = wallet.get("todayCount").getAsInt();
        } catch (Exception oe) {
        }
        prof.updateVerifyStatus();

        // Today's stats card.
        JsonObject stats = (JsonObject) resp[2];
        // A null stats entry, a null mView or a missing card view all leave the card untouched.
        if (stats != null) {
            int credit = p.credit;
            View card = prof.mView == null ? null : prof.mView.findViewById(R.id.todayCard);
            if (card != null) {
                card.setVisibility(View.VISIBLE);
                TextView txtToday = card.findViewById(R.id.todayEarn);
                TextView txtTasks = card.findViewById(R.id.todayTasks);
                TextView txtDuration = card.findViewById(R.id.todayDuration);
                TextView txtLevel = card.findViewById(R.id.todayLevel);
                // Each stat is read in its own try, so one missing or malformed value leaves only
                // that text unchanged.
                try {
                    double newValue = stats.get("todayEarn").getAsDouble();
                    // prof.shownTodayEarn holds the last shown today's earnings, with the same
                    // negative-means-none rule as the balance.
                    if (prof.shownTodayEarn < 0 || prof.shownTodayEarn != newValue) {
                        AmountAnimator.animate(txtToday, prof.shownTodayEarn < 0 ? 0 : prof.shownTodayEarn, newValue, "¥");
                        prof.shownTodayEarn = newValue;
                    }
                } catch (Exception oe) {
                }
                try {
                    txtTasks.setText(String.valueOf(stats.get("todayDone").getAsInt()));
                } catch (Exception oe) {
                }
                try {
                    long ms = stats.get("onlineMs").getAsLong();
                    // Splits milliseconds into whole hours and leftover minutes: 5,430,000 ms
                    // gives 1 h 30 m.
                    long h = ms / 3600000L;
                    long m = ms % 3600000L / 60000L;
                    txtDuration.setText(ProfileFragment.formatDuration(h, m));
                } catch (Exception oe) {
                }
                // Credit comes from the profile at resp[0], not from stats.
                txtLevel.setText(String.valueOf(credit));
            }
        }
    }

    @Override
    public final void fail(String msg) {
        fail(msg, "");
    }

    @Override
    public final void fail(String msg, String err) {
        // Ask the user to log in again.
        if ("NEED_LOGIN".equals(err)) {
            // Login is prompted only when isAdded() is true, and this branch returns either way without
            // the cached fallback.
            if (this.screen.isAdded()) {
                LoginGate.show(
                        this.screen.requireActivity(), Api.roleMode, new CallbackRunnable(20, this), null);
            }
            return;
        }
        ProfileFragment prof = this.screen;
        if (!prof.isAdded() || prof.mView == null) return;
        // Fall back to the cached profile when it has a nickname.
        if (Api.me != null && Api.me.nick != null && !Api.me.nick.isEmpty()) {
            prof.bindProfile(Api.me);
        } else {
            prof.nameView.setText("资料加载失败");
        }
        // On any other failure the amounts show "--", even when a cached profile was bound.
        prof.balanceView.setText("--");
        prof.scoreView.setText("--");
        // Notice with a retry action.
        Snackbar bar = Snackbar.make(prof.requireView(), "网络异常，展示的是缓存数据", 0);
        ProfileShortcutClickListener retry = new ProfileShortcutClickListener(prof, 4);
        Button actionView = ((SnackbarContentLayout) bar.view.getChildAt(0)).getActionView();
        if (!TextUtils.isEmpty("重试")) {
            bar.hasAction = true;
            actionView.setVisibility(View.VISIBLE);
            actionView.setText("重试");
            actionView.setOnClickListener(new IndexedClickListener(13, bar, retry));
        } else {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
            bar.hasAction = false;
        }
        bar.show();
    }
}
