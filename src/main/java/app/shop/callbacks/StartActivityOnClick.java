package app.shop.callbacks;

import android.content.Intent;
import android.view.View;

import base.BaseActivity;

/**
 * Navigation click handler. It opens the target activity and finishes the current one, so screens
 * do not pile up on the back stack.
 */
public final class StartActivityOnClick implements View.OnClickListener {
    public final int currentIndex;
    public final int targetIndex;
    public final BaseActivity activity;
    public final Class target;

    public StartActivityOnClick(int i, int i2, BaseActivity baseActivity, Class cls) {
        this.currentIndex = i;
        this.targetIndex = i2;
        this.activity = baseActivity;
        this.target = cls;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // already on the selected screen
        if (this.currentIndex == this.targetIndex) {
            return;
        }
        BaseActivity baseActivity = this.activity;
        Class cls = this.target;
        baseActivity.startActivity(new Intent(baseActivity, (Class<?>) cls));
        baseActivity.finish();
    }
}
