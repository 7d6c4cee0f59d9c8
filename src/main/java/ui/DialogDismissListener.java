package ui;

import android.app.Dialog;
import android.content.DialogInterface;

import app.gig.alert.GigAlertManager;

/** 1: a dismissed alert dialog is no longer the manager's, so the next alert may show. */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final GigAlertManager manager;
    public final Dialog dialog;

    public DialogDismissListener(int action, GigAlertManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        if (manager.alertDialog == dialog) manager.alertDialog = null;
    }
}
