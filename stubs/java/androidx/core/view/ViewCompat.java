/*
 * Stand-in for androidx.core.view.ViewCompat.performReceiveContent: on API 31+ the view's own
 * performReceiveContent (its OnReceiveContentListener); below, no listener takes it. Returns the
 * part of the content that nobody consumed, null when all of it was taken.
 */
package androidx.core.view;

import android.os.Build;
import android.view.ContentInfo;
import android.view.View;

public final class ViewCompat {
    private ViewCompat() { }

    public static Object performReceiveContent(View view, Object content) {
        if (Build.VERSION.SDK_INT >= 31) return view.performReceiveContent((ContentInfo) content);
        return content;
    }
}
