/*
 * Handles the answer to a review appeal. On success it shows a toast and reloads the reviews; on
 * failure it toasts the server's message.
 */
package app.profile;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.my.MyReviewsActivity;

import app.util.AppUtils;

/** 评价申诉提交结果：成功后刷新评价列表 */
public final class AppealSubmitCallback implements Api.Cb {
    public final MyReviewsActivity activity;

    public AppealSubmitCallback(MyReviewsActivity activity) { this.activity = activity; }

    @Override
    public final void ok(Object data) {
        AppUtils.showToast(activity, "申诉已提交，等待平台审核");
        // The list reloads after the toast so the appealed review shows its new state.
        activity.load();
    }

    /**
     * Api delivers both methods on the main thread, so the toast needs no runOnUiThread.
     */
    @Override
    public final void fail(String msg) { AppUtils.showToast(activity, msg); }
}
