package app.profile;

import com.zennerix.app.data.Api;
import com.google.gson.JsonObject;

/** Callback whose result is not used: success and failure are both ignored. */
public final class IgnoreResultCallback implements Api.Cb {

    @Override
    public final void ok(Object d) {
        // Throws ClassCastException if the result is not a JsonObject.
        JsonObject res = (JsonObject) d;
    }

    @Override
    public final void fail(String m) {
    }
}
