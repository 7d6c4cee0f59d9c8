/*
 * Posted to the main thread by a callback that has no data to pass on. kind decides how target is
 * cast and what the screen is told.
 */
package app.task;

import app.profile.AppealWithdrawCallback;
import app.profile.WalletCallback;
import app.profile.WorkerAppealSubmitCallback;

/** Runs on the main thread for the callback it holds; 20: after login the profile page loads again. */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 20: {
                WalletCallback cb = (WalletCallback) target;
                // Data is refreshed before the verification state is checked.
                cb.screen.refreshData();
                cb.screen.checkVerifyState();
                return;
            }
            case 22:
                ((AppealWithdrawCallback) target).activity.actionDone("申诉已撤回");
                return;
            case 23:
                ((WorkerAppealSubmitCallback) target).activity.actionDone("申诉已提交");
                return;
            default:
                // Unknown kinds throw rather than doing nothing.
                throw new IllegalArgumentException("CallbackRunnable " + kind);
        }
    }
}
