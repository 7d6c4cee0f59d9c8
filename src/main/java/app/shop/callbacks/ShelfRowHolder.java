package app.shop.callbacks;

import android.widget.Switch;
import android.widget.TextView;

/** The views of one menu row. */
public final class ShelfRowHolder {
    public TextView name;
    public Switch shelfSwitch;
}
