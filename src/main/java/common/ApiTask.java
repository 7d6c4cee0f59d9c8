package common;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.zennerix.app.data.Api;
import com.zennerix.app.model.Profile;

import java.util.concurrent.Callable;

import androidx.fragment.app.Fragment;

/**
 * Avatar and certificate uploads: 9 uploads the picked avatar image and returns its URL, 15 sets
 * that URL as the avatar and returns the Profile, 16 uploads a certificate image and returns its URL.
 */
public final class ApiTask implements Callable<Object> {
    public final int kind;
    public final Context context;
    public final Uri uri;
    public final String url;

    /** owner is the profile fragment (9) or the store screen (16). */
    public ApiTask(int kind, Object owner, Uri uri) {
        this.kind = kind;
        this.context = owner instanceof Fragment ? ((Fragment) owner).requireContext() : (Context) owner;
        this.uri = uri;
        this.url = null;
    }

    public ApiTask(String url, int kind) {
        this.kind = kind;
        this.context = null;
        this.uri = null;
        this.url = url;
    }

    @Override
    public Object call() {
        if (kind == 15) {
            JsonObject body = new JsonObject();
            body.addProperty("url", url);
            return Api.GSON.fromJson(Api.call("POST", "/profile/avatar", body), Profile.class);
        }
        // 16 uploads a store certificate, in the merchant's session; 9 the avatar, in the app's.
        return Api.upload(kind == 16 ? "shop" : Api.roleMode, context, uri);
    }
}
