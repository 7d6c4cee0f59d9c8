/*
 * Handles the result of the optional image upload in the shop menu's edit form. On both outcomes
 * the upload button, when present, is re-enabled and given a new label. On success the returned
 * URL is stored on the activity as uploadedImageUrl and loaded into the preview view, if there is
 * one.
 */
package app.shop.callbacks;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopMenuActivity;

import common.AvatarLoader;
import app.util.AppUtils;

public final class ImageUploadCallback implements Api.Cb {
    public final ShopMenuActivity activity;

    public ImageUploadCallback(ShopMenuActivity shopMenu) {
        this.activity = shopMenu;
    }

    @Override
    public void fail(String str) {
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }

        if (shopMenu.uploadButton != null) {
            shopMenu.uploadButton.setEnabled(true);
            shopMenu.uploadButton.setText("选择图片（可选）");
        }
        AppUtils.toast(shopMenu, str);
    }

    @Override
    public void ok(Object o) {
        String uploadedUrl = (String) o;
        ShopMenuActivity shopMenu = this.activity;
        if (shopMenu.isFinishing()) {
            return;
        }

        if (shopMenu.uploadButton != null) {
            shopMenu.uploadButton.setEnabled(true);
            shopMenu.uploadButton.setText("更换图片");
        }
        // A null result is stored as an empty string. For example, if baseUrl() returns B, a
        // result of B + "/img/a.jpg" is stored as "/img/a.jpg", while a URL that does not start
        // with B is kept whole.
        if (uploadedUrl == null) {
            uploadedUrl = "";
        } else {
            // keep only the path relative to the API host
            String baseUrl = Api.baseUrl();
            if (uploadedUrl.startsWith(baseUrl)) {
                uploadedUrl = uploadedUrl.substring(baseUrl.length());
            }
        }
        shopMenu.uploadedImageUrl = uploadedUrl;
        if (shopMenu.uploadPreview != null) {
            AvatarLoader.load(shopMenu.uploadedImageUrl, shopMenu.uploadPreview, 10.0F);
        }
    }
}
