/* Stand-in for a cancellable fragment operation (shrunk name): a() cancels it. */
package androidx.fragment.app;

public class i0_2 {
    public boolean cancelled;

    public void a() { cancelled = true; }
}
