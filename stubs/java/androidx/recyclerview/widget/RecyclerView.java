/* Stand-in for androidx.recyclerview.widget.RecyclerView: just its Adapter and ViewHolder. */
package androidx.recyclerview.widget;

import android.view.View;
import android.view.ViewGroup;

public final class RecyclerView {
    private RecyclerView() { }

    /** notifyDataSetChanged() rebuilds every row in host. */
    public abstract static class Adapter<H extends ViewHolder> {
        public ViewGroup host;

        public abstract int getItemCount();

        public abstract H onCreateViewHolder(ViewGroup parent);

        public abstract void onBindViewHolder(H holder, int position);

        /**
         * Rebuilds all rows now with new holders; the library reuses holders and rebinds at its
         * next layout.
         */
        public final void notifyDataSetChanged() {
            host.removeAllViews();
            for (int i = 0; i < getItemCount(); i++) {
                H h = onCreateViewHolder(host);
                onBindViewHolder(h, i);
                host.addView(h.itemView);
            }
        }
    }

    /** One row's view. */
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) { this.itemView = itemView; }
    }
}
