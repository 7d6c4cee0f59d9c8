/*
 * Stand-in for Material's checkable group (shrunk name): which chips of one group are checked.
 * A deselect that would leave fewer than minSelected checked is refused and the chip checked
 * again; applyChange tells the group's listener.
 */
package selection;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.List;

public final class ChipSelectionManager {
    public final int minSelected;
    public final List<Chip> checked = new ArrayList<>();
    public Runnable onChange;

    public ChipSelectionManager(int minSelected) {
        this.minSelected = minSelected;
    }

    /** True when chip was not checked before. */
    public boolean select(Chip chip) {
        if (checked.contains(chip)) return false;
        checked.add(chip);
        return true;
    }

    /** True when chip was checked and min still holds without it; else it stays checked. */
    public boolean tryDeselect(Chip chip, int min) {
        if (!checked.contains(chip)) return false;
        if (checked.size() <= min) {
            chip.setChecked(true);
            return false;
        }
        checked.remove(chip);
        return true;
    }

    public void applyChange() {
        if (onChange != null) onChange.run();
    }
}
