/* Stand-in for androidx.activity.result.ActivityResultCallback: the parsed result. */
package androidx.activity.result;

public interface ActivityResultCallback {
    void onActivityResult(Object result);
}
