/*
 * Submits a finished training course when the unlocked countdown button is tapped, sending the
 * course id and the whole seconds spent since reading started. The result goes to
 * TrainingSubmitCallback along with the same dialog and course.
 */
package app.profile;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.my.TrainingActivity;
import com.google.gson.JsonObject;

/** 倒计时完成：提交 */
public final class TrainingCompleteClickListener implements View.OnClickListener {
    public final ReadingCountdown countdown;
    public final JsonObject course;
    public final long startTime;
    public final Dialog dialog;
    public TrainingCompleteClickListener(ReadingCountdown countdown, JsonObject course,
            long startTime, Dialog dialog) { this.countdown = countdown; this.course = course;
            this.startTime = startTime; this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {
        ReadingCountdown c = this.countdown;
        // Measured again at click time, so the reported duration includes any time spent after the
        // button unlocked.
        int sec = (int) ((SystemClock.elapsedRealtime() - this.startTime) / 1000);
        TrainingActivity act = c.activity;
        String id = this.course.get("id").getAsString();
        Dialog d = this.dialog;
        Api.run(new TrainingCompleteRequest(id, sec, 0), new TrainingSubmitCallback(act, d, this.course));
    }
}
