/*
 * Callable for the profile page's network calls, chosen by kind. Each case issues one GET and
 * converts the answer into the shape its caller expects: a Profile, a VerifyState, a typed list, a
 * raw JsonObject, or a three-slot array for the summary. The summary and profile cases also store
 * the parsed Profile in Api.me, so code that reads the signed-in profile sees the fresh copy.
 * Unknown kinds throw IllegalArgumentException.
 */
package requests;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zennerix.app.data.Api;
import com.zennerix.app.model.Order;
import com.zennerix.app.model.Profile;
import com.zennerix.app.model.Tx;
import com.zennerix.app.model.VerifyState;

import java.util.List;
import java.util.concurrent.Callable;

/** The profile page's requests; the index names the call and the shape of its answer. */
public final class RequestKind implements Callable<Object> {
    public final int kind;

    public RequestKind(int kind) { this.kind = kind; }

    @Override
    public Object call() {
        switch (kind) {
            case 17: {
                // Worker summary: {Profile, wallet with historicalWallet, today's stats}.
                JsonObject r = Api.call("GET", "/profile/summary", null).getAsJsonObject();
                Profile p = Api.GSON.fromJson(r.get("profile"), Profile.class);
                Api.me = p;
                // The slots are profile, wallet, stats in that order. The stats slot is null when
                // the field is absent or not an object, so callers must check it before use.
                return new Object[]{p, r.getAsJsonObject("wallet"),
                        r.has("stats") && r.get("stats").isJsonObject() ? r.getAsJsonObject("stats") : null};
            }
            case 18: {
                Profile p = Api.GSON.fromJson(Api.call("GET", "/profile", null), Profile.class);
                Api.me = p;
                return p;
            }
            case 19:
                return Api.GSON.fromJson(Api.call("GET", "/profile/verify", null), VerifyState.class);
            case 21:
                // The TypeToken keeps the element type, so Gson builds a List of Order objects
                // rather than generic maps. The transactions case works the same way with Tx.
                return Api.GSON.fromJson(Api.call("GET", "/profile/orders", null), new TypeToken<List<Order>>() { }.getType());
            case 22:
                return Api.GSON.fromJson(Api.call("GET", "/profile/transactions", null), new TypeToken<List<Tx>>() { }.getType());
            case 23:
                // The deposit answer is returned as the raw JsonObject, without conversion to a
                // model.
                return Api.call("GET", "/profile/deposit", null).getAsJsonObject();
            default:
                throw new IllegalArgumentException("RequestKind " + kind);
        }
    }
}
