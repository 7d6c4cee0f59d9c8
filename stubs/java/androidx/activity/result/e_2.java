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

import java.util.ArrayList;
import java.util.List;

public final class e_2 {
    private static final List<e_2> launchers = new ArrayList<>();
    private final c_2 callback;
    private final ActivityContract contract;
    private final Object owner;

    /** owner is the Fragment (x_2) or the Activity that launches. */
    public e_2(c_2 callback, ActivityContract contract, Object owner) {
        this.callback = callback;
        this.contract = contract;
        this.owner = owner;
        launchers.add(this);
    }

    public void a(Object input) {
        Activity a = owner instanceof x_2 ? ((x_2) owner).I() : (Activity) owner;
        a.startActivityForResult(contract.createIntent(a, input), 0x10000 + launchers.indexOf(this));
    }

    /** True when requestCode was one of these launchers' and its result went to its callback. */
    public static boolean dispatch(int requestCode, int resultCode, Intent data) {
        int i = requestCode - 0x10000;
        if (i < 0 || i >= launchers.size()) return false;
        e_2 l = launchers.get(i);
        l.callback.a(l.contract.parseResult(resultCode, data));
        return true;
    }
}
