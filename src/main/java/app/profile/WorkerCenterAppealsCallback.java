package app.profile;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.my.WorkerCenterActivity;
import com.google.gson.JsonObject;

import app.task.ActivityRunnable;

/** Posts the worker center response or error to the UI thread. */
public final class WorkerCenterAppealsCallback implements Api.Cb {
    public final WorkerCenterActivity activity;

    public WorkerCenterAppealsCallback(WorkerCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void ok(Object d) {
        JsonObject r = (JsonObject) d;
        // Success and failure both hop to the UI thread through ActivityRunnable, with index 27
        // here and 26 in fail.
        this.activity.runOnUiThread(new ActivityRunnable(27, this, r));
    }

    @Override
    public final void fail(String m) {
        this.activity.runOnUiThread(new ActivityRunnable(26, this, m));
    }
}
