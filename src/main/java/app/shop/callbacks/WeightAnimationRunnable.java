/*
 * Gives two views in a LinearLayout complementary weights, so the first shows a share of the row
 * and the other takes the rest; it is built with the stats screen as its context.
 * AmountAnimator.isEnabled decides whether the change animates or is applied at once.
 */
package app.shop.callbacks;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zennerix.app.ui.shop.ShopStatsActivity;

import anim.AnimUpdateListener;
import common.AmountAnimator;

public final class WeightAnimationRunnable implements Runnable {
    public final View view;
    public final float weight;
    public final View otherView;
    public final Context context;

    public WeightAnimationRunnable(ShopStatsActivity context, View view, float weight, View otherView) {
        this.context = context;
        this.view = view;
        this.weight = weight;
        this.otherView = otherView;
    }

    @Override
    public void run() {
        if (AmountAnimator.isEnabled(this.context)) {
            // While animations are enabled, the weight animates over 320 ms from a near-zero start.
            // AnimUpdateListener applies each value to both views.
            ValueAnimator animator = ValueAnimator.ofFloat(0.001F, Math.max(this.weight, 0.001F));
            animator.setDuration(320L);
            animator.setInterpolator(AmountAnimator.interpolator);
            animator.addUpdateListener(new AnimUpdateListener(this.view, this.otherView));
            animator.start();
            return;
        }
        // set the final weights directly, without animation
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.view.getLayoutParams();
        // Both weights are floored at 0.001 so that neither view collapses. For example, weight
        // 0.25 gives 0.25 and 0.75, weight 1.2 gives 1.2 and 0.001, and weight 0 gives 0.001 and
        // 1.0.
        layoutParams.weight = Math.max(this.weight, 0.001F);
        this.view.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams0 = (LinearLayout.LayoutParams) this.otherView.getLayoutParams();
        layoutParams0.weight = Math.max(0.001F, 1.0F - this.weight);
        this.otherView.setLayoutParams(layoutParams0);
    }
}
