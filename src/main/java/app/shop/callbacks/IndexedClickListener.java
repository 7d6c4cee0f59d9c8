package app.shop.callbacks;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** A notice's action button; 13: runs the action, then takes the notice down. */
public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final Snackbar bar;
    public final View.OnClickListener action;

    public IndexedClickListener(int kind, Snackbar bar, View.OnClickListener action) {
        this.kind = kind;
        this.bar = bar;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.onClick(v);
        bar.dismiss();
    }
}
