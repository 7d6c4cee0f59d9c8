package app.shop.callbacks;

/** Told when the merchant confirms an action. */
public interface ShopActionCallback {
    void onConfirm();
}
