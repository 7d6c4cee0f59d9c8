/*
 * Stand-in for Material's Snackbar: a bar at the bottom of the screen with a message and an
 * optional action. One bar shows at a time; a new one replaces it. It goes away after its duration
 * (-1 short, 0 long, -2 until dismissed).
 */
package com.google.android.material.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class Snackbar {
    /** The bar showing now, or null. */
    public static Snackbar current;

    /** The bar's view; its child 0 is the SnackbarContentLayout. */
    public final FrameLayout view;
    public boolean hasAction;
    private final ViewGroup parent;
    private final int duration;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new FrameLayout(parent.getContext());
        view.setBackgroundColor(0xFF323232);
        SnackbarContentLayout content = new SnackbarContentLayout(parent.getContext());
        content.getMessageView().setText(text);
        view.addView(content);
    }

    /** A bar for the screen that shows anchor. */
    public static Snackbar make(View anchor, CharSequence text, int duration) {
        ViewGroup found = null;
        for (View v = anchor; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof FrameLayout) {
                found = (ViewGroup) v;
                if (v.getId() == android.R.id.content) break;
            }
        }
        if (found == null) throw new IllegalArgumentException("No suitable parent found from the given view.");
        return new Snackbar(found, text, duration);
    }

    public void show() {
        if (current != null) current.dismiss();
        current = this;
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (duration != -2) new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, duration == 0 ? 2750 : 1500);
    }

    public void dismiss() {
        parent.removeView(view);
        if (current == this) current = null;
    }
}
