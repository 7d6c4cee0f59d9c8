/*
 * Lists the user's group-buy orders in a RowList and reloads them from the /groupBuyOrders
 * endpoint on every resume. The view is inflated first, then onViewCreated binds the list to an
 * ActionDispatcher and a row renderer, so reload needs onViewCreated to have run. Each row shows
 * the order title plus a paid or unpaid tag.
 */
package fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zennerix.app.R;
import com.zennerix.app.data.Api;
import com.zennerix.app.ui.RowList;

import app.ui.callbacks.ActionDispatcher;

/** The user's group-buy orders, one row each, reloaded on resume and by a pull (ActionDispatcher 12). */
public class GroupBuyFragment extends Fragment {
    private RowList list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.list_rows, container, false);
    }

    @Override
    public void onViewCreated(View view) {
        // Row text is the title plus a tag. Exactly "paid" gives 已支付 and any other status gives
        // 待支付. A missing title or status field makes get return null, and the getAsString call
        // then throws.
        list = new RowList(view, new ActionDispatcher(12, this), (row, o) -> row.setText(o.get("title").getAsString()
                + ("paid".equals(o.get("status").getAsString()) ? "  已支付" : "  待支付")));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means every return to the screen refreshes the list. It relies on list
        // having been set in onViewCreated.
        reload();
    }

    public void reload() {
        list.load(() -> Api.call("GET", "/groupBuyOrders", null), true);
    }
}
