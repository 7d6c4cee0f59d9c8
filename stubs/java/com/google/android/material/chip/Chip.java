/*
 * Stand-in for Material's Chip (shrunk names): a checkable chip. p is the group's own listener
 * (a ChipTag, set by the group it joins), o the listener the app sets; each checked change goes
 * through CheckedChangeHandler 1, which tells the group first and then o.
 */
package com.google.android.material.chip;

import android.content.Context;
import android.widget.CheckBox;

import app.shop.callbacks.CheckedChangeHandler;
import selection.ChipTag;

public class Chip extends CheckBox {
    public ChipTag p;
    public OnCheckedChangeListener o;

    public Chip(Context context) {
        super(context);
        super.setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        o = listener;
    }
}
