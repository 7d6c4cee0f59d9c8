package com.zennerix.app.data;

import android.os.VibrationEffect;

/** Vibration of the new-order alert. */
public final class VibrationPatterns {
    /** Off/on times in ms used when a caller gives none. */
    private static final long[] ALERT = {0, 400, 200, 400};

    private VibrationPatterns() { }

    /** A one-shot waveform of timings (off, on, off, …), the alert pattern when timings is empty. */
    public static VibrationEffect waveform(long[] timings) {
        return VibrationEffect.createWaveform(timings.length == 0 ? ALERT : timings, -1);
    }
}
