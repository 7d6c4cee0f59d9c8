/*
 * Stand-in for Material's Chip: a checkable chip. onCheckedChangeListenerInternal is the group's
 * own listener (a ChipTag, set by the group it joins), onCheckedChangeListener the one the app sets;
 * each checked change goes through CheckedChangeHandler 1, which tells the group first.
 */
package com.google.android.material.chip;

import android.content.Context;
import android.widget.CheckBox;

import app.shop.callbacks.CheckedChangeHandler;
import selection.ChipTag;

public class Chip extends CheckBox {
    public ChipTag onCheckedChangeListenerInternal;
    public OnCheckedChangeListener onCheckedChangeListener;

    public Chip(Context context) {
        super(context);
        super.setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }
}
