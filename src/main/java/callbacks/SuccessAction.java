/*
 * Runs only for index 5. It loads the wallet data with a blocking request, picks the figures out
 * of the response, and posts them to the main thread.
 */
package callbacks;

import com.google.gson.JsonObject;
import com.zennerix.app.data.Api;
import com.zennerix.app.data.ApiRequest;
import com.zennerix.app.ui.wallet.WalletActivity;

import java.util.List;

import wallet.WalletBalanceUpdater;
import wallet.WalletLoadCallback;

/** 5: on a worker thread, fetches the wallet page and posts its figures to WalletBalanceUpdater. */
public final class SuccessAction implements Runnable {
    public final int index;
    public final WalletActivity activity;

    public SuccessAction(int index, WalletActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any other index does nothing.
        if (index != 5) return;
        Object[] r;
        try {
            // The result is an array: [0] is the wallet JsonObject and [1] the list or null.
            r = (Object[]) new ApiRequest(11).call();
        } catch (RuntimeException e) {
            // A failure is handed to WalletLoadCallback on the main thread, and the figures are
            // not posted.
            Api.post(() -> new WalletLoadCallback(activity).fail(e.getMessage()));
            return;
        }
        JsonObject d = (JsonObject) r[0];
        // historicalWallet wins when present as an object; otherwise wallet is used. If neither is
        // present, w is null and the balance becomes 0.
        JsonObject w = obj(d, "historicalWallet") != null ? obj(d, "historicalWallet") : obj(d, "wallet");
        JsonObject inc = obj(d, "income"), hs = obj(d, "historicalSummary");
        // Falls back from income.totalEarn to historicalSummary.totalEarn to 0. For example, with
        // no income and historicalSummary {totalEarn: 120}, total is 120.
        double total = num(inc, "totalEarn", num(hs, "totalEarn", 0));
        // A null list becomes an empty one.
        Api.post(new WalletBalanceUpdater(activity, num(w, "balance", 0), total, num(inc, "monthEarn", 0),
                r[1] == null ? List.of() : (List) r[1]));
    }

    private static JsonObject obj(JsonObject d, String key) {
        // Returns null when the key is absent or its value is not an object, so num can treat both
        // as missing.
        return d.has(key) && d.get(key).isJsonObject() ? d.getAsJsonObject(key) : null;
    }

    private static double num(JsonObject o, String key, double def) {
        // A null object or an absent key gives def.
        return o != null && o.has(key) ? o.get(key).getAsDouble() : def;
    }
}
