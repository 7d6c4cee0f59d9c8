/*
 * Stand-in for androidx.activity.result.ActivityResultLauncher (shrunk name). a(input) starts the
 * contract's intent for a result; the host activity hands its onActivityResult to dispatch(),
 * which parses the result and gives it to the callback.
 */
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.x_2;

import contract.ActivityContract;

import java.util.HashMap;
import java.util.Map;

public final class e_2 {
    /** Launchers waiting for their result, by request code. */
    private static final Map<Integer, e_2> pending = new HashMap<>();
    private static int nextCode = 0x100;
    private final c_2 callback;
    private final ActivityContract contract;
    private final Object owner;

    /** owner is the Fragment (x_2) or the Activity that launches. */
    public e_2(c_2 callback, ActivityContract contract, Object owner) {
        this.callback = callback;
        this.contract = contract;
        this.owner = owner;
    }

    public void a(Object input) {
        Activity a = owner instanceof x_2 ? ((x_2) owner).I() : (Activity) owner;
        int code = nextCode++ & 0xFFFF;
        pending.put(code, this);
        a.startActivityForResult(contract.createIntent(a, input), code);
    }

    /** True when requestCode was a launcher's and its result went to its callback. */
    public static boolean dispatch(int requestCode, int resultCode, Intent data) {
        e_2 l = pending.remove(requestCode);
        if (l == null) return false;
        l.callback.a(l.contract.parseResult(resultCode, data));
        return true;
    }
}
