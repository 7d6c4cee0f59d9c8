/*
 * Runs one KYC request when called: for kind 0, an image upload followed by recording its URL; for
 * any other kind, just a read of the KYC record. Both go through the merchant session, and the
 * server's answer is returned unchanged.
 */
package common;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.zennerix.app.data.Api;
import com.zennerix.app.ui.common.OnboardingActivity;

import java.util.concurrent.Callable;

/** The merchant's KYC papers: 0 uploads the image at uri and files it under field; else loads them. */
public final class KycUploadApiTask implements Callable<Object> {
    public final OnboardingActivity activity;
    public final Uri uri;
    public final String field;
    public final int kind;

    public KycUploadApiTask(OnboardingActivity activity, Uri uri, String field, int kind) {
        this.activity = activity;
        this.uri = uri;
        this.field = field;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // Any nonzero kind only loads, so uri and field are then unused.
        if (kind != 0) return Api.merchant("GET", "/shop/kyc", null);
        JsonObject body = new JsonObject();
        body.addProperty("field", field);
        // The upload runs first in the same call, so the POST carries the URL it returns.
        body.addProperty("url", Api.upload("shop", activity, uri));
        return Api.merchant("POST", "/shop/kyc", body);
    }
}
