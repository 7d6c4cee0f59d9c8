/*
 * Fills the shop menu screen from a menu load reply. Both outcomes stop and hide the loading
 * indicator and clear the activity's loading flag. On success the product, category JSON and
 * category name lists are rebuilt from the reply, the selected category is checked, and the
 * category bar and product list are redrawn. On failure the old data stays, and the empty state
 * shows only when no products are held.
 */
package app.shop.callbacks;

import android.animation.ValueAnimator;
import android.view.View;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopMenuActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

import app.util.AppUtils;

public final class ShopMenuLoadCallback implements Api.Cb {
    public final ShopMenuActivity activity;

    public ShopMenuLoadCallback(ShopMenuActivity shopMenu) {
        this.activity = shopMenu;
    }

    @Override
    public void ok(Object obj) {
        JsonObject jsonObject = (JsonObject) obj;
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }

        // The animator is cancelled and dropped before the view is reset, so it cannot change the
        // view afterwards. Alpha is put back to 1 while the view is hidden.
        if (shopMenu.loadingAnimator != null) {
            shopMenu.loadingAnimator.cancel();
            shopMenu.loadingAnimator = null;
        }
        if (shopMenu.loadingView != null) {
            shopMenu.loadingView.setAlpha(1.0F);
            shopMenu.loadingView.setVisibility(View.GONE);
        }
        // All three lists are cleared before parsing, so a reply with neither array leaves the
        // menu empty rather than stale.
        shopMenu.products.clear();
        shopMenu.categoryNames.clear();
        shopMenu.categoryJsons.clear();
        if (jsonObject != null && jsonObject.has("list") && jsonObject.get("list").isJsonArray()) {
            Iterator<JsonElement> it = jsonObject.getAsJsonArray("list").iterator();
            while (it.hasNext()) {
                JsonElement element = it.next();
                // Entries in list that are not JSON objects are skipped.
                if (element.isJsonObject()) {
                    shopMenu.products.add(element.getAsJsonObject());
                }
            }
        }
        if (jsonObject != null && jsonObject.has("categories") && jsonObject.get("categories").isJsonArray()) {
            Iterator<JsonElement> it = jsonObject.getAsJsonArray("categories").iterator();
            while (it.hasNext()) {
                JsonElement element = it.next();
                if (element.isJsonObject()) {
                    JsonObject category = element.getAsJsonObject();
                    String name = ShopMenuActivity.readString("name", category);
                    // A category with an empty name is dropped entirely, while a repeated name
                    // keeps every JSON but is listed once. For example, categories
                    // [{name:A},{name:A},{name:""}] give two JSONs and names [A].
                    if (!name.isEmpty()) {
                        shopMenu.categoryJsons.add(category);
                        if (!shopMenu.categoryNames.contains(name)) {
                            shopMenu.categoryNames.add(name);
                        }
                    }
                }
            }
        }
        // no category list from the server: derive the names from the products
        if (shopMenu.categoryNames.isEmpty()) {
            Iterator<JsonObject> it = shopMenu.products.iterator();
            while (it.hasNext()) {
                JsonObject product = it.next();
                String name = ShopMenuActivity.readString("category", product);
                // A product with no category is grouped under the fixed 招牌 name. For example,
                // products with categories "", "Tea", "" give names [招牌, Tea].
                if (name.isEmpty()) {
                    name = "招牌";
                }
                if (!shopMenu.categoryNames.contains(name)) {
                    shopMenu.categoryNames.add(name);
                }
            }
        }
        // A selected category that is no longer loaded is replaced by 全部 before refreshCategories
        // and refreshList run, so both of them see the reset value.
        if (!"全部".equals(shopMenu.selectedCategory) && !shopMenu.categoryNames.contains(shopMenu.selectedCategory)) {
            shopMenu.selectedCategory = "全部";
        }
        shopMenu.refreshCategories();
        shopMenu.refreshList();
        shopMenu.loading = false;
    }

    @Override
    public void fail(String str) {
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }

        if (shopMenu.loadingAnimator != null) {
            shopMenu.loadingAnimator.cancel();
            shopMenu.loadingAnimator = null;
        }
        if (shopMenu.loadingView != null) {
            shopMenu.loadingView.setAlpha(1F);
            shopMenu.loadingView.setVisibility(View.GONE);
        }
        shopMenu.loading = false;
        if (shopMenu.products.isEmpty()) {
            shopMenu.setEmptyState(true);
        }
        AppUtils.toast(shopMenu, str);
    }
}
