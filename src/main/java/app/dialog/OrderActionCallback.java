/*
 * Turns the reason typed in an input dialog into an appeal for orderId. It posts orderId and
 * reason to /worker/appeals in the session of Api.roleMode, and WorkerAppealSubmitCallback hands
 * the outcome to the main thread.
 */
package app.dialog;

import com.google.gson.JsonObject;
import com.zennerix.app.data.Api;
import com.zennerix.app.ui.my.WorkerCenterActivity;

import java.util.function.Consumer;

import app.profile.WorkerAppealSubmitCallback;

/** 输入框确认后的订单操作；6：以输入的理由对该订单的处罚提交申诉 */
public final class OrderActionCallback implements Consumer<String> {
    public final WorkerCenterActivity activity;
    public final String orderId;

    public OrderActionCallback(int action, WorkerCenterActivity activity, String orderId) {
        this.activity = activity; this.orderId = orderId;
    }

    @Override
    public void accept(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("orderId", orderId);
        // The text is sent as typed, untrimmed; an empty reason is not stopped here.
        body.addProperty("reason", text);
        Api.run(() -> Api.call("POST", "/worker/appeals", body), new WorkerAppealSubmitCallback(activity));
    }
}
