/*
 * Keeps one SharedPreferences wrapper for the whole process: init builds it, get hands it out, and
 * the accessors read and write keys in the private file named zennerix. Writes use apply, so they
 * return before the file is written.
 */
package com.zennerix.app.data;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings and sessions, in one SharedPreferences file. */
public final class Prefs {
    private static Prefs instance;
    /** The application's context. */
    public final Context context;
    private final SharedPreferences sp;

    private Prefs(Context context) {
        this.context = context;
        this.sp = context.getSharedPreferences("zennerix", Context.MODE_PRIVATE);
    }

    /** Called once by the Application before any screen opens. */
    public static synchronized void init(Context context) {
        // The application context is kept so the instance never holds an activity; each call
        // replaces the instance, and get returns null before the first call.
        instance = new Prefs(context.getApplicationContext());
    }

    public static synchronized Prefs get() { return instance; }

    public String getString(String key, String def) { return sp.getString(key, def); }

    public void putString(String key, String value) { sp.edit().putString(key, value).apply(); }

    /**
     * Both alert switches read as on until they are first written.
     */
    public boolean isGigAlertOn() { return sp.getBoolean("gig_alert_on", true); }

    public void setGigAlertOn(boolean on) { sp.edit().putBoolean("gig_alert_on", on).apply(); }

    public boolean isGigAlertSound() { return sp.getBoolean("gig_alert_sound", true); }

    public void setGigAlertSound(boolean on) { sp.edit().putBoolean("gig_alert_sound", on).apply(); }
}
