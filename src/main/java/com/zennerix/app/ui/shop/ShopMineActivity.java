/*
 * Builds the merchant's "mine" screen: it passes 4 to setupShopBar and wires the logout button to
 * a confirmation dialog.
 */
package com.zennerix.app.ui.shop;

import android.os.Bundle;

import com.zennerix.app.R;

import app.ui.callbacks.ActionDispatcher;
import base.BaseActivity;
import common.DialogHelper;

/** 商家“我的”：退出登录。 */
public class ShopMineActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_mine);
        setupShopBar(4);
        // The OK button is red and labelled 退出; the cancel button falls back to 取消 and only closes
        // the dialog, so onConfirm runs only after the user taps 退出.
        findViewById(R.id.logoutBtn).setOnClickListener(v -> DialogHelper.showConfirm(this, "🚪", "退出登录",
                "退出后需重新登录商家账号，确定退出吗？", "退出", null, true, new ActionDispatcher(1, this)::onConfirm));
    }
}
