/*
 * A screen whose only content is the fixed title passed to PlainActivity.
 */
package com.zennerix.app.ui.my;

import com.zennerix.app.ui.PlainActivity;

public class SettingsActivity extends PlainActivity {
    public SettingsActivity() { super("设置"); }
}
