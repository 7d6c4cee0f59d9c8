/*
 * Robolectric tests of the profile tab in MainActivity, run against the test server's seeded
 * accounts. They cover the worker's filled page, the verification tags, the cache fallback with
 * retry, and the logged-out placeholders with their login gates. They also cover the consumer's
 * badges, nickname and avatar edits, alert settings, the deposit row, role switching, the screen
 * each entry opens, and feature toggles. Helpers open the activity, settle pending requests and
 * animations, read text and visibility by id, tap views, and fill or confirm the latest dialog.
 * Every assertion follows a settle, so the page reflects the answered requests.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennerix.app.AppTest;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;
import com.zennerix.app.data.Prefs;
import com.zennerix.app.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import common.FeatureToggles;
import com.google.android.material.snackbar.Snackbar;

public class ProfileTest extends AppTest {
    /**
     * Set by open(); f is the activity's profile fragment, which tests call and modify directly.
     */
    private MainActivity a;
    private ProfileFragment f;

    private void open() {
        a = launch(MainActivity.class);
        f = a.profile;
        settle();
    }

    /** Answers every request, then lets the amount animations end. */
    private static void settle() {
        // The second await answers any requests started while the main looper was idled.
        await();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await();
    }

    private String text(int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private int vis(int id) { return a.findViewById(id).getVisibility(); }

    private void tap(int id) {
        a.findViewById(id).performClick();
        settle();
    }

    private static String notice() {
        // Reads the message of the snackbar now showing. Snackbar.current is null when none is
        // shown, which the retry test relies on.
        return ((SnackbarContentLayout) Snackbar.current.view.getChildAt(0)).getMessageView().getText().toString();
    }

    private static AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

    /** Fills the latest dialog's text field and confirms. */
    private static void enter(String s) {
        ((EditText) shadowOf(dialog()).getView()).setText(s);
        // Confirming runs the dialog's positive handler, and settle then lets the request it
        // starts finish.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void logIn(AlertDialog gate, String password) {
        ((EditText) gate.findViewById(android.R.id.text1)).setText("13800000001");
        ((EditText) gate.findViewById(android.R.id.text2)).setText(password);
        // The same gate can be tried again: a wrong password leaves it open, so a second call with
        // the right password reuses it.
        gate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Robolectric removes the intent it returns, so each call sees the next launch rather than the
     * same one again.
     */
    private Intent next() { return shadowOf(a).getNextStartedActivity(); }

    @Test
    public void p1WorkerResumeFillsThePage() {
        login("worker");
        server.find("wallets", "user", "w1").getAsJsonArray("tx").add(JsonParser.parseString(
                "{type:'settle',dir:'in',ref:'o9',amount:86.5,ts:" + System.currentTimeMillis() + "}"));
        // The page opens after the extra settle transaction is added, so the first load counts it
        // as today's ¥86.50 and 1 task.
        open();
        assertEquals("李强", text(R.id.nameView));
        assertEquals("李", text(R.id.headerLetter));
        assertEquals("已认证师傅", text(R.id.verifyTag));
        assertEquals("历史余额", text(R.id.balanceLabel));
        assertEquals("¥270.50", text(R.id.balanceValue));
        assertEquals("¥0.00", text(R.id.scoreValue));
        assertEquals("¥86.50", text(R.id.todayEarn));
        assertEquals("1", text(R.id.todayTasks));
        assertEquals("1小时30分", text(R.id.todayDuration));
        Spanned d = (Spanned) ((TextView) a.findViewById(R.id.todayDuration)).getText();
        assertEquals(0, d.getSpans(3, 5, RelativeSizeSpan.class).length); // 30 at full size
        assertEquals(1, d.getSpans(5, 6, RelativeSizeSpan.class).length); // 分 at half size
        assertEquals("98", text(R.id.todayLevel));
        assertEquals("已选 2/6", text(R.id.techSkillMini));
        assertEquals("待缴 ¥500.00", text(R.id.bltStat));
        assertEquals("已开启 · 铃声", text(R.id.gAlert));
        assertEquals("申诉与求助", text(R.id.tabReportLabel));
        // For a worker, only the first tools row is filled, with 3 entries. The other rows and the
        // coupon card stay hidden.
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.toolsRow1)).getChildCount());
        assertEquals(View.GONE, vis(R.id.toolsRow1b));
        assertEquals(View.GONE, vis(R.id.toolsRow2a));
        assertEquals(View.GONE, vis(R.id.toolsRow2bar));
        assertEquals(View.GONE, vis(R.id.couponCard));
    }

    /**
     * Replaces every server verification record with one record per status for w1; a null status
     * gives a record without the status field. It then blanks the fragment's certStatus and
     * rechecks, so the tag is redrawn.
     */
    private void verifyAs(String... statuses) {
        JsonArray list = server.list("verifications");
        while (list.size() > 0) list.remove(0);
        for (String s : statuses) {
            JsonObject v = new JsonObject();
            v.addProperty("user", "w1");
            if (s != null) v.addProperty("status", s);
            list.add(v);
        }
        f.certStatus = "";
        f.checkVerifyState();
        settle();
    }

    @Test
    public void p2VerificationStates() {
        login("worker");
        open();
        // With both a rejected and a pending record, the tag shows the pending state.
        verifyAs("reject", "pending");
        assertEquals("审核中 · 接单前需实名", text(R.id.verifyTag));
        verifyAs("reject");
        assertEquals("已驳回 · 接单前需实名", text(R.id.verifyTag));
        // No record at all gives the unverified tag.
        verifyAs();
        assertEquals("未认证 · 接单前需实名", text(R.id.verifyTag));
        verifyAs((String) null); // a record the server cannot read: the request fails
        assertEquals("认证状态加载失败 · 接单前需实名", text(R.id.verifyTag));
    }

    @Test
    public void p3SummaryFailureShowsCacheAndRetries() {
        login("worker");
        JsonObject wallet = server.find("wallets", "user", "w1");
        // Removing w1's wallet makes the summary request fail. The page then shows -- placeholders
        // and a notice with a retry action.
        server.list("wallets").remove(wallet);
        open();
        assertEquals("--", text(R.id.balanceValue));
        assertEquals("--", text(R.id.scoreValue));
        assertEquals("网络异常，展示的是缓存数据", notice());
        TextView retry = ((SnackbarContentLayout) Snackbar.current.view.getChildAt(0)).getActionView();
        assertEquals("重试", retry.getText().toString());
        // Restoring the wallet before the retry lets the retried request succeed, which clears the
        // notice and fills the balance.
        server.list("wallets").add(wallet);
        retry.performClick();
        settle();
        assertNull(Snackbar.current);
        assertEquals("¥270.50", text(R.id.balanceValue));
    }

    @Test
    public void p3p4LoggedOutShowsPlaceholdersAndLoginGates() {
        // No login is done here. The page shows placeholders and hides the verification tag, and
        // the summary request opens a first login gate.
        open();
        assertEquals("未登录", text(R.id.nameView));
        assertEquals("未", text(R.id.headerLetter));
        assertEquals("¥0", text(R.id.balanceValue));
        assertEquals(View.GONE, vis(R.id.verifyTag));
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(1, shown.size()); // the summary's NEED_LOGIN
        // Each tap on the letter or the name needs a login and opens one more gate: 1 + 2 = 3.
        tap(R.id.headerLetter);
        tap(R.id.nameView);
        assertEquals(3, shown.size());
        f.isWorker = false; // the consumer's three requests each open the gate
        f.refreshData();
        settle();
        // isWorker is restored so the rest of the test sees the worker page.
        f.isWorker = true;
        assertEquals(6, shown.size());

        // The first gate is used to log in. The wrong password keeps it open with the server's
        // message as the password error. The right one closes it and reloads the page as w1.
        AlertDialog gate = (AlertDialog) shown.get(0);
        logIn(gate, "wrong");
        assertTrue(gate.isShowing());
        assertEquals("手机号或密码错误", ((EditText) gate.findViewById(android.R.id.text2)).getError().toString());
        logIn(gate, "123456");
        assertFalse(gate.isShowing());
        assertEquals("李强", text(R.id.nameView));
        assertEquals("已认证师傅", text(R.id.verifyTag));
        assertEquals("¥270.50", text(R.id.balanceValue));
    }

    @Test
    public void p5ConsumerRefreshFillsBadges() {
        // The consumer role mode, the isWorker flag and the role-visibility pass together make the
        // fragment load and show the consumer layout.
        Api.roleMode = "consumer";
        login("consumer");
        open();
        f.isWorker = false;
        f.refreshData();
        f.applyRoleVisibility();
        settle();
        assertEquals("王女士", text(R.id.nameView));
        assertEquals("信誉95", text(R.id.verifyTag));
        // Badge counts come from the consumer's seeded orders, one count per order state.
        assertEquals("1", text(R.id.cntPend));
        assertEquals("2", text(R.id.cntAccepted));
        assertEquals("1", text(R.id.cntDone));
        assertEquals("1", text(R.id.cntInc));
        assertEquals("查看可用券与领券中心", text(R.id.couponHint));
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.toolsRow2a)).getChildCount());
        assertEquals(View.VISIBLE, vis(R.id.toolsRow2bar));
    }

    @Test
    public void p6ChangeNickname() {
        login("worker");
        open();
        tap(R.id.nameView);
        // A one-character nickname fails the length rule and shows the 2-12 notice.
        enter("李");
        assertEquals("昵称需为 2-12 个字", notice());
        tap(R.id.nameView);
        // A valid name updates Api.me, the header letter (its first character) and the profile
        // stored on the server.
        enter("老李");
        assertEquals("昵称已更新", notice());
        assertEquals("老李", Api.me.nick);
        assertEquals("老", text(R.id.headerLetter));
        assertEquals("老李", server.find("users", "id", "w1").getAsJsonObject("profile").get("nick").getAsString());
    }

    @Test
    public void p7ChangeAvatar() throws Exception {
        login("worker");
        open();
        Uri uri = Uri.parse("content://pick/avatar.png");
        // The picked image is served from a drawable file's bytes under a registered content URI.
        shadowOf(a.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream(Files.readAllBytes(Paths.get("src/main/res/drawable/ic_verified_badge.png"))));
        // Tapping the avatar starts a picker for a result. Returning RESULT_OK with the URI runs
        // the upload.
        tap(R.id.headerLetter);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(uri));
        settle();
        // The upload stores the file on the server. Its /files/ URL is saved both in the server
        // profile and in Api.me, and the header icon then becomes visible.
        String url = server.find("users", "id", "w1").getAsJsonObject("profile").get("avatarUrl").getAsString();
        assertTrue(url.startsWith(server.url() + "/files/"));
        assertEquals(url, Api.me.avatarUrl);
        assertEquals("头像已更新", notice());
        assertEquals(View.VISIBLE, vis(R.id.headerIcon));
    }

    @Test
    public void p8AlertSettings() {
        login("worker");
        open();
        // btnWallet opens the alert settings list. Item 0 turns alerts off, item 1 switches the
        // sound to mute, and item 0 again turns alerts back on, which gives the on-and-mute label.
        tap(R.id.btnWallet);
        shadowOf(dialog()).clickOnItem(0);
        assertFalse(Prefs.get().isGigAlertOn());
        assertEquals("已关闭", text(R.id.gAlert));
        tap(R.id.btnWallet);
        shadowOf(dialog()).clickOnItem(1);
        tap(R.id.btnWallet);
        shadowOf(dialog()).clickOnItem(0);
        assertEquals("已开启 · 静音", text(R.id.gAlert));
    }

    @Test
    public void p9p10p11VerifyTagDepositRowAndRoleSwitch() {
        login("worker");
        open();
        // For a worker the tag opens verification. For a consumer it shows a dialog explaining the
        // reputation score instead.
        tap(R.id.verifyTag);
        assertEquals(".ui.verify.VerifyActivity", next().getComponent().getShortClassName());
        f.isWorker = false;
        tap(R.id.verifyTag);
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("信誉分综合"));
        f.isWorker = true;

        // Without overlay permission, the deposit row first sends the user to the overlay
        // permission settings.
        ShadowSettings.setCanDrawOverlays(false);
        tap(R.id.btnMargin);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Each later tap reloads the deposit: 500 frozen shows paid, exempt takes precedence over
        // that, and required false takes precedence over both.
        JsonObject dep = server.find("deposits", "user", "w1");
        dep.addProperty("frozen", 500);
        tap(R.id.btnMargin);
        assertEquals("已缴 ¥500.00", text(R.id.bltStat));
        dep.addProperty("exempt", true);
        tap(R.id.btnMargin);
        assertEquals("已豁免", text(R.id.bltStat));
        dep.addProperty("required", false);
        tap(R.id.btnMargin);
        assertEquals("无需缴纳", text(R.id.bltStat));

        // Switching role returns the activity to tab 0 with the hall view shown.
        tap(R.id.btnSwitchRole);
        assertEquals(0, a.tab);
        assertEquals(View.VISIBLE, vis(R.id.hallView));
    }

    @Test
    public void p12MenuAndShortcutsOpenDeclaredScreens() {
        login("worker");
        open();
        // Each entry gives a view id, the expected activity under .ui, and optionally the tab
        // extra. The loop taps each view, checks the started component and that the manifest
        // resolves it, and checks the tab value when one is given.
        Object[][] taps = {
                {R.id.mSkill, "orders.UserOrdersActivity", 1}, {R.id.mEdit, "orders.UserOrdersActivity", 2},
                {R.id.mNotif, "orders.UserOrdersActivity", 3}, {R.id.mContact, "orders.UserOrdersActivity", 4},
                {R.id.btnInvoice, "orders.UserOrdersActivity", 3}, {R.id.btnSettings, "orders.UserOrdersActivity", 0},
                {R.id.btnOrders, "my.WorkerCenterActivity", 0}, {R.id.tabMyComplaints, "ticket.TicketsActivity"},
                {R.id.tabIncentive, "support.SupportChatActivity"}, {R.id.orderCallMy, "address.AddressesActivity"},
                {R.id.tabMarket, "invite.InviteActivity"}, {R.id.tabReview, "announce.AnnouncementsActivity"},
                {R.id.tabGifts, "skill.SkillSelectActivity"}, {R.id.walletCard2, "hall.GrabSettingsActivity"},
                {R.id.inviteCard, "my.TrainingActivity"}, {R.id.btnCertify, "my.SkillActivity"},
                {R.id.btnIncentive, "gig.IncentiveActivity"}, {R.id.btnEarnings, "gig.LeaderboardActivity"},
                {R.id.btnInsurance, "my.ShopActivity"}, {R.id.btnDaily, "my.MyReviewsActivity"},
                {R.id.btnAdmin, "my.NoticesActivity"}, {R.id.btnDt, "information.InformationServicePromotionActivity"},
                {R.id.gChevron, "my.SettingsActivity"}, {R.id.btnPts, "my.LabsActivity"},
                {R.id.btnEditProfile, "wallet.WalletActivity"}, {R.id.toolsHost, "my.IncomeActivity"},
                {R.id.couponCard, "coupon.CouponsActivity"}};
        for (Object[] t : taps) {
            tap((Integer) t[0]);
            Intent i = next();
            assertEquals(".ui." + t[1], i.getComponent().getShortClassName());
            // resolveActivity returns null for an activity not declared in the manifest, so a
            // screen missing from the manifest fails here.
            assertNotNull(t[1].toString(), a.getPackageManager().resolveActivity(i, 0));
            if (t.length > 2) assertEquals(t[2], i.getIntExtra("tab", -1));
        }
        // tabGifts is tapped again to check its mode extra of 2, which the table loop does not
        // read.
        tap(R.id.tabGifts);
        assertEquals(2, next().getIntExtra("mode", 0));
    }

    @Test
    public void p13FeatureTogglesReapplyUntilDestroyed() {
        login("worker");
        // The controller is kept so the test can destroy the activity itself.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        settle();
        // The fragment's toggle listener is captured to check that destroy unregisters it.
        ProfileTask listener = a.profile.toggleListener;
        try {
            // Toggle changes are checked with no settle in between, so setting a toggle must
            // update visibility at once.
            FeatureToggles.set("deposit", false);
            assertEquals(View.GONE, vis(R.id.btnMargin));
            FeatureToggles.set("deposit", true);
            assertEquals(View.VISIBLE, vis(R.id.btnMargin));
            FeatureToggles.set("insurance", false);
            FeatureToggles.set("incentive", false);
            assertEquals(View.GONE, vis(R.id.btnInsurance));
            assertEquals(View.GONE, vis(R.id.btnIncentive));
            c.destroy();
            assertFalse(FeatureToggles.listeners.contains(listener));
        } finally {
            FeatureToggles.set("deposit", true);
            FeatureToggles.set("insurance", true);
            FeatureToggles.set("incentive", true);
        }
    }
}
