/*
 * Reads the "deposit" object from a JSON response and writes one of four states into the profile's
 * status text: not required, exempt, paid with the frozen amount, or due with the amount owed. A
 * response without a deposit object, or any failure, leaves the text unchanged.
 */
package app.profile;

import android.widget.TextView;

import com.zennerix.app.data.Api;
import com.google.gson.JsonObject;

import common.AmountFormatter;

/** Fetch deposit payment status and update status text. */
public final class DepositCallback implements Api.Cb {
    public final ProfileFragment screen;

    public DepositCallback(ProfileFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void ok(Object d) {
        JsonObject r = (JsonObject) d;
        ProfileFragment prof = this.screen;
        // Returns before reading anything when prof.isAdded() is false.
        if (!prof.isAdded()) return;
        if (r.has("deposit") && r.get("deposit").isJsonObject()) {
            JsonObject dep = r.getAsJsonObject("deposit");
            // A missing "required" counts as true, while missing "exempt" and "ready" count as
            // false, so an empty deposit object shows "待缴 ¥" with a due amount of 0.0.
            boolean required = !dep.has("required") || dep.get("required").getAsBoolean();
            boolean exempt = dep.has("exempt") && dep.get("exempt").getAsBoolean();
            boolean ready = dep.has("ready") && dep.get("ready").getAsBoolean();
            double amount = dep.has("frozen") ? dep.get("frozen").getAsDouble() : 0.0;
            double due = dep.has("amount") ? dep.get("amount").getAsDouble() : 0.0;
            // The check order sets precedence: a deposit that is required, exempt and ready shows
            // "已豁免", not the paid amount.
            if (!required) prof.statusView.setText("无需缴纳");
            else if (exempt) prof.statusView.setText("已豁免");
            else if (ready) AmountFormatter.setAmountText(amount, "已缴 ¥", prof.statusView);
            else AmountFormatter.setAmountText(due, "待缴 ¥", prof.statusView);
        }
    }
    @Override
    public final void fail(String m) { }
}
