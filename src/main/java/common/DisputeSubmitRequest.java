/*
 * Holds a review id, a type and a reason. When called, it posts them as a JSON body to
 * /reviews/appeal through Api.merchant and returns that call's result.
 */
package common;

import com.google.gson.JsonObject;
import com.zennerix.app.data.Api;

import java.util.concurrent.Callable;

/** 对一条评价提交申诉（商家会话） */
public final class DisputeSubmitRequest implements Callable<Object> {
    public final String id;
    public final String type;
    public final String reason;

    public DisputeSubmitRequest(String id, String type, String reason) {
        this.id = id; this.type = type; this.reason = reason;
    }

    @Override
    public Object call() {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("type", type);
        body.addProperty("reason", reason);
        return Api.merchant("POST", "/reviews/appeal", body);
    }
}
