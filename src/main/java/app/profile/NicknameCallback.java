package app.profile;

import com.zennerix.app.data.Api;
import com.zennerix.app.model.Profile;

/** Nickname update result: store the returned profile in Api.me, re-render it, and show a snackbar. */
public final class NicknameCallback implements Api.Cb {
    public final ProfileFragment screen;

    public NicknameCallback(ProfileFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void ok(Object d) {
        // Api.me is updated first, so the later cached-profile fallbacks bind this new nickname; a
        // failure leaves Api.me unchanged.
        Api.me = (Profile) d;
        this.screen.bindProfile(Api.me);
        this.screen.showSnackbar("昵称已更新");
    }

    @Override
    public final void fail(String msg) {
        this.screen.showSnackbar(msg);
    }
}
