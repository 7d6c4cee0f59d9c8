/*
 * Serves IncentiveActivity clicks by action code: 0 closes the activity, and any other value
 * reloads through loadData(false).
 */
package app.gig.alert;

import android.view.View;

import com.zennerix.app.ui.gig.IncentiveActivity;

public final class IncentiveClickListener implements View.OnClickListener {

    public final int action;
    public final IncentiveActivity incentiveActivity;

    public IncentiveClickListener(IncentiveActivity activity, int action) {
        this.action = action;
        this.incentiveActivity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                incentiveActivity.finish();
                break;
            default:
                // Every non-zero action code lands here, not only 1.
                incentiveActivity.loadData(false);
                break;
        }
    }
}
