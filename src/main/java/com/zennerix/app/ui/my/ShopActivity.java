/*
 * A screen showing nothing but the title it hands PlainActivity's constructor.
 */
package com.zennerix.app.ui.my;

import com.zennerix.app.ui.PlainActivity;

public class ShopActivity extends PlainActivity {
    public ShopActivity() { super("商城"); }
}
