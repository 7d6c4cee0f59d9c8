/*
 * A screen with no content but the title given to PlainActivity.
 */
package com.zennerix.app.ui.shop;

import com.zennerix.app.ui.PlainActivity;

public class ShopGateActivity extends PlainActivity {
    public ShopGateActivity() { super("商家入口"); }
}
