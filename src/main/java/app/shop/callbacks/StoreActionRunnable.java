package app.shop.callbacks;

import com.zennerix.app.ui.shop.ShopStoreActivity;

/** Run after a store action in place of the plain reload: leaves edit mode, then reloads. */
public final class StoreActionRunnable implements Runnable {
    public final ShopStoreActivity activity;

    public StoreActionRunnable(ShopStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.editing = false;
        activity.reload();
    }
}
