/*
 * A PlainActivity screen titled 实名认证, with everything else inherited.
 */
package com.zennerix.app.ui.verify;

import com.zennerix.app.ui.PlainActivity;

public class VerifyActivity extends PlainActivity {
    public VerifyActivity() { super("实名认证"); }
}
