/*
 * Shows the dish text passed in by FoodShopActivity. On Pay, it sends shopId and itemId from the
 * same intent to /food/orders through Payment.buy, tagged food. The callback is an
 * ActionDispatcher created with 4 around a CheckoutHolder for this activity.
 */
package com.zennerix.app.ui.food;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennerix.app.R;

import app.ui.callbacks.ActionDispatcher;
import checkout.CheckoutHolder;
import payment.Payment;

/** Orders one dish (extras shopId, itemId, text) and pays for it; once paid, ActionDispatcher 4 opens the orders. */
public class FoodCheckoutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_checkout);
        ((TextView) findViewById(R.id.checkoutItem)).setText(getIntent().getStringExtra("text"));
        findViewById(R.id.checkoutPay).setOnClickListener(v -> {
            JsonObject body = new JsonObject();
            // An extra missing from the intent becomes a JSON null in the body.
            body.addProperty("shopId", getIntent().getStringExtra("shopId"));
            body.addProperty("itemId", getIntent().getStringExtra("itemId"));
            Payment.buy(this, "/food/orders", body, "food", new ActionDispatcher(4, new CheckoutHolder(this)));
        });
    }
}
