/*
 * Opens a PlainActivity that shows only the title 外卖订单 (food orders).
 */
package com.zennerix.app.ui.food;

import com.zennerix.app.ui.PlainActivity;

public class FoodOrdersActivity extends PlainActivity {
    public FoodOrdersActivity() { super("外卖订单"); }
}
