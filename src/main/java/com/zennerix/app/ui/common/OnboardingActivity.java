/*
 * Lets a merchant attach three paper images. Each button stores the field it stands for in
 * pendingUploadField, then opens the image-only picker. The picker's result returns through
 * ActivityResultLauncher to an ActionDispatcher created with 2 and this activity. updateUi redraws
 * every button and the status line from kyc and uploading, so code that changes either must call
 * it again. On start, the screen runs KycUploadApiTask with ShopUploadDoneCallback through
 * Api.run.
 */
package com.zennerix.app.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;

import com.google.gson.JsonObject;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;

import app.ui.callbacks.ActionDispatcher;
import common.KycUploadApiTask;
import common.ShopUploadDoneCallback;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;

/** 商家入驻：上传身份证两面与营业执照，每张选好即上传（ActionDispatcher 2）。 */
public class OnboardingActivity extends Activity {
    /**
     * FIELDS, LABELS and the buttons array share one index order, so entry i of each names the
     * same paper; adding a paper means extending all three.
     */
    static final String[] FIELDS = {"idFront", "idBack", "license"};
    static final String[] LABELS = {"身份证人像面", "身份证国徽面", "营业执照"};

    /** The field whose image the picker is choosing; "" when none waits. */
    public String pendingUploadField = "";
    public boolean uploading;
    /** The papers on file: field → URL. */
    public JsonObject kyc = new JsonObject();
    private Button[] buttons;
    private ActivityResultLauncher picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        picker = new ActivityResultLauncher(new ActionDispatcher(2, this), new PickVisualMedia(), this);
        buttons = new Button[]{findViewById(R.id.kycIdFront), findViewById(R.id.kycIdBack), findViewById(R.id.kycLicense)};
        for (int i = 0; i < FIELDS.length; i++) {
            String field = FIELDS[i];
            buttons[i].setOnClickListener(v -> {
                // A tap during an upload is ignored, so no new pick starts and pendingUploadField
                // keeps its value until that upload is done.
                if (uploading) return;
                pendingUploadField = field;
                PickVisualMediaRequest request = new PickVisualMediaRequest();
                request.mediaType = PickVisualMedia.ImageOnly.INSTANCE;
                picker.launch(request);
            });
        }
        updateUi();
        Api.run(new KycUploadApiTask(this, null, null, 1), new ShopUploadDoneCallback(this, null));
    }

    public void updateUi() {
        // Example: with idFront and license in kyc and no upload running, done is 2 and the status
        // reads 请上传以下资料（2/3）. Once all three are present, it switches to the waiting-for-review
        // text.
        int done = 0;
        for (int i = 0; i < FIELDS.length; i++) {
            boolean has = kyc.has(FIELDS[i]);
            if (has) done++;
            buttons[i].setText(LABELS[i] + (has ? "：已上传，点击更换" : "：点击上传"));
            buttons[i].setEnabled(!uploading);
        }
        ((TextView) findViewById(R.id.kycStatus)).setText(uploading ? "正在上传…"
                : done == FIELDS.length ? "资料已齐全，等待平台审核" : "请上传以下资料（" + done + "/" + FIELDS.length + "）");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!ActivityResultLauncher.dispatch(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
    }
}
