/*
 * Handles the server's reply to a training completion. On success it closes the reading dialog,
 * shows a toast with the course title and reloads the list through TrainingLoadCallback. On
 * failure the dialog stays open and an error is shown.
 */
package app.profile;

import android.app.Dialog;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.my.TrainingActivity;
import com.google.gson.JsonObject;

import common.DialogHelper;
import app.util.AppUtils;

/** 上报学习完成，成功后刷新列表 */
public final class TrainingSubmitCallback implements Api.Cb {
    public final TrainingActivity activity;
    public final Dialog dialog;
    public final JsonObject course;
    public TrainingSubmitCallback(TrainingActivity activity, Dialog dialog, JsonObject course) { this.activity = activity; this.dialog = dialog; this.course = course;
    }
    @Override
    public final void ok(Object data) {
        dialog.dismiss();
        String title = course.get("title").getAsString();
        TrainingActivity act = this.activity;
        AppUtils.showToast(act, "《" + title + "》学习完成 🎉");
        Api.run(new TrainingListRequest(5), new TrainingLoadCallback(act));
    }
    @Override
    public final void fail(String msg) { DialogHelper.showMessage(activity, "⚠️", "提交失败", msg); }
}
