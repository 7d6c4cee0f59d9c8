/*
 * Drives a reading countdown on a training dialog's button, recomputing the whole seconds elapsed
 * since startTime on each run. While time remains, it shows the remaining time on a grey button
 * with no click listener and reposts itself after 500 ms. Otherwise it switches the button to the
 * completion state, and the loop stops once the dialog is no longer showing.
 */
package app.profile;

import android.app.Dialog;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

import com.zennerix.app.ui.my.TrainingActivity;
import com.google.gson.JsonObject;

/** 培训：阅读倒计时（每 500ms 刷新按钮状态） */
public final class ReadingCountdown implements Runnable {
    public final TrainingActivity activity;
    public final Dialog dialog;
    public final long startTime;
    public final int seconds;
    public final TextView button;
    public final Handler handler;
    /**
     * Slot 0 is the runnable reposted on each tick while time remains, so it must be set before
     * the first run.
     */
    public final Runnable[] tasks;
    public final JsonObject course;
    public ReadingCountdown(TrainingActivity act, Dialog dlg, long startTime,
                                   int seconds, TextView btn, Handler h,
                                   Runnable[] selfRef, JsonObject course) {
        this.activity = act; this.dialog = dlg; this.startTime = startTime;
        this.seconds = seconds; this.button = btn; this.handler = h; this.tasks = selfRef; this.course = course;
    }
    @Override
    public final void run() {
        if (!dialog.isShowing()) return;
        // Integer division floors, so with seconds = 30 and 29.9 s elapsed, elapsed is 29 and
        // remaining is 1; the button unlocks only at a full 30 s.
        int elapsed = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        int remaining = seconds - elapsed;
        if (remaining > 0) {
            button.setText("请认真阅读（" + remaining + "s 后可完成）");
            button.setBackgroundColor(0xFFC0C4D4);
            button.setOnClickListener(null);
            handler.postDelayed(tasks[0], 500);
        } else {
            button.setText("我已完成学习");
            button.setBackgroundColor(0xFF009E7E);
            button.setOnClickListener(new TrainingCompleteClickListener(this, course, startTime, dialog));
        }
    }
}
