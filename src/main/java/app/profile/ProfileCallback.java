package app.profile;

import com.zennerix.app.data.Api;
import com.zennerix.app.model.Profile;

/**
 * Profile request callback: binds the loaded profile; on failure, unless the login check handled it,
 * falls back to the cached Api.me or shows a load-failure text.
 */
public final class ProfileCallback implements Api.Cb {
    public final ProfileFragment screen;

    public ProfileCallback(ProfileFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void ok(Object data) {
        Profile p = (Profile) data;
        ProfileFragment prof = this.screen;
        // The profile is not bound when prof.isAdded() is false.
        if (!prof.isAdded()) return;
        prof.bindProfile(p);
    }

    @Override
    public final void fail(String msg) {
        fail(msg, "");
    }

    @Override
    public final void fail(String msg, String err) {
        ProfileFragment prof = this.screen;
        // Nothing more to do when the login check handled the error.
        if (ProfileFragment.handleLoginRequired(prof, err)) return;
        // The login check runs before the isAdded() guard, so it sees every failure.
        if (!prof.isAdded()) return;
        // Fall back to the cached profile when it has a nickname.
        if (Api.me != null && Api.me.nick != null && !Api.me.nick.isEmpty()) {
            prof.bindProfile(Api.me);
        } else {
            // Shown only when there is no cached profile or its nickname is null or empty.
            prof.nameView.setText("资料加载失败");
        }
    }
}
