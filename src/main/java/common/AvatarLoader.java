/*
 * load builds the full URL and creates one loader per call. That loader is both the view's outline
 * provider, which clips it to a rounded rect or circle, and the Api callback for the byte fetch.
 * ok decodes the bytes into the view, and a decode or fetch failure runs onFail.
 */
package common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.zennerix.app.data.Api;

/** Loads a server image into an ImageView, corners rounded (or a circle); onFail runs on failure. */
public final class AvatarLoader extends ViewOutlineProvider implements Api.Cb {
    public final ImageView view;
    public final Runnable onFail;
    public final float radiusDp;
    public final boolean circle;

    private AvatarLoader(float radiusDp, ImageView view, Runnable onFail, boolean circle) {
        this.radiusDp = radiusDp;
        this.view = view;
        this.onFail = onFail;
        this.circle = circle;
    }

    /** url may be absolute or relative to Api.baseUrl(). */
    public static void load(float radiusDp, ImageView view, Runnable onFail, String url, boolean circle) {
        // With no URL, onFail runs at once, no request is made and the view is left untouched.
        if (url == null || url.isEmpty()) {
            if (onFail != null) onFail.run();
            return;
        }
        // A URL starting with "http" is used as is. "img/a.png" gets a '/' added after the base
        // URL, and "/img/a.png" is appended directly.
        final String full = url.startsWith("http") ? url : Api.baseUrl() + (url.startsWith("/") ? "" : "/") + url;
        AvatarLoader loader = new AvatarLoader(radiusDp, view, onFail, circle);
        // The clip is set before the fetch, so it already applies when the bitmap arrives.
        view.setOutlineProvider(loader);
        view.setClipToOutline(true);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Api.run(() -> Api.fetchBytes(full), loader);
    }

    public static void load(String url, ImageView view, float radiusDp) {
        load(radiusDp, view, null, url, false);
    }

    @Override
    public void ok(Object d) {
        byte[] bytes = (byte[]) d;
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Bytes that do not decode go through fail, so onFail runs just as for a network failure.
        if (bmp == null) { fail("图片无法解码"); return; }
        view.setImageBitmap(bmp);
    }

    @Override
    public void fail(String msg) {
        if (onFail != null) onFail.run();
    }

    @Override
    public void getOutline(View v, Outline outline) {
        // A circle uses half the shorter side: 80×60 px gives 30. Otherwise radiusDp is scaled by
        // density: 4dp at 2.75 gives 11 px.
        float r = circle ? Math.min(v.getWidth(), v.getHeight()) / 2f
                : radiusDp * v.getResources().getDisplayMetrics().density;
        outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), r);
    }
}
