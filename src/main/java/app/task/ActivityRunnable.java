/*
 * Each instance is posted to the main thread by a callback with an index. index picks how owner
 * and arg are cast and which activity method gets the result.
 */
package app.task;

import com.google.gson.JsonObject;
import com.zennerix.app.data.Api;
import com.zennerix.app.ui.my.WorkerCenterActivity;

import common.DialogHelper;
import app.profile.WorkerCenterAppealsCallback;
import app.profile.WorkerCenterListCallback;
import app.profile.AppealWithdrawCallback;
import app.profile.WorkerAppealSubmitCallback;
import app.profile.WorkerCenterStatsCallback;

/** 工人中心的主线程步骤，按序号：20 撤回申诉，21–28 展示各请求的结果或错误 */
public final class ActivityRunnable implements Runnable {
    public final int index;
    public final Object owner;
    public final Object arg;

    public ActivityRunnable(int index, Object owner, Object arg) {
        // owner is the posting callback (for 20, the activity itself), and arg is the result
        // JsonObject, the error message or, for 20, the order id.
        this.index = index; this.owner = owner; this.arg = arg;
    }

    @Override
    public final void run() {
        switch (index) {
            case 20: {
                JsonObject body = new JsonObject();
                body.addProperty("orderId", (String) arg);
                // The withdrawal is its own request; AppealWithdrawCallback reports it back
                // through CallbackRunnable 22 or this class's 25.
                Api.run(() -> Api.call("POST", "/worker/appeals/withdraw", body),
                        new AppealWithdrawCallback((WorkerCenterActivity) owner));
                return;
            }
            // 21 to 24 cast owner to the list or stats callback and go through its activity. An
            // owner of another type throws ClassCastException.
            case 21: ((WorkerCenterListCallback) owner).activity.showList((JsonObject) arg); return;
            case 22: ((WorkerCenterListCallback) owner).activity.showError((String) arg); return;
            case 23: ((WorkerCenterStatsCallback) owner).activity.showStats((JsonObject) arg); return;
            case 24: ((WorkerCenterStatsCallback) owner).activity.showError((String) arg); return;
            case 25:
                // 25 comes from AppealWithdrawCallback.fail and shows the message in a dialog
                // instead of the screen's error view.
                DialogHelper.showMessage(((AppealWithdrawCallback) owner).activity, "⚠️", "撤回失败", (String) arg);
                return;
            // 26 and 27 come from WorkerCenterAppealsCallback's fail and ok.
            case 26: ((WorkerCenterAppealsCallback) owner).activity.showError((String) arg); return;
            case 27: ((WorkerCenterAppealsCallback) owner).activity.showList((JsonObject) arg); return;
            default:
                // Every other index, including 28 from WorkerAppealSubmitCallback.fail, lands
                // here, so owner must be a WorkerAppealSubmitCallback.
                DialogHelper.showMessage(((WorkerAppealSubmitCallback) owner).activity, "⚠️", "申诉失败", (String) arg);
        }
    }
}
