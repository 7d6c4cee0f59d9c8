package common;

import com.zennerix.app.model.Order;

/** Told when an order has been paid. */
public interface ResultCallback {
    void onSuccess(Order order);
}
