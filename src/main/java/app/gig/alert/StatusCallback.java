/*
 * Stores the status reply in IncentiveActivity and redraws only while loadedPage is 0. Failures
 * are ignored, so the previous status stays in place.
 */
package app.gig.alert;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.gig.IncentiveActivity;
import com.google.gson.JsonObject;

public final class StatusCallback implements Api.Cb {

    public final IncentiveActivity activity;

    public StatusCallback(IncentiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ok(Object result) {
        final JsonObject body = (JsonObject) result;
        activity.status = body;
        if (activity.loadedPage == 0) activity.refreshViews();
    }

    @Override
    public void fail(String msg) {
    }
}
