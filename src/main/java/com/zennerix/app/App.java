package com.zennerix.app;

import android.app.Application;

import com.zennerix.app.data.Live;
import com.zennerix.app.data.Prefs;

import app.gig.alert.GigAlertManager;

/** Sets up the settings, then the new-order alerts: they follow every activity and hear the server's events. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.init(this);
        GigAlertManager.instance = new GigAlertManager();
        registerActivityLifecycleCallbacks(GigAlertManager.instance);
        Live.addListener(GigAlertManager.instance);
        Live.connect();
    }
}
