/*
 * Robolectric tests for list refresh, delivery code checks, navigation gated on payment, order
 * filters, and the ActionDispatcher's content and cancel paths. Most tests read a screen through
 * the rows container, whose children are TextViews. rows joins their text and tap clicks a child,
 * then awaits. Payment state is switched on the stub server with DispatchRoutes.setPaid, and order
 * status is read back from foodOrders.
 */
package app.ui.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipDescription;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.CancellableOperation;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.zennerix.app.AppTest;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;
import com.zennerix.app.ui.coupon.CouponsActivity;
import com.zennerix.app.ui.food.FoodCheckoutActivity;
import com.zennerix.app.ui.food.FoodHomeActivity;
import com.zennerix.app.ui.food.FoodOrdersActivity;
import com.zennerix.app.ui.food.FoodShopActivity;
import com.zennerix.app.ui.groupbuy.GroupBuyCouponsActivity;
import com.zennerix.app.ui.groupbuy.GroupBuyHomeActivity;
import com.zennerix.app.ui.shop.ShopFoodOrdersActivity;
import com.zennerix.app.ui.ticket.TicketsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.DispatchRoutes;

public class DispatchTest extends AppTest {
    private static String rows(View root) {
        ViewGroup l = root.findViewById(R.id.rows);
        String s = "";
        // Each row's text is followed by a newline, so an empty list gives "" and one row gives
        // its text plus "\n".
        for (int i = 0; i < l.getChildCount(); i++) s += ((TextView) l.getChildAt(i)).getText() + "\n";
        return s;
    }

    /** Taps child i (-1: none) of view id, awaits; returns the child count. */
    private static int tap(View root, int id, int i) {
        ViewGroup l = root.findViewById(id);
        if (i >= 0) l.getChildAt(i).performClick();
        await();
        return l.getChildCount();
    }

    private static View root(Activity a) { return a.findViewById(android.R.id.content); }

    private static String started(Activity a) { return shadowOf(a).getNextStartedActivity().getComponent().getClassName(); }

    private static String status(String id) { return server.find("foodOrders", "id", id).get("status").getAsString(); }

    private static JsonObject item(String key, String id) { return server.find(key, "id", id); }

    /** A pull shows item's new name. */
    private static void pull(View root, JsonObject item, String field) {
        // The new name is written on the server first, so only a real reload can make it appear.
        item.addProperty(field, "刚改名");
        SwipeRefreshLayout r = root.findViewById(R.id.refresh);
        // A down at y 0 followed by an up 500 px lower is sent straight to onTouchEvent as a pull.
        // Afterwards the refresh indicator must be off again.
        r.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        r.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 500, 0));
        await();
        assertTrue(rows(root).contains("刚改名"));
        assertFalse(r.isRefreshing());
    }

    private static void consumer() {
        // The role mode is set before login.
        Api.roleMode = "consumer";
        login("consumer");
    }

    @Test
    public void d1PullReloadsEachList() {
        consumer();
        pull(root(launch(CouponsActivity.class)), item("coupons", "cp1"), "title");
        pull(root(launch(TicketsActivity.class)), item("tickets", "tk1"), "title");
        pull(root(launch(GroupBuyCouponsActivity.class)), item("groupBuyCoupons", "gc1"), "title");
        GroupBuyHomeActivity gb = launch(GroupBuyHomeActivity.class);
        pull(root(gb), item("groupBuyDeals", "gd1"), "title");
        // The group-buy orders list lives in a fragment, so its pull is driven on the fragment's
        // own view.
        pull(gb.orders.mView, item("groupBuyOrders", "go1"), "title");
        FoodHomeActivity home = launch(FoodHomeActivity.class);
        pull(root(home), item("foodShops", "fs1"), "name");
        tap(root(home), R.id.rows, 0);
        // Robolectric records started intents without launching them, so the shop screen is built
        // from the intent the home screen started.
        FoodShopActivity shop = Robolectric.buildActivity(FoodShopActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        await();
        // A shop's dishes are nested in the items array of its foodShops record, and the first one
        // is renamed.
        pull(root(shop), item("foodShops", "fs1").getAsJsonArray("items").get(0).getAsJsonObject(), "name");
    }

    @Test
    public void d2DeliveryCodeChecked() {
        login("shop");
        ShopFoodOrdersActivity a = launch(ShopFoodOrdersActivity.class);
        // The wrong code 0000 goes first. The check at the top of the second pass confirms it left
        // fo2 delivering before 3307 completes it.
        for (String code : new String[] {"0000", "3307"}) {
            assertEquals("delivering", status("fo2"));
            tap(root(a), R.id.rows, 1);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(d).getView()).setText(code);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await();
        }
        assertEquals("送达码正确，订单已完成", ShadowToast.getTextOfLatestToast());
        assertEquals("done", status("fo2"));
    }

    @Test
    public void d3OnlyPaidNavigates() {
        consumer();
        FoodCheckoutActivity c = Robolectric.buildActivity(FoodCheckoutActivity.class, new Intent()
                .putExtra("shopId", "fs1").putExtra("itemId", "f2")).setup().get();
        c.findViewById(R.id.checkoutPay).performClick();
        await();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // While unpaid, checkout shows a toast and starts nothing. After setPaid it opens the
        // orders screen and finishes.
        assertNull(shadowOf(c).getNextStartedActivity());
        DispatchRoutes.setPaid(server, true);
        c.findViewById(R.id.checkoutPay).performClick();
        await();
        assertEquals(FoodOrdersActivity.class.getName(), started(c));
        assertTrue(c.isFinishing());

        GroupBuyHomeActivity gb = launch(GroupBuyHomeActivity.class);
        tap(root(gb), R.id.rows, 0);
        assertEquals(GroupBuyCouponsActivity.class.getName(), started(gb));
        // Opening the first deal goes to the coupon list, and the server then holds 2 group-buy
        // coupons.
        assertEquals(2, server.list("groupBuyCoupons").size());
    }

    @Test
    public void d4ContentAndCancel() {
        View v = new View(Robolectric.setupActivity(Activity.class));
        Uri[] got = new Uri[1];
        v.setOnReceiveContentListener(new String[] {"image/*"}, (view, c) -> {
            got[0] = c.getClip().getItemAt(0).getUri();
            // Returning null tells the platform the listener consumed all the content.
            return null;
        });
        Uri uri = Uri.parse("content://ime/1");
        assertTrue(new ActionDispatcher(16, v).commitContent(new InputContentInfoCompat(
                uri, new ClipDescription("", new String[] {"image/gif"}), null), 1, null));
        assertEquals(uri, got[0]);
        CancellableOperation op = new CancellableOperation();
        // When built with a CancellableOperation, onCancel forwards to it and sets cancelled.
        new ActionDispatcher(16, op).onCancel();
        assertTrue(op.cancelled);
    }

    @Test
    public void s15FilterAndPaymentReload() {
        login("shop");
        ShopFoodOrdersActivity a = launch(ShopFoodOrdersActivity.class);
        a.page = 3;
        // Changing the filter resets page 3 back to 1. Filter 2 leaves only the delivering order.
        tap(root(a), R.id.orderFilters, 2);
        assertEquals(1, a.page);
        assertEquals("酸辣粉  ¥15  配送中\n", rows(root(a)));
        DispatchRoutes.setPaid(server, true);
        tap(root(a), R.id.orderFilters, 1);
        // After payment is switched on, filter 1 is chosen and row 0 is tapped. The list then
        // reloads empty while fo1 stays delivering.
        tap(root(a), R.id.rows, 0);
        assertEquals("", rows(root(a)));
        assertEquals("delivering", status("fo1"));
    }
}
