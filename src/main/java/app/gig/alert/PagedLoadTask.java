/*
 * Callable that fetches one page of 20 items: kind 0 loads incentive grants, and any other kind
 * sends a merchant reviews GET with the page in the query.
 */
package app.gig.alert;

import com.zennerix.app.data.Api;

import java.util.concurrent.Callable;

public final class PagedLoadTask implements Callable {

    public final int kind;
    public final int page;

    /**
     * The arguments come as (page, kind), opposite to the field order.
     */
    public PagedLoadTask(int page, int kind) {
        this.kind = kind;
        this.page = page;
    }

    @Override
    public Object call() {
        return kind == 0
                ? Api.incentiveGrants(page, 20)
                : Api.merchant("GET", "/reviews?page=" + page + "&pageSize=20", null);
    }
}
