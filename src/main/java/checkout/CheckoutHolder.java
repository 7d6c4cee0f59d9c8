package checkout;

import com.zennerix.app.ui.food.FoodCheckoutActivity;

/** The checkout screen whose order is being paid (ActionDispatcher 4). */
public final class CheckoutHolder {
    public final FoodCheckoutActivity activity;

    public CheckoutHolder(FoodCheckoutActivity activity) { this.activity = activity; }
}
