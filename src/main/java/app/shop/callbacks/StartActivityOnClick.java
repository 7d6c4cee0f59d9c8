/*
 * Click handler for a navigation entry. When the clicked index differs from the current screen's
 * index, it starts the target activity and finishes the current one, so screens replace each other
 * rather than stacking. Clicking the current screen's own entry does nothing.
 */
package app.shop.callbacks;

import android.content.Intent;
import android.view.View;

import base.BaseActivity;

public final class StartActivityOnClick implements View.OnClickListener {
    public final int currentIndex;
    public final int targetIndex;
    public final BaseActivity activity;
    public final Class target;

    public StartActivityOnClick(int currentIndex, int targetIndex, BaseActivity activity, Class target) {
        this.currentIndex = currentIndex;
        this.targetIndex = targetIndex;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // already on the selected screen
        if (this.currentIndex == this.targetIndex) {
            return;
        }
        activity.startActivity(new Intent(activity, (Class<?>) target));
        activity.finish();
    }
}
