package app.profile;

import selection.ChipSelectionManager;
import selection.ChipTag;

/** A chip group's own listener, set as each member chip's tag: it holds the group's selection. */
public final class ChipHost implements ChipTag {
    public final ChipSelectionManager selectionManager;

    public ChipHost(ChipSelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }
}
