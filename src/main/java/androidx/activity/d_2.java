package androidx.activity;

import app.profile.WalletCallback;

/** Runs on the main thread for the callback it holds; 20: after login the profile page loads again. */
public final class d_2 implements Runnable {
    public final int kind;
    public final Object target;

    public d_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 20: {
                WalletCallback cb = (WalletCallback) target;
                cb.screen.refreshData();
                cb.screen.checkVerifyState();
                return;
            }
            case 22:
                ((app.profile.WorkerCenterRefreshCallback) target).activity.actionDone("申诉已撤回");
                return;
            case 23:
                ((app.profile.WorkerCenterRefreshCallback2) target).activity.actionDone("申诉已提交");
                return;
            default:
                throw new IllegalArgumentException("d_2 " + kind);
        }
    }
}
