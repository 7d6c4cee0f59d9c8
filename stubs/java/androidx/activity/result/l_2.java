/* Stand-in for androidx.core.view.inputmethod.InputContentInfoCompat (shrunk name): e is its implementation. */
package androidx.activity.result;

public final class l_2 {
    public final Object e;

    public l_2(Object e) { this.e = e; }
}
