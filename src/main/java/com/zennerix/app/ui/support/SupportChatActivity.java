/*
 * A PlainActivity screen titled 在线客服, with everything else inherited.
 */
package com.zennerix.app.ui.support;

import com.zennerix.app.ui.PlainActivity;

public class SupportChatActivity extends PlainActivity {
    public SupportChatActivity() { super("在线客服"); }
}
