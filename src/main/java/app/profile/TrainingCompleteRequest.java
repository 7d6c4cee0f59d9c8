/*
 * A Callable for Api.run that reports a finished course with a blocking POST in Api.roleMode's
 * session. It returns the response's data element.
 */
package app.profile;

import com.google.gson.JsonObject;
import com.zennerix.app.data.Api;

import java.util.concurrent.Callable;

/** 上报课程学习完成：课程 id 与阅读秒数 */
public final class TrainingCompleteRequest implements Callable<Object> {
    public final String id;
    public final int seconds;

    public TrainingCompleteRequest(String id, int seconds, int kind) {
        this.id = id; this.seconds = seconds;
    }

    @Override
    public Object call() {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("seconds", seconds);
        // For example, id "c1" with 90 seconds sends {"id":"c1","seconds":90}.
        return Api.call("POST", "/training/complete", body);
    }
}
