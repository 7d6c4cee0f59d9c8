/* Stand-in for a cancellable fragment operation: cancel() cancels it. */
package androidx.fragment.app;

public class CancellableOperation {
    public boolean cancelled;

    public void cancel() { cancelled = true; }
}
