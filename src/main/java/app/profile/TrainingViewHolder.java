/*
 * Holds the text views of one training list row; the constructor leaves every field null, so they
 * must be assigned before binding.
 */
package app.profile;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** 培训列表条目 */
public final class TrainingViewHolder extends RecyclerView.ViewHolder {
    public TrainingViewHolder(View v) { super(v); }
    public TextView titleText, timeText, statusText, actionText, progressText;
}
