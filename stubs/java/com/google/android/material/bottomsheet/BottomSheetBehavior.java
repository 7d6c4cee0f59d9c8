/*
 * Stand-in for Material's BottomSheetBehavior (an outside library): the state of one bottom sheet
 * view. setState(state) sets it (3 expanded, 4 collapsed, 5 hidden: the view is then gone);
 * skipCollapsed skips the collapsed state.
 */
package com.google.android.material.bottomsheet;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class BottomSheetBehavior<V extends View> {
    private static final Map<View, BottomSheetBehavior<?>> ALL = new WeakHashMap<>();

    public final V view;
    public int state = 4;
    public boolean skipCollapsed;

    private BottomSheetBehavior(V view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        return (BottomSheetBehavior<V>) ALL.computeIfAbsent(view, v -> new BottomSheetBehavior<>(view));
    }

    public void setState(int state) {
        this.state = state == 4 && skipCollapsed ? 3 : state;
        view.setVisibility(this.state == 5 ? View.GONE : View.VISIBLE);
    }
}
