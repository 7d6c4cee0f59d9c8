package app.shop.callbacks;

/** Told the value the merchant picked, such as an order filter. */
public interface ShopDataCallback {
    void onSelected(String value);
}
