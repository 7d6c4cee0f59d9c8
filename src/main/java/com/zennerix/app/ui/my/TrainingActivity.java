/*
 * Lists training courses in a RecyclerView whose adapter reads the public `courses` list. Api.run
 * with TrainingListRequest(5) hands its result to TrainingLoadCallback, which gets this activity
 * and so can reach `courses`, `adapter` and `progressText`. Tapping a row opens a dialog with the
 * course text and a ReadingCountdown. The countdown is started from the elapsed-realtime clock and
 * the course's seconds, and runs on a main-looper Handler.
 */
package com.zennerix.app.ui.my;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;

import java.util.ArrayList;
import java.util.List;

import app.profile.ReadingCountdown;
import app.profile.TrainingListRequest;
import app.profile.TrainingLoadCallback;
import app.profile.TrainingViewHolder;
import androidx.recyclerview.widget.RecyclerView;

/** 培训中心：课程列表与必修进度；点课程阅读，倒计时结束后可上报完成。 */
public class TrainingActivity extends Activity {
    /**
     * This is the adapter's only data source. Its size is the item count, and rows are bound by
     * position.
     */
    public final List<JsonObject> courses = new ArrayList<>();
    public TextView progressText;
    /**
     * The adapter is a final field, so any code that changes `courses` uses this same instance.
     */
    public final RecyclerView.Adapter<TrainingViewHolder> adapter = new RecyclerView.Adapter<TrainingViewHolder>() {
        @Override
        public int getItemCount() { return courses.size(); }

        @Override
        public TrainingViewHolder onCreateViewHolder(ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.item_training, parent, false);
            TrainingViewHolder h = new TrainingViewHolder(v);
            h.titleText = v.findViewById(R.id.trainTitle);
            h.timeText = v.findViewById(R.id.trainTime);
            h.statusText = v.findViewById(R.id.trainStatus);
            h.progressText = v.findViewById(R.id.trainProgress);
            h.actionText = v.findViewById(R.id.trainAction);
            return h;
        }

        @Override
        public void onBindViewHolder(TrainingViewHolder h, int position) {
            JsonObject c = courses.get(position);
            // The done flag picks both the progress label and the action label.
            boolean done = c.get("done").getAsBoolean();
            h.titleText.setText(c.get("title").getAsString());
            // The required flag chooses between "必修" and "选修".
            h.statusText.setText(c.get("required").getAsBoolean() ? "必修" : "选修");
            h.timeText.setText("阅读 " + c.get("seconds").getAsInt() + " 秒");
            h.progressText.setText(done ? "已完成" : "未完成");
            h.actionText.setText(done ? "再看一遍" : "去学习");
            // The listener captures this position's course object, so a click opens the course
            // that was bound.
            h.itemView.setOnClickListener(v -> openCourse(c));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // The shared hint view of activity_list serves as the progress text.
        progressText = findViewById(R.id.listHint);
        adapter.host = findViewById(R.id.listBody);
        Api.run(new TrainingListRequest(5), new TrainingLoadCallback(this));
    }

    /** The course's reading dialog; its button unlocks when the countdown ends. */
    public void openCourse(JsonObject course) {
        Dialog d = new Dialog(this);
        d.setContentView(R.layout.dialog_course);
        d.setTitle(course.get("title").getAsString());
        ((TextView) d.findViewById(R.id.courseBody)).setText(course.get("content").getAsString());
        // A one-element array holds the countdown. The Runnable can only be stored there after
        // construction, and passing the holder lets it be read from the array later.
        Runnable[] self = new Runnable[1];
        // elapsedRealtime is a monotonic clock, so the start time does not move if the wall clock
        // is changed.
        self[0] = new ReadingCountdown(this, d, SystemClock.elapsedRealtime(), course.get("seconds").getAsInt(),
                d.findViewById(R.id.courseDone), new Handler(Looper.getMainLooper()), self, course);
        d.show();
        // The first run happens right after show, on the calling thread.
        self[0].run();
    }
}
