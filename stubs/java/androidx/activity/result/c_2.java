/* Stand-in for androidx.activity.result.ActivityResultCallback (shrunk name): the parsed result. */
package androidx.activity.result;

public interface c_2 {
    void a(Object result);
}
