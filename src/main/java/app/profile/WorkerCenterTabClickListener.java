/*
 * Handles the worker center's back button and three tab buttons by a fixed action number. 0
 * finishes the activity, 1 and 2 select tabs 0 and 1, and any other value selects tab 2.
 */
package app.profile;

import android.view.View;

import com.zennerix.app.ui.my.WorkerCenterActivity;

/** 工人中心：返回与 Tab 切换 */
public final class WorkerCenterTabClickListener implements View.OnClickListener {
    public final int action;
    public final WorkerCenterActivity activity;
    public WorkerCenterTabClickListener(WorkerCenterActivity activity, int action) {
        this.action = action; this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                activity.finish(); return;
            case 1:
                activity.selectTab(0); return;
            case 2:
                activity.selectTab(1); return;
            default:
                activity.selectTab(2); return;
        }
    }
}
