package app.profile;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.my.WorkerCenterActivity;

import app.task.ActivityRunnable;
import app.task.CallbackRunnable;

/** Posts the outcome of a worker's appeal to the UI thread. */
public final class WorkerAppealSubmitCallback implements Api.Cb {
    public final WorkerCenterActivity activity;

    public WorkerAppealSubmitCallback(WorkerCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void fail(String m) {
        // Failure posts ActivityRunnable index 28 with the message; success posts CallbackRunnable
        // index 23 with only this callback.
        this.activity.runOnUiThread(new ActivityRunnable(28, this, m));
    }

    @Override
    public final void ok(Object d) {
        this.activity.runOnUiThread(new CallbackRunnable(23, this));
    }
}
