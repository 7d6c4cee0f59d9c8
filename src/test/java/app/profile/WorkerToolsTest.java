/*
 * Robolectric tests for three worker-facing screens: course completion in training, appeals raised
 * and withdrawn from the worker center, and appeals against reviews. Each test launches an
 * activity and taps rows by child index. It then checks both the text shown and the records held
 * by the shared stub server. The helpers submit, appeal and row share one pattern: fill the latest
 * alert dialog's single EditText, press its positive button and await, then read a row's first
 * TextView.
 */
package app.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zennerix.app.AppTest;
import com.zennerix.app.R;
import com.zennerix.app.ui.my.MyReviewsActivity;
import com.zennerix.app.ui.my.TrainingActivity;
import com.zennerix.app.ui.my.WorkerCenterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class WorkerToolsTest extends AppTest {
    @Test
    public void completingACourseAfterItsCountdownRaisesProgress() {
        login("worker");
        TrainingActivity a = launch(TrainingActivity.class);
        assertEquals("必修课进度 0/2 · 完成后方可上线接单", a.progressText.getText().toString());
        ((ViewGroup) a.findViewById(R.id.listBody)).getChildAt(0).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView done = d.findViewById(R.id.courseDone);
        assertFalse(done.hasOnClickListeners());
        // Idling the main looper for 31 seconds runs every delayed task due in that span. The
        // click below only works if the done button gets its listener within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        done.performClick();
        await();
        assertFalse(d.isShowing());
        assertEquals("必修课进度 1/2 · 完成后方可上线接单", a.progressText.getText().toString());
    }

    @Test
    public void appealSubmittedThenWithdrawnShowsInTheList() {
        login("worker");
        WorkerCenterActivity a = launch(WorkerCenterActivity.class);
        ((ViewGroup) a.list.getChildAt(0)).getChildAt(2).performClick();
        submit("客户更改了上门地址，已提前告知");
        assertTrue(row(a.list, 0).contains("申诉中"));
        ((ViewGroup) a.list.getChildAt(0)).getChildAt(2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await();
        assertTrue(row(a.list, 0).contains("已撤回"));
        // The second tab lists past appeals. The withdrawn one is expected at index 1 and keeps
        // its reason text.
        a.findViewById(R.id.wcTab1).performClick();
        await();
        assertTrue(row(a.list, 1).contains("已撤回") && row(a.list, 1).contains("客户更改了上门地址"));
    }

    @Test
    public void reviewAppealUnderFiveCharactersSendsNothing() {
        // No login call here: launching opens a gate dialog whose text1 and text2 fields take a
        // phone number and a code, and confirming it signs in before the appeal steps.
        MyReviewsActivity a = launch(MyReviewsActivity.class);
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) gate.findViewById(android.R.id.text1)).setText("13800000003");
        ((EditText) gate.findViewById(android.R.id.text2)).setText("123456");
        gate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await();
        // The padded reason is 5 characters long but only 3 once trimmed, so it is refused with
        // the toast and the review gets no appeal field.
        appeal(a, " 太慢了 ");
        assertEquals("请填写至少 5 个字的申诉理由", ShadowToast.getTextOfLatestToast());
        assertFalse(server.find("reviews", "id", "r1").has("appeal"));
        // Nine characters pass the minimum, so review r1 gains an appeal object whose status is
        // pending.
        appeal(a, "顾客备注了延迟送达");
        assertEquals("pending", server.find("reviews", "id", "r1").getAsJsonObject("appeal").get("status").getAsString());
        assertTrue(row(a.list, 0).contains("申诉中"));
    }

    private static void appeal(MyReviewsActivity a, String reason) {
        ((ViewGroup) a.list.getChildAt(0)).getChildAt(1).performClick();
        submit(reason);
    }

    private static void submit(String text) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await();
    }

    private static String row(ViewGroup list, int i) {
        // Each row is a ViewGroup whose first child is a TextView holding its summary, status
        // words included.
        return ((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString();
    }
}
