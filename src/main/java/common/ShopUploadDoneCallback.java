/*
 * Finishes a KycUploadApiTask on the onboarding screen. Both outcomes clear uploading and call
 * updateUi, and a success first replaces kyc with the answer's "kyc" object.
 */
package common;

import com.google.gson.JsonObject;
import com.zennerix.app.data.Api;
import com.zennerix.app.ui.common.OnboardingActivity;

import app.util.AppUtils;

/** Answer of KycUploadApiTask: the papers on file are shown; field is the one just uploaded, or null. */
public final class ShopUploadDoneCallback implements Api.Cb {
    public final OnboardingActivity activity;
    public final String field;

    public ShopUploadDoneCallback(OnboardingActivity activity, String field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void ok(Object d) {
        // Nothing is touched once the screen is closing.
        if (activity.isFinishing()) return;
        activity.uploading = false;
        activity.kyc = ((JsonObject) d).getAsJsonObject("kyc");
        activity.updateUi();
        // Only an upload, where field is set, gets the 已上传 toast; a plain load stays silent.
        if (field != null) AppUtils.toast(activity, "已上传");
    }

    @Override
    public void fail(String msg) {
        if (activity.isFinishing()) return;
        activity.uploading = false;
        activity.updateUi();
        // On failure the previous kyc stays, and the error message is shown.
        AppUtils.toast(activity, msg);
    }
}
