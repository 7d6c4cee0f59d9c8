/*
 * A Callable for Api.run: a blocking GET of /training/courses in Api.roleMode's session, returning
 * the data element.
 */
package app.profile;

import com.zennerix.app.data.Api;

import java.util.concurrent.Callable;

/** 培训课程列表（5）：list、requiredTotal、requiredDone */
public final class TrainingListRequest implements Callable<Object> {
    public TrainingListRequest(int kind) { }

    @Override
    public Object call() { return Api.call("GET", "/training/courses", null); }
}
