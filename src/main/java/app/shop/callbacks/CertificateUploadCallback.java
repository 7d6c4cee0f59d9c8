/*
 * Handles the result of uploading a certificate image on the store screen. The activity's
 * certificateType picks the slot for the returned URL: "business" fills the business image fields,
 * and any other value fills the ID card fields. Each slot stores the URL and the id extracted from
 * it, then shows the image in the matching view.
 */
package app.shop.callbacks;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopStoreActivity;

import app.util.AppUtils;

public final class CertificateUploadCallback implements Api.Cb {
    public final ShopStoreActivity activity;

    public CertificateUploadCallback(ShopStoreActivity shopStore) {
        this.activity = shopStore;
    }

    @Override
    public void fail(String str) {
        AppUtils.toast(this.activity, str);
    }

    @Override
    public void ok(Object o) {
        String str = (String) o;
        ShopStoreActivity shopStore = this.activity;
        // A null URL is dropped silently, with no toast.
        if (shopStore.isFinishing() || str == null) {
            return;
        }

        if ("business".equals(shopStore.certificateType)) {
            shopStore.businessImage = str;
            shopStore.businessImageId = ShopStoreActivity.extractId(str);
            shopStore.showImage(shopStore.businessImageView, str);
        } else {
            shopStore.idCardImage = str;
            shopStore.idCardImageId = ShopStoreActivity.extractId(str);
            shopStore.showImage(shopStore.idCardImageView, str);
        }
        AppUtils.toast(shopStore, "证件已上传");
    }
}
