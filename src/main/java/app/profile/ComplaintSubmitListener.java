/*
 * Handles the confirm button of the appeal dialog: it reads and trims the reason typed into
 * inputField and rejects anything under five characters with a toast. Otherwise it sends a
 * DisputeSubmitRequest built from the review's id, reviewType and the reason, with
 * AppealSubmitCallback receiving the reply. All four fields are fixed in the constructor.
 */
package app.profile;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.my.MyReviewsActivity;
import com.google.gson.JsonObject;

import common.DisputeSubmitRequest;

public final class ComplaintSubmitListener implements DialogInterface.OnClickListener {
    public final EditText  inputField;
    public final String    reviewType;
    public final MyReviewsActivity    activity;
    public final JsonObject review;

    public ComplaintSubmitListener(MyReviewsActivity activity, EditText inputField, JsonObject review, String reviewType) {
        this.inputField = inputField;
        this.reviewType = reviewType;
        this.activity   = activity;
        this.review     = review;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        MyReviewsActivity context = this.activity;
        String reason = this.inputField.getText().toString().trim();
        // length() is taken after trim(), so "  abcd  " counts as 4 and is rejected.
        if (reason.length() < 5) {
            Toast.makeText(context, "请填写至少 5 个字的申诉理由", Toast.LENGTH_SHORT).show();
        } else {
            JsonObject item = this.review;
            // A review without an "id" key still sends the request, with an empty id.
            String itemId = item.has("id") ? item.get("id").getAsString() : "";
            Api.run(new DisputeSubmitRequest(itemId, this.reviewType, reason), new AppealSubmitCallback(context));
        }
    }
}
