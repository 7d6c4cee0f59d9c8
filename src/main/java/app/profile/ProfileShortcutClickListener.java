/*
 * Handles taps on the profile page's shortcut entries, choosing the behaviour by the action number
 * given at construction. Any number other than 0 to 3 refreshes the fragment's data instead of
 * navigating.
 */
package app.profile;

import android.content.Intent;
import android.view.View;

import com.zennerix.app.ui.coupon.CouponsActivity;
import com.zennerix.app.ui.my.IncomeActivity;
import com.zennerix.app.ui.my.WorkerCenterActivity;

/** 「我的」页快捷入口点击 */
public final class ProfileShortcutClickListener implements View.OnClickListener {
    public final int action;
    public final ProfileFragment fragment;
    public ProfileShortcutClickListener(ProfileFragment fragment, int action) {
        this.action = action; this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                fragment.startActivity(new Intent(fragment.requireContext(), CouponsActivity.class));
                return;
            }
            // The same shortcut splits by role: workers open the worker center on tab 0, while
            // others get the order list at tab 0, the same result as action 3.
            case 1: {
                if (fragment.isWorker) {
                    Intent intent = new Intent(fragment.requireContext(), WorkerCenterActivity.class);
                    intent.putExtra("tab", 0);
                    fragment.startActivity(intent);
                } else fragment.openOrders(0);
                return;
            }
            case 2: {
                fragment.startActivity(new Intent(fragment.requireContext(), IncomeActivity.class));
                return;
            }
            case 3: {
                fragment.openOrders(0);
                return;
            }
            default: {
                fragment.refreshData();
                return;
            }
        }
    }
}
