package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import app.dialog.OptionItem;
import common.DialogHelper;

/** Small helpers shared by the screens: toasts, amounts, window insets. */
public final class AppUtils {
    private AppUtils() { }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) { toast(context, msg); }

    public static void showMessageDialog(Context context, String title, String msg) {
        DialogHelper.showMessage(context, "", title, msg);
    }

    /** Two decimals: 12.5 gives "12.50". */
    public static String formatAmount(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** Up to two decimals without trailing zeros: 12.50 gives "12.5", 3.00 gives "3". */
    public static String formatMoney(double v) {
        return new BigDecimal(formatAmount(v)).stripTrailingZeros().toPlainString();
    }

    /** The disc behind a nickname's first character. */
    public static Drawable avatarBackground() {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(0xFF3D7BFF);
        return d;
    }

    /** Lets the layout draw under a transparent status bar with dark icons. */
    public static void prepareWindow(Activity activity) {
        Window w = activity.getWindow();
        w.setStatusBarColor(Color.TRANSPARENT);
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Adds the status bar height plus extraDp to the view's top padding. */
    public static void padForStatusBar(Activity activity, View view, int extraDp) {
        if (view == null) return;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int bar = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        int extra = Math.round(extraDp * activity.getResources().getDisplayMetrics().density);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + bar + extra,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void applyTopInset(Activity activity, View view, int extraDp) {
        padForStatusBar(activity, view, extraDp);
    }

    /** Takes a cover view (such as a loading overlay) off the screen; null does nothing. */
    public static void dismiss(View view) {
        if (view == null) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        else view.setVisibility(View.GONE);
    }

    /** The index of the first option marked selected, -1 when none is. */
    public static int selectedIndex(List<OptionItem> options) {
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).selected != 0) return i;
        }
        return -1;
    }

    /** True when the choice needs no action: none (negative) or the one already selected. */
    public static boolean isOptionHandled(Context context, int option, int selected) {
        return option < 0 || option == selected;
    }
}
