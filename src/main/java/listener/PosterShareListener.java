/*
 * Saves a poster bitmap into the device's shared Pictures collection when the button is tapped.
 * The button is disabled and relabelled first. A background task run through Api.run then inserts
 * a MediaStore image entry and writes the bitmap into it as PNG. SaveAlbumCallback receives the
 * outcome together with the button. Each failing step throws Api.Failure, which sends control to
 * the callback's failure path.
 */
package listener;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopMenuActivity;

import java.io.OutputStream;

import app.shop.callbacks.SaveAlbumCallback;

/** 14: saves the poster to the device's pictures (MediaStore), answered by SaveAlbumCallback. */
public final class PosterShareListener implements View.OnClickListener {
    public final ShopMenuActivity activity;
    public final Bitmap bitmap;
    public final View button;

    public PosterShareListener(ShopMenuActivity activity, Bitmap bitmap, View button, int kind) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        TextView b = (TextView) button;
        // Disabling the button before the task starts stops repeated taps from launching a second
        // save while one is running.
        b.setEnabled(false);
        b.setText("保存中…");
        // The resolver is taken on the click thread and captured by the background task.
        ContentResolver resolver = activity.getContentResolver();
        Api.run(() -> {
            ContentValues values = new ContentValues();
            // The current milliseconds in the display name give each save its own file name, of
            // the form poster_<millis>.png.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "poster_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            // insert returns null when the provider cannot create the entry. That case raises the
            // same failure as a failed write.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) throw new Api.Failure("保存失败", "");
            // try-with-resources closes the stream even when compression fails. A null stream and
            // a false result from compress both count as failure.
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new Api.Failure("保存失败", "");
                }
            }
            // Boolean.TRUE is the success value handed to SaveAlbumCallback.
            return Boolean.TRUE;
        }, new SaveAlbumCallback(activity, b));
    }
}
