package app.profile;

import com.zennerix.app.data.Api;
import com.zennerix.app.model.VerifyState;

/**
 * Callback for the verification status: stores the verified flag, real name and status text, then refreshes the status display.
 */
public final class VerifyStateCallback implements Api.Cb {

    public final ProfileFragment screen;

    public VerifyStateCallback(ProfileFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void ok(Object d) {
        VerifyState vs = (VerifyState) d;
        // The real name is only used when verified and not empty or "—".
        this.screen.isVerified = vs.verified;
        this.screen.nickOverride = (vs.verified && vs.realName != null && !vs.realName.isEmpty() && !"—".equals(vs.realName)) ? vs.realName : null;
        // Verified takes precedence over any latest submission. Otherwise only "pending" and
        // "reject" get their own texts, and any other or missing status shows unverified.
        String certText;
        if (vs.verified) certText = "已认证";
        else if (vs.latest != null && "pending".equals(vs.latest.status)) certText = "审核中";
        else if (vs.latest != null && "reject".equals(vs.latest.status)) certText = "已驳回";
        else certText = "未认证";
        this.screen.certStatus = certText;
        // The name view is overwritten only when there is a real name; otherwise the current name
        // text stays.
        if (this.screen.nickOverride != null && !this.screen.nickOverride.isEmpty()) {
            this.screen.nameView.setText(this.screen.nickOverride);
        }
        this.screen.updateVerifyStatus();
    }

    @Override
    public final void fail(String msg) {
        // Keep an existing status text; otherwise show the load failure.
        if (this.screen.certStatus == null || this.screen.certStatus.isEmpty()) {
            this.screen.certStatus = "认证状态加载失败";
        }
        // Refreshes even on failure so the kept or failure text is shown.
        this.screen.updateVerifyStatus();
    }
}
