/*
 * Handles the groups reply for IncentiveActivity by storing the "groups" object, or null when it
 * is absent, then redrawing and stopping the refresh spinner. On failure it stops the spinner and
 * toasts the message.
 */
package app.gig.alert;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.gig.IncentiveActivity;
import com.google.gson.JsonObject;

import app.util.AppUtils;

public final class GroupsCallback implements Api.Cb {

    public final IncentiveActivity activity;

    public GroupsCallback(IncentiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ok(Object result) {
        // Assumes Api delivers a JsonObject; any other type throws ClassCastException here.
        final JsonObject body = (JsonObject) result;
        activity.groups = body.has("groups") ? body.getAsJsonObject("groups") : null;
        activity.refreshViews();
        activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void fail(String msg) {
        activity.swipeRefresh.setRefreshing(false);
        AppUtils.toast(activity, msg);
    }
}
