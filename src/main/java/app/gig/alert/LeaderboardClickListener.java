/*
 * Dispatches LeaderboardActivity clicks by action code. 0 closes the activity and 1 reloads. 2 and
 * 3 set statusFilter to "done" or "earn", 4 sets periodFilter to "today", and any other code sets
 * it to the empty string. Each filter change resets paging before reloading, and clicking the
 * filter that is already selected sends no request.
 */
package app.gig.alert;

import android.view.View;

import com.zennerix.app.ui.gig.LeaderboardActivity;

public final class LeaderboardClickListener implements View.OnClickListener {

    public final int action;
    public final LeaderboardActivity leaderboardActivity;

    public LeaderboardClickListener(LeaderboardActivity activity, int action) {
        this.action = action;
        this.leaderboardActivity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                leaderboardActivity.finish();
                break;
            case 1:
                leaderboardActivity.loadData();
                break;
            case 2:
                if (!"done".equals(leaderboardActivity.statusFilter)) {
                    leaderboardActivity.statusFilter = "done";
                    // Paging is reset before loadData so the reload under the new filter does not
                    // continue the old filter's paging state.
                    leaderboardActivity.resetPaging();
                    leaderboardActivity.loadData();
                }
                break;
            case 3:
                if (!"earn".equals(leaderboardActivity.statusFilter)) {
                    leaderboardActivity.statusFilter = "earn";
                    leaderboardActivity.resetPaging();
                    leaderboardActivity.loadData();
                }
                break;
            case 4:
                if (!"today".equals(leaderboardActivity.periodFilter)) {
                    leaderboardActivity.periodFilter = "today";
                    leaderboardActivity.resetPaging();
                    leaderboardActivity.loadData();
                }
                break;
            default:
                // Every code other than 0 to 4 ends up here.
                if (!"".equals(leaderboardActivity.periodFilter)) {
                    leaderboardActivity.periodFilter = "";
                    leaderboardActivity.resetPaging();
                    leaderboardActivity.loadData();
                }
                break;
        }
    }
}
