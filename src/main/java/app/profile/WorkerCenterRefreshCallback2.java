package app.profile;

import androidx.activity.d_2;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.my.WorkerCenterActivity;
import com.google.gson.JsonObject;

import app.task.ActivityRunnable;

/** Posts the worker center request outcome to the UI thread. */
public final class WorkerCenterRefreshCallback2 implements Api.Cb {
    public final WorkerCenterActivity activity;

    public WorkerCenterRefreshCallback2(WorkerCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void fail(String m) {
        // Failure posts ActivityRunnable index 28 with the message; success posts d_2 index 23 with
        // only this callback.
        this.activity.runOnUiThread(new ActivityRunnable(28, this, m));
    }

    @Override
    public final void ok(Object d) {
        JsonObject r = (JsonObject) d;
        this.activity.runOnUiThread(new d_2(23, this));
    }
}
