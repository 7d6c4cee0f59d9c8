/*
 * Sorts a list of orders into four status groups and writes each count into a badge on the profile
 * screen, then refreshes the coupon hint. A failure only goes through the login check, with the
 * one-argument form passing an empty error code to the two-argument form.
 */
package app.profile;

import com.zennerix.app.R;
import com.zennerix.app.data.Api;
import com.zennerix.app.model.Order;

import java.util.List;

/**
 * Result callback for order-center count fetching: count the orders per status group, fill the four order badges, then refresh the coupon hint.
 */
public final class OrderCountCallback implements Api.Cb {

    public final ProfileFragment screen;

    public OrderCountCallback(ProfileFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void ok(Object d) {
        List<Order> list = (List<Order>) d;
        // Nothing is counted unless isAdded() is true and mView is non-null.
        if (!(this.screen.isAdded() && screen.mView != null)) return;
        int countUnpaid = 0;
        int countProgress = 0;
        int countCompleted = 0;
        int countDispute = 0;
        for (Order o : list) {
            // A null status becomes "", which matches none of the named statuses, so such an order
            // is counted only if inDispute() is true.
            String s = o.status == null ? "" : o.status;
            // Status matches are checked first, so an unpaid, in-progress or "done" order is never
            // counted as disputed, even when inDispute() holds.
            if ("unpaid".equals(s)) countUnpaid++;
            else if ("reviewing".equals(s) || "open".equals(s) || "bidding".equals(s) || "doing".equals(s) || "confirming".equals(s)) {
                countProgress++;
            } else if ("done".equals(s)) countCompleted++;
            else if (o.inDispute()) countDispute++;
        }
        this.screen.setBadgeCount(R.id.cntPend, countUnpaid, -15065815);
        this.screen.setBadgeCount(R.id.cntAccepted, countProgress, -15065815);
        this.screen.setBadgeCount(R.id.cntDone, countCompleted, -15065815);
        this.screen.setBadgeCount(R.id.cntInc, countDispute, -15065815);
        this.screen.setCouponHint();
    }

    @Override
    public final void fail(String msg) {
        fail(msg, "");
    }

    @Override
    public final void fail(String msg, String err) {
        if (ProfileFragment.handleLoginRequired(this.screen, err)) return;
    }
}
