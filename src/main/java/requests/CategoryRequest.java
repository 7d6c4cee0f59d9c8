/*
 * Callable that runs one of two network calls, chosen by index, with a and b as its two string
 * arguments. Index 8 fetches a wallet period bill by type and key. Index 6 renames a shop category
 * through the merchant API.
 */
package requests;

import com.zennerix.app.data.Api;

import java.util.concurrent.Callable;

/** 8: the wallet bill of period (type, key); 6: rename category (id, name). */
public final class CategoryRequest implements Callable<Object> {
    public final String a, b;
    public final int index;

    public CategoryRequest(String a, String b, int index) {
        this.a = a;
        this.b = b;
        this.index = index;
    }

    @Override
    public Object call() {
        switch (index) {
            case 8:
                // a and b are concatenated into the query string exactly as given.
                return Api.call("GET", "/wallet/period?type=" + a + "&key=" + b, null);
            case 6:
                com.google.gson.JsonObject body = new com.google.gson.JsonObject();
                body.addProperty("id", a);
                body.addProperty("name", b);
                // The rename goes through Api.merchant, unlike the period fetch, which uses the
                // plain Api.call.
                return Api.merchant("POST", "/shop/categories/rename", body);
            default:
                // Any other index throws, so callers must pass 6 or 8.
                throw new IllegalArgumentException("CategoryRequest " + index);
        }
    }
}
