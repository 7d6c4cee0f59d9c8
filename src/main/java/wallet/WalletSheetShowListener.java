/*
 * When the dialog shows, finds its sheetContainer and expands that bottom sheet, setting
 * skipCollapsed so it does not stop at the collapsed state.
 */
package wallet;

import dialog.AppDialog;

import android.content.DialogInterface;
import android.view.View;

import com.zennerix.app.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class WalletSheetShowListener implements DialogInterface.OnShowListener {
    @Override
    public void onShow(DialogInterface d) {
        View b = ((AppDialog) d).findViewById(R.id.sheetContainer);
        // When the dialog has no sheetContainer, nothing happens.
        if (b != null) {
            BottomSheetBehavior<View> sh = BottomSheetBehavior.from(b);
            // expanded
            sh.setState(3);
            sh.skipCollapsed = true;
        }
    }
}
