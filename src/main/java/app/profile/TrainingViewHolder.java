package app.profile;

import android.view.View;
import android.widget.TextView;

import b0.v0_2;

/** 培训列表条目 */
public final class TrainingViewHolder extends v0_2 {
    public TrainingViewHolder(View v) { super(v); }
    /**
     * These are never set by the constructor and stay null until assigned.
     */
    public TextView titleText, timeText, statusText, actionText, progressText;
}
