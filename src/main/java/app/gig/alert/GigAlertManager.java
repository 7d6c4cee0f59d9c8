/*
 * Turns live order events into an on-screen alert over whichever activity is currently resumed.
 * onEvent passes an event only if the gig-alert preference is on and the user is online. It must
 * be an "order"/"new" event or a "notify" event with subtype broadcast_new or surge_update, and
 * its key must not have been seen before. It then posts an OrderAlertRunnable to that activity's
 * UI thread. The activity callbacks keep currentActivity pointing at the resumed activity. The
 * runnable stores its dialog in alertDialog, and onActivityDestroyed dismisses that dialog when
 * its activity goes away.
 */
package app.gig.alert;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

import com.zennerix.app.data.Api;
import com.zennerix.app.data.Live;
import com.zennerix.app.data.Prefs;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public final class GigAlertManager implements Application.ActivityLifecycleCallbacks, Live.Listener {

    public static GigAlertManager instance;

    /**
     * Recent alert keys, oldest first; markSeen caps the list at 64 entries and is the only method
     * here that touches it.
     */
    public final ArrayList<String> seenKeys = new ArrayList<String>();
    /**
     * The last resumed activity, or null while none is resumed; onEvent reads it from the event
     * thread.
     */
    public Activity currentActivity;
    public Dialog alertDialog;

    @Override
    public void onConnected() {
    }

    @Override
    public void onEvent(String event, String subtype, JsonObject payload) {
        try {
            // Each failed gate returns silently, and any parsing exception below (for example
            // getAsString on a non-primitive) is swallowed by the catch.
            if (!Prefs.get().isGigAlertOn()) return;
            if (Api.me == null || !Api.me.online) return;
            if (payload == null) return;

            final boolean isNewOrder = "order".equals(event) && "new".equals(subtype);
            final boolean isBroadcast = "notify".equals(event)
                    && ("broadcast_new".equals(subtype) || "surge_update".equals(subtype));
            if (!isNewOrder && !isBroadcast) return;

            // The alert needs an "order" object inside the payload; only that inner object is
            // passed on to the runnable.
            if (!payload.has("order") || !payload.get("order").isJsonObject()) return;
            final JsonObject order = payload.getAsJsonObject("order");
            final String id = order.has("") ? order.get("").getAsString() : "";
            if (id.isEmpty()) return;

            String headline = "";
            String subtitle = "";
            if (isNewOrder) {
                final String price = order.has("pricingMode") ? order.get("pricingMode").getAsString() : "fixed";
                // Bidding orders never raise an alert; a missing pricingMode counts as "fixed" and
                // passes.
                if ("bidding".equals(price)) return;
                if (markSeen("new:" + id)) return;
            } else {
                final boolean surge = "surge_update".equals(subtype);
                // Keys differ per kind, so one order can alert once as a new order, once as a
                // broadcast, and once per distinct surge fee: id 42 at fee 5 gives "surge:42:5",
                // and a raise to 8 gives the unseen key "surge:42:8".
                final String marker = surge
                        ? ("surge:" + id + (order.has("surgeFee") ? ":" + order.get("surgeFee").getAsString() : ""))
                        : id;
                if (markSeen(marker)) return;
                headline = surge ? "" : "";
                subtitle = surge ? "加急单加价了" : "";
            }

            // Copied to a local because pause or destroy callbacks may null the field between the
            // checks and the post.
            final Activity act = currentActivity;
            if (act == null || act.isFinishing() || act.isDestroyed()) return;

            act.runOnUiThread(new OrderAlertRunnable(this, act, isBroadcast, order, headline, subtitle));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDisconnected() {
    }

    // Returns true if the key was seen before; only the latest 64 keys are kept.
    public synchronized boolean markSeen(String key) {
        if (seenKeys.contains(key)) return true;
        seenKeys.add(key);
        // Trims from the front, so eviction is first-in first-out: on the 65th key, subList(0, 1)
        // is cleared and the oldest key is dropped.
        if (seenKeys.size() > 64) seenKeys.subList(0, seenKeys.size() - 64).clear();
        return false;
    }

    @Override
    public void onActivityResumed(Activity a) {
        currentActivity = a;
    }

    @Override
    public void onActivityPaused(Activity a) {
        // Cleared only when the paused activity is the tracked one, so a late pause of an older
        // activity can't erase a newer resumed one.
        if (currentActivity == a) currentActivity = null;
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (currentActivity == a) currentActivity = null;
        // The cast expects the dialog's context to be a ContextWrapper around its activity. Its
        // base context is compared with the destroyed activity, so the alert window does not
        // outlive the activity that owns it.
        if (alertDialog != null && a == ((android.content.ContextWrapper) alertDialog.getContext()).getBaseContext()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
