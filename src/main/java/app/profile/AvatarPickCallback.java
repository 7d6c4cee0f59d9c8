package app.profile;

import common.ApiTask;
import com.zennerix.app.data.Api;

/**
 * Avatar change flow: receives the picked image as a String and starts the upload;
 * AvatarUploadCallback handles the upload result.
 */
public final class AvatarPickCallback implements Api.Cb {
    public final ProfileFragment screen;

    public AvatarPickCallback(ProfileFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void ok(Object d) {
        String uriStr = (String) d;
        // A failed pick only shows its message and never starts an upload; the picked string goes
        // to ApiTask with index 15.
        Api.run(new ApiTask(uriStr, 15), new AvatarUploadCallback(this));
    }

    @Override
    public final void fail(String msg) {
        this.screen.showSnackbar(msg);
    }
}
