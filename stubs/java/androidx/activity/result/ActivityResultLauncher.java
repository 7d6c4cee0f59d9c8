/*
 * Stand-in for androidx.activity.result.ActivityResultLauncher launch(input) starts the
 * contract's intent for a result; the host activity hands its onActivityResult to dispatch(),
 * which parses the result and gives it to the callback.
 */
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public final class ActivityResultLauncher {
    /** Launchers waiting for their result, by request code. */
    private static final Map<Integer, ActivityResultLauncher> pending = new HashMap<>();
    private static int nextCode = 0x100;
    private final ActivityResultCallback callback;
    private final PickVisualMedia contract;
    private final Object owner;

    /** owner is the Fragment or the Activity that launches. */
    public ActivityResultLauncher(ActivityResultCallback callback, PickVisualMedia contract, Object owner) {
        this.callback = callback;
        this.contract = contract;
        this.owner = owner;
    }

    public void launch(Object input) {
        Activity a = owner instanceof Fragment ? ((Fragment) owner).requireActivity() : (Activity) owner;
        int code = nextCode++ & 0xFFFF;
        pending.put(code, this);
        a.startActivityForResult(contract.createIntent(a, input), code);
    }

    /** True when requestCode was a launcher's and its result went to its callback. */
    public static boolean dispatch(int requestCode, int resultCode, Intent data) {
        ActivityResultLauncher l = pending.remove(requestCode);
        if (l == null) return false;
        l.callback.onActivityResult(l.contract.parseResult(resultCode, data));
        return true;
    }
}
