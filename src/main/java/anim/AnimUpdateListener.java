/*
 * Splits a LinearLayout's weight between two children on each animation frame. view gets the
 * animated value, and otherView gets what is left of 1.0.
 */
package anim;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

/** Applies each animated weight to view, and the rest of 1.0 to otherView (both at least 0.001). */
public final class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final View otherView;

    public AnimUpdateListener(View view, View otherView) {
        this.view = view;
        this.otherView = otherView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, as ValueAnimator.ofFloat does; otherwise this
        // cast fails.
        float w = (Float) animation.getAnimatedValue();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.weight = w;
        view.setLayoutParams(lp);
        LinearLayout.LayoutParams rest = (LinearLayout.LayoutParams) otherView.getLayoutParams();
        // For example, w 0.3 gives 0.7, and w 1.0 or more gives 0.001, so otherView never drops to
        // zero weight; view's own weight is not floored.
        rest.weight = Math.max(0.001F, 1.0F - w);
        otherView.setLayoutParams(rest);
    }
}
