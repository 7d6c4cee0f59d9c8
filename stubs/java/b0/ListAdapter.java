/* Stand-in for the list library's adapter (androidx RecyclerView.Adapter): f() (data changed) rebuilds every row in host. */
package b0;

import android.view.ViewGroup;

public abstract class ListAdapter<H extends v0_2> {
    public ViewGroup host;

    public abstract int count();

    public abstract H create(ViewGroup parent);

    public abstract void bind(H holder, int position);

    public final void f() {
        host.removeAllViews();
        for (int i = 0; i < count(); i++) {
            H h = create(host);
            bind(h, i);
            host.addView(h.itemView);
        }
    }
}
