/*
 * Robolectric tests of the worker incentive and leaderboard screens, run against the test server's
 * seeded data. They cover grant paging and the total, the empty state after a pull-to-refresh, the
 * peak-hour signup, and leaderboard tabs that reload from the first page. Each test logs in as the
 * worker and launches the screen. It calls await after each action, so pending requests are
 * answered before the assertions, and finally checks that back finishes the screen.
 */
package app.gig.alert;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerix.app.AppTest;
import com.zennerix.app.R;
import com.zennerix.app.ui.gig.IncentiveActivity;
import com.zennerix.app.ui.gig.LeaderboardActivity;

import org.junit.Test;

public class IncentiveTest extends AppTest {
    /** Pulls the screen's swipe-refresh layout down. */
    private static void pull(View v) {
        // A down at y 0 followed by an up at y 2000 makes a long downward drag, which the swipe
        // layout treats as a pull. await then lets the reload finish.
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 2000, 0));
        await();
    }

    private static String row(LinearLayout list, int i) {
        // Rows are TextViews placed directly in the list container, counted from the top.
        return ((TextView) list.getChildAt(i)).getText().toString();
    }

    @Test
    public void grantsPageWithTotalAndEmptyState() {
        login("worker");
        IncentiveActivity a = launch(IncentiveActivity.class);
        assertTrue(((TextView) a.findViewById(R.id.groupsText)).getText().toString().contains("高峰奖励"));
        // The first page holds 20 grants. Load more adds the remaining one for 21, and because
        // nothing is left it hides the button.
        assertEquals(20, a.listContainer.getChildCount());
        assertEquals("175.00", a.totalAmountView.getText().toString());
        a.loadMoreButton.performClick();
        await();
        assertEquals(21, a.listContainer.getChildCount());
        assertEquals(View.GONE, a.loadMoreButton.getVisibility());
        // Emptying the server's grant list and pulling must replace the rows with a single
        // empty-state row and reset the total to 0.00.
        server.list("incentiveGrants").asList().clear();
        pull(a.swipeRefresh);
        assertEquals(1, a.listContainer.getChildCount());
        assertEquals("暂无奖励明细", row(a.listContainer, 0));
        assertEquals("0.00", a.totalAmountView.getText().toString());
        a.findViewById(R.id.backBtn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void peakSignupChangesStatus() {
        login("worker");
        IncentiveActivity a = launch(IncentiveActivity.class);
        assertTrue(((TextView) a.findViewById(R.id.statusText)).getText().toString().startsWith("未报名"));
        // Signing up must change the status prefix, hide the button and record w1 among the
        // server's peak signups.
        a.findViewById(R.id.signupBtn).performClick();
        await();
        assertTrue(((TextView) a.findViewById(R.id.statusText)).getText().toString().startsWith("已报名"));
        assertEquals(View.GONE, a.findViewById(R.id.signupBtn).getVisibility());
        assertTrue(server.list("peakSignups").toString().contains("w1"));
    }

    @Test
    public void leaderboardFiltersReloadFromFirstPage() {
        login("worker");
        LeaderboardActivity a = launch(LeaderboardActivity.class);
        // The default tab shows 5 rows, ranked by order count.
        assertEquals(5, a.listContainer.getChildCount());
        assertEquals("1  张师傅  9单", row(a.listContainer, 0));
        a.findViewById(R.id.tabEarn).performClick();
        await();
        assertEquals("2  王师傅  ¥380", row(a.listContainer, 1));
        // The other tab pages by 10 rows. Load more adds the remaining 4, giving 14.
        a.findViewById(R.id.tabOther).performClick();
        await();
        assertEquals(10, a.listContainer.getChildCount());
        a.findViewById(R.id.loadMore).performClick();
        await();
        assertEquals(14, a.listContainer.getChildCount());
        // Changing tab starts again from the first page, so the count falls back to 10 instead of
        // staying at 14.
        a.findViewById(R.id.tabDone).performClick();
        await();
        assertEquals(10, a.listContainer.getChildCount());
        assertEquals("1  李师傅  46单", row(a.listContainer, 0));
        // A pull also reloads only the first page, keeping 10 rows.
        pull(a.swipeRefresh);
        assertEquals(10, a.listContainer.getChildCount());
        a.findViewById(R.id.backBtn).performClick();
        assertTrue(a.isFinishing());
    }
}
