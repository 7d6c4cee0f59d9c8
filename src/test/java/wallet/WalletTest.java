/*
 * Drives WalletActivity against the stub server, mostly as the seed's worker: tests edit the
 * server's JSON wallet record directly, open the page and check its figures, the period sheet, the
 * withdraw dialogs and the path with the wallet off. open() also idles the main looper one more
 * second so work posted within that second runs. Expected numbers come from the seed state that is
 * reset before each test.
 */
package wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennerix.app.AppTest;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;
import com.zennerix.app.ui.wallet.WalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class WalletTest extends AppTest {
    private static WalletActivity open() {
        WalletActivity a = launch(WalletActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return a;
    }

    private static String text(WalletActivity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static int rows(WalletActivity a, int id) { return ((ViewGroup) a.findViewById(id)).getChildCount(); }

    /** A settled income line of 50 now. */
    private static void earnNow() {
        // The line is stamped with the current time, so it counts in today's and this month's
        // figures: the month shows ¥50.00 and the day bill in w2 shows income 50.
        server.find("wallets", "user", "w1").getAsJsonArray("tx").add(JsonParser.parseString(
                "{type:'settle',dir:'in',ref:'o9',note:'今日订单',amount:50,ts:" + System.currentTimeMillis() + "}"));
    }

    @Test
    public void w1OpenShowsWalletPageEmptyStateAndFailure() {
        login("worker");
        earnNow();
        WalletActivity a = open();
        assertEquals("¥270.50", text(a, R.id.walletBalance));
        assertEquals("¥350.50", text(a, R.id.walletTotal));
        assertEquals("3", text(a, R.id.walletSettled)); // refs o1, o1, o2, o9 and one line without ref
        assertEquals("50.00", text(a, R.id.walletPending));
        assertEquals("¥50.00", text(a, R.id.walletMonth));
        assertTrue(text(a, R.id.walletSandbox).contains("演示单 1 笔 ¥88.00"));
        assertEquals(5, rows(a, R.id.walletMonthlyList)); // 3 months, 2 dividers
        assertEquals(14, rows(a, R.id.transactionsList));
        assertTrue(a.loadingView == null);

        // roleMode is switched along with the login; the consumer's seed data has no income and no
        // records, so both lists show their empty text.
        Api.roleMode = "consumer";
        login("consumer");
        a = open();
        assertEquals("0", text(a, R.id.walletSettled));
        assertEquals("暂无历史收入数据", ((TextView) ((ViewGroup) a.findViewById(R.id.walletMonthlyList)).getChildAt(0)).getText());
        assertEquals("暂无收支记录", ((TextView) ((ViewGroup) a.findViewById(R.id.transactionsList)).getChildAt(0)).getText());

        // With nobody signed in, the balance falls back to the -- placeholder.
        Api.logout("consumer");
        a = open();
        assertEquals("--", text(a, R.id.walletBalance));
    }

    @Test
    public void w2PeriodSheetShowsEachPeriodsBill() {
        login("worker");
        earnNow();
        WalletActivity a = open();
        // The view with id transferBtn opens the period bill sheet, read back as the latest
        // dialog.
        a.findViewById(R.id.transferBtn).performClick();
        await();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView bill = sheet.findViewById(R.id.periodBill);
        assertTrue(((TextView) sheet.findViewById(R.id.periodBillLabel)).getText().toString().endsWith("日"));
        assertEquals("收入 ¥50.00　支出 ¥0.00　共 1 笔", bill.getText().toString());
        // Moving the first seed line to one second ago brings it into this month: the month bill
        // reads 170 = 50 from earnNow + 120 from that line, in 2 lines.
        server.find("wallets", "user", "w1").getAsJsonArray("tx").get(0).getAsJsonObject()
                .addProperty("ts", System.currentTimeMillis() - 1000);
        sheet.findViewById(R.id.periodMonth).performClick();
        await();
        assertTrue(((TextView) sheet.findViewById(R.id.periodBillLabel)).getText().toString().endsWith("月"));
        assertEquals("收入 ¥170.00　支出 ¥0.00　共 2 笔", bill.getText().toString());
        sheet.findViewById(R.id.periodClose).performClick();
        assertFalse(sheet.isShowing());
    }

    /**
     * The view with id recharge starts withdrawing: the first dialog takes the amount, the second
     * the account, and the dialog shown after the request carries the result in its title.
     */
    private static String withdraw(WalletActivity a, String amount) {
        a.findViewById(R.id.recharge).performClick();
        type(amount);
        type("alipay:13800000001");
        await();
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString();
    }

    /**
     * The input is either the dialog's view itself or that view's first child; idling after OK
     * lets the next dialog or request get posted.
     */
    private static void type(String s) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        View v = shadowOf(d).getView();
        ((EditText) (v instanceof EditText ? v : ((ViewGroup) v).getChildAt(0))).setText(s);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void w3WithdrawMovesBalanceToFrozenAndRefusesAboveBalance() {
        login("worker");
        WalletActivity a = open();
        // 300 is above the 270.50 balance, so the withdrawal fails and the server balance stays
        // unchanged.
        assertEquals("⚠️ 提现失败", withdraw(a, "300"));
        assertEquals(270.5, server.find("wallets", "user", "w1").get("balance").getAsDouble(), 0);
        // 100 is accepted: 270.50 − 100 = 170.50 stays in balance and 100 moves to frozen.
        assertEquals("✅ 提现申请已提交", withdraw(a, "100"));
        JsonObject w = server.find("wallets", "user", "w1");
        assertEquals(170.5, w.get("balance").getAsDouble(), 0);
        assertEquals(100, w.get("frozen").getAsDouble(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("¥170.50", text(a, R.id.walletBalance));
    }

    @Test
    public void w4WalletOffPathShowsBalanceTotalsAndRecords() {
        login("worker");
        WalletActivity a = open();
        String settled = text(a, R.id.walletSettled);
        earnNow();
        // With walletEnabled false the reload takes the other path; the settled count must stay as
        // read before earnNow, while the month picks up the new 50.
        a.walletEnabled = false;
        a.loadWallet();
        awaitUntil(() -> text(a, R.id.walletMonth).equals("¥50.00"));
        assertEquals(settled, text(a, R.id.walletSettled));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // On this path the balance is shown without the ¥ sign, while the total keeps it.
        assertEquals("270.50", text(a, R.id.walletBalance));
        assertEquals("¥350.50", text(a, R.id.walletTotal));
        assertEquals(14, rows(a, R.id.transactionsList));
    }
}
