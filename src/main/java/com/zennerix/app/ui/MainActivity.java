/*
 * Shows two tabs in one activity by switching the visibility of the hall view and the profile
 * host. The ProfileFragment is attached by hand, so this activity passes its own resume and
 * destroy on to it. The profile refreshes only when it is both visible and the activity is
 * resumed, whether that comes from a tab switch or from onResume.
 */
package com.zennerix.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;

import com.zennerix.app.R;

import app.profile.ProfileFragment;

/** The launcher: tab 0 is the order hall, tab 1 the profile page (ProfileFragment), shown first. */
public class MainActivity extends Activity {
    public ProfileFragment profile;
    /**
     * Starting at -1 makes the first selectTab count as a change.
     */
    public int tab = -1;
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        profile = new ProfileFragment();
        profile.attach(this, (ViewGroup) findViewById(R.id.profileHost));
        findViewById(R.id.tabHall).setOnClickListener(v -> selectTab(0));
        findViewById(R.id.tabMine).setOnClickListener(v -> selectTab(1));
        selectTab(1);
    }

    /** Shows tab i; the profile page refreshes each time it comes back. */
    public void selectTab(int i) {
        boolean changed = tab != i;
        tab = i;
        findViewById(R.id.hallView).setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.profileHost).setVisibility(i == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tabHall).setSelected(i == 0);
        findViewById(R.id.tabMine).setSelected(i == 1);
        // Switching to the profile while resumed refreshes it at once. During onCreate, resumed is
        // still false, so onResume does the first refresh. Selecting tab 1 again does nothing.
        if (changed && i == 1 && resumed) profile.onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (tab == 1) profile.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        profile.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ActivityResultLauncher.dispatch sees each result first; the framework handler runs only
        // when it returns false.
        if (!ActivityResultLauncher.dispatch(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
    }
}
