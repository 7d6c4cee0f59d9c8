/*
 * A PlainActivity screen titled "邀请有礼", with no behaviour of its own.
 */
package com.zennerix.app.ui.invite;

import com.zennerix.app.ui.PlainActivity;

public class InviteActivity extends PlainActivity {
    public InviteActivity() { super("邀请有礼"); }
}
