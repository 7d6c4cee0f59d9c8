/*
 * Robolectric tests for the shop owner's store profile, category chips, sales stats bars, bottom
 * bar, logout and the onboarding paperwork. Each test logs in as a shop and launches a screen.
 * Server-side changes are made either before launch or followed by reload and await, so the screen
 * reads them. The pick helper drives every image upload: it taps a button, registers a content URI
 * carrying the given bytes and feeds it back as the picker's result. Assertions check on-screen
 * text and store s1's record on the stub server.
 */
package app.shop.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.gson.JsonObject;
import com.zennerix.app.AppTest;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;
import com.zennerix.app.ui.common.OnboardingActivity;
import com.zennerix.app.ui.shop.ShopGateActivity;
import com.zennerix.app.ui.shop.ShopMineActivity;
import com.zennerix.app.ui.shop.ShopService;
import com.zennerix.app.ui.shop.ShopStatsActivity;
import com.zennerix.app.ui.shop.ShopStoreActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;

public class ShopStoreTest extends AppTest {
    private static JsonObject stored() { return server.find("stores", "shopId", "s1"); }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static ShopStoreActivity store() {
        login("shop");
        return launch(ShopStoreActivity.class);
    }

    /** Taps button, then picks an image of the given bytes for the picker it opened. */
    private static void pick(Activity a, int button, String bytes) {
        a.findViewById(button).performClick();
        // Building the URI from the bytes gives each pick its own address and content, so two
        // uploads in one test stay apart.
        Uri uri = Uri.parse("content://test/" + bytes);
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes.getBytes()));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        await();
    }

    @Test
    public void s8LoadsStoreAndToggleRefreshesFields() {
        // The name is changed on the server before launch, so the screen must show the loaded
        // value rather than a default.
        stored().addProperty("name", "新店名");
        ShopStoreActivity a = store();
        assertEquals("新店名", text(a, R.id.storeName));
        assertEquals("未提交：完善资料后提交审核", text(a, R.id.storeStatus));
        assertEquals(View.VISIBLE, a.findViewById(R.id.deliveryFee).getVisibility());
        // No await follows the toggle, so hiding the delivery fee field must happen at once,
        // without a server call.
        a.findViewById(R.id.deliveryToggle).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.deliveryFee).getVisibility());
    }

    @Test
    public void s9CertificatesGoUnderTheirOwnFields() {
        ShopStoreActivity a = store();
        pick(a, R.id.businessBtn, "licence");
        // certificateType follows the button last used. The business image URL ends with its
        // returned id, and the ID card field stays empty until its own pick.
        assertEquals("business", a.certificateType);
        assertTrue(a.businessImage.endsWith("/" + a.businessImageId));
        assertEquals("", a.idCardImage);
        pick(a, R.id.idCardBtn, "idcard");
        assertFalse(a.idCardImage.equals(a.businessImage));
        // The ID card preview keeps its URL as the view tag, which makes the shown image checkable
        // without decoding it.
        assertEquals(a.idCardImage, a.idCardImageView.getTag());
        a.findViewById(R.id.submitBtn).performClick();
        await();
        // Submit sends both the URL and the id for each certificate.
        assertEquals(a.businessImage, stored().get("businessImage").getAsString());
        assertEquals(a.idCardImageId, stored().get("idCardImageId").getAsString());
    }

    @Test
    public void s10SubmitWithdrawChangeAndCancel() {
        ShopStoreActivity a = store();
        a.findViewById(R.id.submitBtn).performClick();
        await();
        assertEquals("draft", stored().get("status").getAsString()); // no papers: refused
        // Both papers are placed on the server and reloaded, so the second submit passes the check
        // the first one failed.
        stored().addProperty("businessImage", "http://x/files/b1");
        stored().addProperty("idCardImage", "http://x/files/i1");
        a.reload();
        await();
        a.findViewById(R.id.submitBtn).performClick();
        await();
        assertEquals("审核中：资料已锁定", text(a, R.id.storeStatus));
        // While under review the fields are locked and submit is hidden. actionBtn then withdraws
        // the submission and the status goes back to draft.
        assertEquals(View.GONE, a.findViewById(R.id.submitBtn).getVisibility());
        a.findViewById(R.id.actionBtn).performClick(); // 撤回审核
        await();
        assertEquals("draft", stored().get("status").getAsString());

        stored().addProperty("status", "approved");
        a.reload();
        await();
        // Once a store is approved, editBtn starts editing. Submitting then stores the edits under
        // pendingChange and leaves the live fields unchanged.
        a.findViewById(R.id.editBtn).performClick(); // 申请变更
        ((TextView) a.findViewById(R.id.storeName)).setText("改名小馆");
        a.findViewById(R.id.submitBtn).performClick();
        await();
        assertFalse(a.editing);
        assertEquals("改名小馆", stored().getAsJsonObject("pendingChange").get("name").getAsString());
        assertEquals("已通过 · 变更审核中", text(a, R.id.storeStatus));
        a.findViewById(R.id.actionBtn).performClick(); // 撤销变更申请
        await();
        // Cancelling the change request removes pendingChange and restores the edit button's
        // label.
        assertFalse(stored().has("pendingChange"));
        assertEquals("申请变更", text(a, R.id.editBtn));
    }

    @Test
    public void s11ChipGroupKeepsItsMinimumAndTellsTheChip() {
        ShopStoreActivity a = store();
        ViewGroup chips = a.findViewById(R.id.categoryChips);
        Chip only = (Chip) chips.getChildAt(0), other = (Chip) chips.getChildAt(1);
        boolean[] told = {false};
        // The listener is set by the test after the screen wired up its chips. told then shows
        // that a tap still reaches the chip's own listener.
        other.setOnCheckedChangeListener((b, on) -> told[0] = on);
        only.performClick(); // the last one selected: refused
        assertTrue(only.isChecked());
        other.performClick();
        assertTrue(told[0]);
        // Both chips are now selected. Once the second is on, the first can be turned off, leaving
        // one in categories.checked.
        assertEquals("经营品类（已选 2 个，至少 1 个）", text(a, R.id.categoryHint));
        only.performClick();
        assertFalse(only.isChecked());
        assertEquals(1, a.categories.checked.size());
    }

    private static float weight(ShopStatsActivity a, int row) {
        // Child 1 of a stats row is the bar container, and the weight of its first child is the
        // filled share of the bar.
        View bar = ((ViewGroup) ((ViewGroup) a.findViewById(R.id.statsRows)).getChildAt(row)).getChildAt(1);
        return ((LinearLayout.LayoutParams) ((ViewGroup) bar).getChildAt(0).getLayoutParams()).weight;
    }

    @Test
    public void s12StatsBarsAnimatedOrSet() {
        login("shop");
        ShopStatsActivity a = launch(ShopStatsActivity.class);
        assertEquals("营业额 ¥3282.00 · 订单 109 单", text(a, R.id.statsTotal));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // After 400 ms of animation, row 5 fills fully (weight 1) and row 0 shows 356/735.5.
        assertEquals(1F, weight(a, 5), 1e-4);
        assertEquals(356 / 735.5F, weight(a, 0), 1e-4);
        // With the animator duration scale set to 0, a fresh launch must set final weights at
        // once, without idling the looper.
        Settings.Global.putFloat(a.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0F);
        a = launch(ShopStatsActivity.class);
        assertEquals(540 / 735.5F, weight(a, 6), 1e-4);
    }

    @Test
    public void s13BottomBarOpensOtherScreens() {
        login("shop");
        ShopStatsActivity a = launch(ShopStatsActivity.class);
        ViewGroup bar = a.findViewById(R.id.shopBar);
        bar.getChildAt(2).performClick();
        // Tapping bar item 2 starts nothing, while item 3 opens the store screen and finishes this
        // one.
        assertNull(shadowOf(a).getNextStartedActivity());
        bar.getChildAt(3).performClick();
        assertEquals(ShopStoreActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void s14LogoutStopsServiceAndOpensGate() {
        login("shop");
        ShopMineActivity a = launch(ShopMineActivity.class);
        a.findViewById(R.id.logoutBtn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The logout work is posted, so the main looper is idled before checking the stopped
        // service, the cleared session and the gate intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShopService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
        assertFalse(Api.hasSession("shop"));
        Intent gate = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopGateActivity.class.getName(), gate.getComponent().getClassName());
        // The gate is started with FLAG_ACTIVITY_CLEAR_TASK so no shop screen stays behind it.
        assertTrue((gate.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void s16OnboardingUploadsKycPaper() {
        login("shop");
        OnboardingActivity a = launch(OnboardingActivity.class);
        assertEquals("请上传以下资料（0/3）", text(a, R.id.kycStatus));
        pick(a, R.id.kycLicense, "licence");
        assertTrue(stored().getAsJsonObject("kyc").get("license").getAsString().contains("/files/"));
        assertEquals("营业执照：已上传，点击更换", text(a, R.id.kycLicense));
        // After the upload the pending field is reset to empty and uploading to false, so the next
        // pick starts clean.
        assertEquals("", a.pendingUploadField);
        assertFalse(a.uploading);
    }
}
