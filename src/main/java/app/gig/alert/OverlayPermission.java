package app.gig.alert;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Drawing over other apps: runs the task once it is allowed, else opens the screen that allows it. */
public final class OverlayPermission {
    private OverlayPermission() { }

    public static void request(Activity activity, Runnable task) {
        if (Settings.canDrawOverlays(activity)) {
            task.run();
            return;
        }
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
