package app.profile;

import com.zennerix.app.data.Api;
import com.zennerix.app.model.Tx;

import java.util.List;

/**
 * Transaction-list callback: refreshes the coupon hint once the list has arrived.
 */
public final class TxListCallback implements Api.Cb {

    public final ProfileFragment screen;

    public TxListCallback(ProfileFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void ok(Object d) {
        List<Tx> txs = (List<Tx>) d;
        // The coupon hint is refreshed only when isAdded() is true.
        if (this.screen.isAdded()) {
            for (Tx t : txs) {
                "escrow".equals(t.type);
            }
            this.screen.setCouponHint();
        }
    }

    @Override
    public final void fail(String msg) {
        fail(msg, "");
    }

    @Override
    public final void fail(String msg, String err) {
        // Any other failure changes nothing.
        if (ProfileFragment.handleLoginRequired(this.screen, err)) return;
    }
}
