/*
 * Loads the store record into ShopStoreActivity. Success stores the reply's store object and
 * redraws the store screen, and failure toasts the error. Both stop once the activity is
 * finishing.
 */
package app.shop.callbacks;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopStoreActivity;
import com.google.gson.JsonObject;

import app.util.AppUtils;

public final class StoreInfoCallback implements Api.Cb {
    public final ShopStoreActivity activity;

    public StoreInfoCallback(ShopStoreActivity shopStore) {
        this.activity = shopStore;
    }

    @Override
    public void fail(String str) {
        ShopStoreActivity shopStore = this.activity;
        if (shopStore.isFinishing()) {
            return;
        }
        AppUtils.toast(shopStore, str);
    }

    @Override
    public void ok(Object o) {
        JsonObject jsonObject = (JsonObject) o;
        ShopStoreActivity shopStore = this.activity;
        if (shopStore.isFinishing()) {
            return;
        }
        // A reply without a store object yields an empty JsonObject, so refreshStore always gets a
        // non-null store.
        shopStore.store = jsonObject.has("store") && jsonObject.get("store").isJsonObject() ? jsonObject.getAsJsonObject("store") : new JsonObject();
        shopStore.refreshStore();
    }
}
