/*
 * Wraps one numbered server request as a Callable, so callers such as IncentiveActivity can hand
 * it to Api.run; call() switches on the index fixed at construction.
 */
package com.zennerix.app.data;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zennerix.app.model.Tx;

import java.util.List;
import java.util.concurrent.Callable;

/** Requests by index: 11 the wallet page, as {data, List<Tx> transactions or null}; 23 the incentive status. */
public final class ApiRequest implements Callable<Object> {
    public final int index;

    public ApiRequest(int index) {
        this.index = index;
    }

    @Override
    public Object call() {
        switch (index) {
            case 11: {
                JsonObject data = Api.call("GET", "/wallet", null).getAsJsonObject();
                // Only the transactions array is turned into Tx objects, through Gson and a
                // TypeToken for the generic list; a wallet reply without that key gives null, not
                // an empty list.
                List<Tx> txs = data.has("transactions")
                        ? Api.GSON.fromJson(data.get("transactions"), new TypeToken<List<Tx>>() { }.getType()) : null;
                return new Object[]{data, txs};
            }
            case 23:
                return Api.call("GET", "/incentive/status", null);
            default:
                // An unknown index fails only when call() runs, not when the request is built.
                throw new IllegalArgumentException("ApiRequest " + index);
        }
    }
}
