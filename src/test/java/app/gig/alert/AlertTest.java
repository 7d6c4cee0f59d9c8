/*
 * Robolectric tests of the worker's new-order alert. A live listener counts every event, and both
 * a worker and a consumer account are logged in. Orders posted as the consumer make the server
 * emit events, which GigAlertManager may turn into an alert dialog. The tests check the alert's
 * texts and vibration, the cases where no alert must appear, the broadcast and surge-fee alerts,
 * the close and accept buttons, and the teardown when the activity is destroyed.
 */
package app.gig.alert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Vibrator;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennerix.app.AppTest;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;
import com.zennerix.app.data.Live;
import com.zennerix.app.data.Prefs;
import com.zennerix.app.ui.MainActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AlertTest extends AppTest {
    /**
     * Counts every live event received, whether or not it produced an alert, so a test can wait
     * for an event that shows nothing.
     */
    private final AtomicInteger events = new AtomicInteger();

    private ActivityController<MainActivity> start() {
        // The listener is registered before login and activity setup, so no event goes uncounted.
        Live.addListener(new Live.Listener() {
            public void onConnected() { }
            public void onEvent(String e, String s, JsonObject p) { events.incrementAndGet(); }
            public void onDisconnected() { }
        });
        login("worker");
        login("consumer");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the live connection is up and the server has a subscriber; otherwise the
        // events of the orders posted next could be lost.
        awaitUntil(() -> Live.connected() && server.listeners() > 0);
        return c;
    }

    /** A consumer's call on the server stand-in (key, value, …); order calls emit their events. */
    private static String post(String path, Object... kv) {
        JsonObject b = new JsonObject();
        // kv alternates key and value, so an odd count throws on the missing value. Values pass
        // through Gson, which turns 30 into a JSON number.
        for (int i = 0; i < kv.length; i += 2) b.add((String) kv[i], Api.GSON.toJsonTree(kv[i + 1]));
        // Returns the id of the record the server created.
        return Api.call("consumer", "POST", path, b).getAsJsonObject().get("id").getAsString();
    }

    private static String order(String title, String mode) {
        return post("/orders", "title", title, "reward", 30, "pricingMode", mode);
    }

    private static Dialog alert() {
        // Blocks until the manager holds an alert dialog, then returns that dialog.
        awaitUntil(() -> GigAlertManager.instance.alertDialog != null);
        return GigAlertManager.instance.alertDialog;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void newOrderAlertsOnceAndOnlyWhenItShould() {
        start();
        String id = order("上门保洁", "fixed");
        Dialog d = alert();
        assertEquals("上门保洁", text(d, R.id.tv_title));
        // the tip is read under the same "" key as the id
        assertEquals(app.util.AppUtils.formatMoney(30 + Double.parseDouble(id)), text(d, R.id.tv_net));
        // A shown alert must also start the vibrator.
        Vibrator vib = d.getContext().getSystemService(Vibrator.class);
        assertTrue(shadowOf(vib).isVibrating());
        d.dismiss();

        // A hand-built order event is emitted straight from the server, followed by a bidding
        // order. The counter waits for 3 events in all: the first order, this event and the
        // bidding order.
        JsonObject o = new JsonObject();
        o.addProperty("", id);
        o.addProperty("title", "上门保洁");
        JsonObject p = new JsonObject();
        p.add("order", o);
        server.emit("order", "new", p);
        order("竞价单", "bidding");
        // Waiting on the counter is needed because an event that raises no alert leaves nothing
        // else to wait for.
        awaitUntil(() -> events.get() == 3);
        // With the gig-alert preference off, the next order's event still arrives as count 4.
        Prefs.get().setGigAlertOn(false);
        order("关提醒", "fixed");
        awaitUntil(() -> events.get() == 4);
        Prefs.get().setGigAlertOn(true);
        // An offline worker is the next case; its order's event arrives as count 5.
        Api.me.online = false;
        order("离线", "fixed");
        awaitUntil(() -> events.get() == 5);
        Api.me.online = true;
        // Had any order since the first dismiss opened an alert, alert() would return that older
        // dialog and this title check would fail. The check therefore shows that the orders in
        // between stayed silent.
        order("最后一单", "fixed");
        assertEquals("最后一单", text(alert(), R.id.tv_title));
    }

    @Test
    public void broadcastAndNewSurgeFeeAlert() {
        start();
        String id = order("搬家", "bidding");
        // Broadcasting the bidding order brings up its alert.
        post("/orders/broadcast", "id", id);
        Dialog d = alert();
        assertEquals("搬家", text(d, R.id.tv_title));
        d.dismiss();
        // A surge fee on the order opens a further alert, which is dismissed at once.
        post("/orders/surge", "id", id, "surgeFee", 5);
        alert().dismiss();
        // After a second broadcast and a raise to 8, the alert read shows the surge subtitle and
        // the new fee.
        post("/orders/broadcast", "id", id);
        post("/orders/surge", "id", id, "surgeFee", 8);
        d = alert();
        assertEquals("加急单加价了", text(d, R.id.tv_subtitle));
        assertTrue(text(d, R.id.tv_fee).contains("8"));
    }

    @Test
    public void alertButtonsAndDestroyedActivity() {
        ActivityController<MainActivity> c = start();
        order("修水管", "fixed");
        // Close must leave the manager without a dialog; the wait confirms this before the next
        // order is posted.
        alert().findViewById(R.id.btn_close).performClick();
        awaitUntil(() -> GigAlertManager.instance.alertDialog == null);
        String id = order("换灯泡", "fixed");
        Dialog d = alert();
        d.findViewById(R.id.btn_accept).performClick();
        // await lets the background accept call finish before the toast and the server record are
        // checked.
        await();
        assertFalse(d.isShowing());
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        // The server record must now show the order moved to doing and taken by the logged-in
        // worker w1.
        JsonObject o = server.find("gigOrders", "id", id);
        assertEquals("doing", o.get("status").getAsString());
        assertEquals("w1", o.get("workerId").getAsString());
        order("通下水道", "fixed");
        d = alert();
        // Destroying the activity must dismiss a showing alert and clear the manager's reference.
        c.pause().stop().destroy();
        assertFalse(d.isShowing());
        assertNull(GigAlertManager.instance.alertDialog);
    }
}
