/*
 * Click listener tied to an AppDialog and an index. Only index 7 acts, by dismissing the dialog,
 * and every other index does nothing.
 */
package listeners;

import android.view.View;

import dialog.AppDialog;

/** Clicks on a sheet's controls; 7 closes the sheet. */
public final class ListenerFactory implements View.OnClickListener {
    public final AppDialog dialog;
    public final int index;

    public ListenerFactory(AppDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (index == 7) dialog.dismiss();
    }
}
