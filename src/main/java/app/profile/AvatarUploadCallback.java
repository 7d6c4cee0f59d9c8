package app.profile;

import com.zennerix.app.data.Api;
import com.zennerix.app.model.Profile;

/**
 * Avatar upload result: on success the returned Profile is stored in Api.me and shown; failures show the message.
 */
public final class AvatarUploadCallback implements Api.Cb {
    public final AvatarPickCallback flow;

    public AvatarUploadCallback(AvatarPickCallback flow) {
        this.flow = flow;
    }

    @Override
    public final void ok(Object d) {
        // Api.me is replaced before binding so the cached profile matches what is shown; a failure
        // leaves Api.me unchanged.
        Api.me = (Profile) d;
        AvatarPickCallback f = this.flow;
        f.screen.bindProfile(Api.me);
        f.screen.showSnackbar("头像已更新");
    }

    @Override
    public final void fail(String msg) {
        this.flow.screen.showSnackbar(msg);
    }
}
