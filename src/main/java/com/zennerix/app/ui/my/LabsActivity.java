/*
 * A PlainActivity screen titled "实验室", with no behaviour of its own.
 */
package com.zennerix.app.ui.my;

import com.zennerix.app.ui.PlainActivity;

public class LabsActivity extends PlainActivity {
    public LabsActivity() { super("实验室"); }
}
