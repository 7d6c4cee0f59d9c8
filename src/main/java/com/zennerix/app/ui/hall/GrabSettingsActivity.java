/*
 * A PlainActivity screen titled "抢单设置", with no behaviour of its own.
 */
package com.zennerix.app.ui.hall;

import com.zennerix.app.ui.PlainActivity;

public class GrabSettingsActivity extends PlainActivity {
    public GrabSettingsActivity() { super("抢单设置"); }
}
