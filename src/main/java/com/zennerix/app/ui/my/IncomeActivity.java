/*
 * A PlainActivity screen titled "收入明细", with no behaviour of its own.
 */
package com.zennerix.app.ui.my;

import com.zennerix.app.ui.PlainActivity;

public class IncomeActivity extends PlainActivity {
    public IncomeActivity() { super("收入明细"); }
}
