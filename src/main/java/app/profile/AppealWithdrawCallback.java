/*
 * Relays the result of an Api request made from the worker center onto the activity's UI thread.
 * Success posts a CallbackRunnable that carries only this callback, so the data is dropped, while
 * failure posts an ActivityRunnable with the message.
 */
package app.profile;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.my.WorkerCenterActivity;

import app.task.ActivityRunnable;
import app.task.CallbackRunnable;

/** 工人中心：请求回调，结果切回主线程处理 */
public final class AppealWithdrawCallback implements Api.Cb {
    public final WorkerCenterActivity activity;
    public AppealWithdrawCallback(WorkerCenterActivity activity) { this.activity = activity; }
    @Override
    public final void ok(Object data) {
        activity.runOnUiThread(new CallbackRunnable(22, this));
    }
    @Override
    public final void fail(String msg) { activity.runOnUiThread(new ActivityRunnable(25, this, msg)); }
}
