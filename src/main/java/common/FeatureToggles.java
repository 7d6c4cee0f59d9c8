package common;

import android.view.View;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Named feature switches, kept in memory; each is on until set off. Listeners are told after every
 * change so that screens can re-apply them.
 */
public final class FeatureToggles {
    private FeatureToggles() { }

    private static final Map<String, Boolean> toggles = new ConcurrentHashMap<>();
    public static final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public static boolean isEnabled(String name) {
        return toggles.getOrDefault(name, Boolean.TRUE);
    }

    /** Changes a toggle; when its value changed, tells every listener (on this thread: call it on the main one). */
    public static void set(String name, boolean on) {
        if (isEnabled(name) == on) return;
        toggles.put(name, on);
        for (Runnable r : listeners) r.run();
    }

    /** Shows the view when the toggle is on, hides it (GONE) when off; null does nothing. */
    public static void applyVisibility(View view, String name) {
        if (view != null) view.setVisibility(isEnabled(name) ? View.VISIBLE : View.GONE);
    }

    public static void addListener(Runnable listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }
}
