/*
 * A PlainActivity screen titled "信息服务推广", with no behaviour of its own.
 */
package com.zennerix.app.ui.information;

import com.zennerix.app.ui.PlainActivity;

public class InformationServicePromotionActivity extends PlainActivity {
    public InformationServicePromotionActivity() { super("信息服务推广"); }
}
