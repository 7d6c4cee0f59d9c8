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
        // Action 1 depends on role: workers get the worker center on tab 0, others get orders tab
        // 0 like action 3. Any action above 3 only refreshes data.
        switch (action) {
            case 0: {
                ProfileFragment ctx0 = fragment;
                Intent i0;
                i0 = new Intent(ctx0.requireContext(), CouponsActivity.class);
                ctx0.startActivity(i0);
                return;
            }
            case 1: {
                ProfileFragment ctx1 = fragment;
                if (ctx1.isWorker) {
                    Intent i1 = new Intent(ctx1.requireContext(), WorkerCenterActivity.class);
                    i1.putExtra("tab", 0);
                    ctx1.startActivity(i1);
                } else ctx1.openOrders(0);
                return;
            }
            case 2: {
                ProfileFragment ctx2 = fragment;
                Intent i2;
                i2 = new Intent(ctx2.requireContext(), IncomeActivity.class);
                ctx2.startActivity(i2);
                return;
            }
            case 3: {
                ProfileFragment ctx3 = fragment;
                ctx3.openOrders(0);
                return;
            }
            default: {
                ProfileFragment ctx = fragment;
                ctx.refreshData();
                return;
            }
        }
    }
}
