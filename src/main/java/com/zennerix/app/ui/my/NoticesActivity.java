/*
 * A screen whose only content is the title it gives PlainActivity.
 */
package com.zennerix.app.ui.my;

import com.zennerix.app.ui.PlainActivity;

public class NoticesActivity extends PlainActivity {
    public NoticesActivity() { super("消息通知"); }
}
