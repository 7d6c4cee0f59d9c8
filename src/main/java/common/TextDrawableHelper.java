package common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

/**
 * Icons beside a TextView's text, sized in dp: a drawable resource, or a "kind" (an emoji's code
 * point) drawn as a picture; and styled text from simple markup.
 */
public final class TextDrawableHelper {
    private TextDrawableHelper() { }

    /** A badge after the text (the end side). */
    public static void setIcon(TextView view, int drawableRes, int sizeDp) {
        place(view, view.getContext().getDrawable(drawableRes), sizeDp, 2);
    }

    /** An icon before the text (the start side), as on a button. */
    public static void applyStyle(TextView view, int drawableRes, int sizeDp) {
        place(view, view.getContext().getDrawable(drawableRes), sizeDp, 0);
    }

    /**
     * The kind of a text that is one emoji alone (variation selector allowed): its code point;
     * 0 for any other text, which is shown as text.
     */
    public static int kindOf(String text) {
        if (text == null || text.isEmpty()) return 0;
        String s = text.trim().replace("\uFE0F", "");
        if (s.isEmpty() || s.codePointCount(0, s.length()) != 1) return 0;
        int cp = s.codePointAt(0);
        int type = Character.getType(cp);
        return type == Character.OTHER_SYMBOL || type == Character.MATH_SYMBOL ? cp : 0;
    }

    /** Draws kind's emoji, sizeDp high, above the text. */
    public static void applyKind(TextView view, int kind, int sizeDp) {
        int px = Math.max(1, Math.round(sizeDp * view.getResources().getDisplayMetrics().density));
        Bitmap bmp = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(px * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(bmp).drawText(new String(Character.toChars(kind)), px / 2f, px * 0.8f, paint);
        place(view, new BitmapDrawable(view.getResources(), bmp), sizeDp, 1);
    }

    /** The text with its simple markup (&lt;b&gt;, &lt;font&gt;…) applied; null gives "". */
    public static CharSequence styled(String text) {
        return text == null ? "" : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }

    /** side: 0 start, 1 top, 2 end. */
    private static void place(TextView view, Drawable d, int sizeDp, int side) {
        if (d == null) return;
        int px = Math.round(sizeDp * view.getResources().getDisplayMetrics().density);
        d.setBounds(0, 0, px, px);
        view.setCompoundDrawablePadding(px / 3);
        view.setCompoundDrawablesRelative(side == 0 ? d : null, side == 1 ? d : null, side == 2 ? d : null, null);
    }
}
