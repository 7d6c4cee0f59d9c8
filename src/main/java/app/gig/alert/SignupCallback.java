/*
 * Confirms a successful signup with a toast and then requests the status again through
 * StatusCallback so the activity shows it; on failure it toasts the message.
 */
package app.gig.alert;

import com.zennerix.app.data.Api;
import com.zennerix.app.data.ApiRequest;
import com.zennerix.app.ui.gig.IncentiveActivity;
import com.google.gson.JsonObject;

import app.util.AppUtils;

public final class SignupCallback implements Api.Cb {

    public final IncentiveActivity activity;

    public SignupCallback(IncentiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ok(Object result) {
        final JsonObject body = (JsonObject) result;
        AppUtils.toast(activity, "报名成功，高峰时段完成订单自动加奖");
        Api.run(new ApiRequest(23), new StatusCallback(activity));
    }

    @Override
    public void fail(String msg) {
        AppUtils.toast(activity, msg);
    }
}
