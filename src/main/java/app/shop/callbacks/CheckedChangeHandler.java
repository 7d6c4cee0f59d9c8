/*
 * One listener class serves two roles, chosen by the type code. With type 0, a checked change on
 * the store form makes ShopStoreActivity refresh its fields. With any other type the target is a
 * Chip, and its change goes first to the selection manager of its ChipHost. The target is held as
 * KeyEvent.Callback so either an activity or a view fits, and a mismatched type and target fails
 * the cast.
 */
package app.shop.callbacks;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.zennerix.app.ui.shop.ShopStoreActivity;
import com.google.android.material.chip.Chip;

import app.profile.ChipHost;
import selection.ChipSelectionManager;
import selection.ChipTag;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final KeyEvent.Callback target;

    public CheckedChangeHandler(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // type 0: a toggle on the store form; otherwise the target is a chip in a selection group
        switch (this.type) {
            case 0:
                ((ShopStoreActivity) this.target).refreshFields();
                break;
            default:
                Chip chip = (Chip) this.target;
                ChipTag chipTag = chip.onCheckedChangeListenerInternal;
                if (chipTag != null) {
                    ChipHost chipHost = (ChipHost) chipTag;
                    ChipSelectionManager selectionManager = chipHost.selectionManager;
                    // Checking asks the manager to select the chip, and unchecking asks it to
                    // deselect, passing the manager's own minSelected. applyChange runs only when
                    // that call returns true.
                    boolean changed = isChecked ? selectionManager.select(chip) : selectionManager.tryDeselect(chip, selectionManager.minSelected);
                    if (changed) {
                        chipHost.selectionManager.applyChange();
                    }
                }
                // When chip.onCheckedChangeListener is set, it gets the same event after the selection handling above.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.onCheckedChangeListener;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
                    break;
                }
                break;
        }
    }
}
