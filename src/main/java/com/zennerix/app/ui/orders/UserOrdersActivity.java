/*
 * A screen that shows only the title it passes to PlainActivity.
 */
package com.zennerix.app.ui.orders;

import com.zennerix.app.ui.PlainActivity;

public class UserOrdersActivity extends PlainActivity {
    public UserOrdersActivity() { super("我的订单"); }
}
