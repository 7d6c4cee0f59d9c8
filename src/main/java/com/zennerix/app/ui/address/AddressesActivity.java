/*
 * Opens a PlainActivity that shows only the title 收货地址 (delivery addresses).
 */
package com.zennerix.app.ui.address;

import com.zennerix.app.ui.PlainActivity;

public class AddressesActivity extends PlainActivity {
    public AddressesActivity() { super("收货地址"); }
}
