/*
 * Moves the outcome of the worker center list request onto the UI thread. The response is cast to
 * JsonObject on the calling thread and posted in an ActivityRunnable with code 21; a failure
 * message is posted with code 22.
 */
package app.profile;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.my.WorkerCenterActivity;
import com.google.gson.JsonObject;

import app.task.ActivityRunnable;

/** 工人中心：请求回调，结果切回主线程处理 */
public final class WorkerCenterListCallback implements Api.Cb {
    public final WorkerCenterActivity activity;
    public WorkerCenterListCallback(WorkerCenterActivity activity) { this.activity = activity;
    }
    @Override
    public final void ok(Object data) {
        activity.runOnUiThread(new ActivityRunnable(21, this, (JsonObject) data));
    }
    @Override
    public final void fail(String msg) { activity.runOnUiThread(new ActivityRunnable(22, this, msg)); }
}
