package common;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.provider.Settings;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import app.util.AppUtils;

/** Counts an amount up (or down) in a TextView, or sets it at once when the system turns animations off. */
public final class AmountAnimator {
    private AmountAnimator() { }

    public static final TimeInterpolator interpolator = new DecelerateInterpolator(1.5f);

    /** False when the system's animator scale is 0 (animations turned off): values are set directly. */
    public static boolean isEnabled(Context context) {
        return Settings.Global.getFloat(context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
    }

    /** Shows prefix + amount, counting from from to to over 800 ms. */
    public static void animate(TextView view, double from, double to, String prefix) {
        if (!isEnabled(view.getContext()) || from == to) {
            view.setText(prefix + AppUtils.formatAmount(to));
            return;
        }
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(800L);
        a.setInterpolator(interpolator);
        a.addUpdateListener(x -> {
            float f = x.getAnimatedFraction();
            view.setText(prefix + AppUtils.formatAmount(f >= 1f ? to : from + (to - from) * f));
        });
        view.setText(prefix + AppUtils.formatAmount(from));
        a.start();
    }
}
