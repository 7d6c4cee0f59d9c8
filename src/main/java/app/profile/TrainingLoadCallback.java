/*
 * Replaces the training activity's course list with the response's list array, updates the
 * required-course progress text and refreshes the adapter. A failure only shows an error dialog
 * and leaves the list untouched.
 */
package app.profile;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.my.TrainingActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import common.DialogHelper;

/** 培训：列表回调 */
public final class TrainingLoadCallback implements Api.Cb {
    public final TrainingActivity activity;
    public TrainingLoadCallback(TrainingActivity activity) { this.activity = activity;
    }
    @Override
    public final void ok(Object data) {
        JsonObject r = (JsonObject) data;
        TrainingActivity act = this.activity;
        act.courses.clear();
        JsonArray arr = r.getAsJsonArray("list");
        for (int i = 0; i < arr.size(); i++) act.courses.add(arr.get(i).getAsJsonObject());
        // Done at or above total counts as complete, so 3/3 or even 0/0 shows the finished
        // message, while 2/3 shows the progress line.
        int total = r.get("requiredTotal").getAsInt(), done = r.get("requiredDone").getAsInt();
        act.progressText.setText(done >= total ? "必修课已全部完成（" + done + "/" + total + "）"
                : "必修课进度 " + done + "/" + total + " · 完成后方可上线接单");
        act.adapter.notifyDataSetChanged();
    }
    @Override
    public final void fail(String msg) { DialogHelper.showMessage(activity, "⚠️", "加载失败", msg); }
}
