/*
 * Handles the result of generating a poster bitmap. Both outcomes restore the generate button: it
 * is enabled, its label is reset and the poster icon is reapplied with 14. On success the bitmap
 * is shown in a new dialog built from dialog_poster, and the dialog's save view gets a
 * PosterShareListener holding the same bitmap. On failure the error is toasted instead.
 */
package app.shop.callbacks;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennerix.app.R;
import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopMenuActivity;

import listener.PosterShareListener;
import common.TextDrawableHelper;
import app.util.AppUtils;
import dialog.AppDialog;

public final class PosterCallback implements Api.Cb {
    public final ShopMenuActivity activity;
    public final TextView button;

    public PosterCallback(ShopMenuActivity shopMenu, TextView textView) {
        this.activity = shopMenu;
        this.button = textView;
    }

    @Override
    public void ok(Object o) {
        Bitmap bitmap = (Bitmap) o;
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }

        this.button.setEnabled(true);
        this.button.setText("生成海报");
        TextDrawableHelper.applyStyle(this.button, R.drawable.ic_poster, 14);
        // show the generated poster with a save button
        AppDialog dialog = new AppDialog(shopMenu);
        View view = LayoutInflater.from(shopMenu).inflate(R.layout.dialog_poster, null);
        ((ImageView) view.findViewById(R.id.posterImage)).setImageBitmap(bitmap);
        View saveButton = view.findViewById(R.id.posterSave);
        // The save view is passed to its own listener along with the bitmap, so the listener gets
        // both the image and the view it is attached to.
        saveButton.setOnClickListener(new PosterShareListener(shopMenu, bitmap, saveButton, 14));
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void fail(String str) {
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }

        this.button.setEnabled(true);
        this.button.setText("生成海报");
        TextDrawableHelper.applyStyle(this.button, R.drawable.ic_poster, 14);
        AppUtils.toast(this.activity, str);
    }
}
