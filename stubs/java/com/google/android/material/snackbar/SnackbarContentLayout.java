/*
 * Stand-in for Material's SnackbarContentLayout: a row with the message text and the action
 * button (hidden until an action is set). Just the members this app calls.
 */
package com.google.android.material.snackbar;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SnackbarContentLayout extends LinearLayout {
    private final TextView message;
    private final Button action;

    public SnackbarContentLayout(Context context) {
        super(context);
        message = new TextView(context);
        message.setTextColor(0xFFFFFFFF);
        action = new Button(context);
        action.setVisibility(View.GONE);
        addView(message, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(action);
    }

    public TextView getMessageView() { return message; }

    public Button getActionView() { return action; }
}
