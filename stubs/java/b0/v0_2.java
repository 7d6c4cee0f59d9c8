/* Stand-in for the list library's view holder (androidx RecyclerView.ViewHolder, shrunk name): one row's view. */
package b0;

import android.view.View;

public class v0_2 {
    public final View itemView;

    public v0_2(View itemView) { this.itemView = itemView; }
}
