package ui;

import android.app.Dialog;
import android.view.View;

/** The alert dialog's close (15) and later (16) buttons: both dismiss it. */
public final class DialogActionListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogActionListener(Dialog dialog, int action) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
