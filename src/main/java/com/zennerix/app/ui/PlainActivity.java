package com.zennerix.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** A screen that other screens open and whose content is not in this program: it shows its title. */
public abstract class PlainActivity extends Activity {
    public final String title;

    protected PlainActivity(String title) { this.title = title; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(title);
        setContentView(view);
    }
}
