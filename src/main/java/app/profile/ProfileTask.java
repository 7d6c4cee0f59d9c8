/*
 * Runs one of several profile fragment updates, chosen by the step number, when posted or handed
 * over as a callback. Steps 1, 3 and any unmatched value refresh data and then recheck
 * verification state.
 */
package app.profile;

import com.zennerix.app.data.Api;

import requests.RequestKind;

/** 「我的」页的延迟与回调任务 */
public final class ProfileTask implements Runnable {
    public final int step;
    public final ProfileFragment fragment;
    public ProfileTask(ProfileFragment fragment, int step) { this.step = step; this.fragment = fragment;
    }
    @Override
    public final void run() {
        ProfileFragment o = this.fragment;
        switch (step) {
            case 2: {
                if (o.statusView != null) Api.run(new RequestKind(23), new DepositCallback(o));
                return;
            }
            case 0:
                o.applyRoleVisibility();
                return;
            case 4:
                // 8 is View.GONE, so the avatar is hidden and takes no layout space.
                o.avatarView.setVisibility(8);
                return;
            case 1: case 3:
            default:
                o.refreshData(); o.checkVerifyState();
                return;
        }
    }
}
