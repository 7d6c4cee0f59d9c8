/*
 * Handles the withdraw response. The amount and account come from the request and are used only in
 * the confirmation text. ok triggers a wallet reload, then shows the amount, account, and the
 * balance and frozen figures from the response. fail shows the error text.
 */
package wallet;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.wallet.WalletActivity;
import com.google.gson.JsonObject;

import app.util.AppUtils;
import common.DialogHelper;

public final class WithdrawCallback implements Api.Cb {
        public final com.zennerix.app.ui.wallet.WalletActivity activity;
        public final double amount;
        public final String account;
        public WithdrawCallback(com.zennerix.app.ui.wallet.WalletActivity a, double amount, String account) { this.activity = a; this.amount = amount; this.account = account; }

        @Override
        public void ok(Object o) {
            JsonObject data = (JsonObject) o;
            // 刷新钱包数据
            {
                com.zennerix.app.ui.wallet.WalletActivity a = this.activity;
                // The reload starts before the dialog appears and does not wait for it.
                a.loadWallet();
            }

            com.zennerix.app.ui.wallet.WalletActivity a = this.activity;
            JsonObject wallet = data.has("wallet") && data.get("wallet").isJsonObject()
                    ? data.getAsJsonObject("wallet") : new JsonObject();
            // A missing wallet object or field counts as 0, so the dialog still shows.
            double balance = wallet.has("balance") ? wallet.get("balance").getAsDouble() : 0;
            double frozen = wallet.has("frozen") ? wallet.get("frozen").getAsDouble() : 0;
            DialogHelper.showMessage(a,
                    "✅",
                    "提现申请已提交",
                    "金额：¥" + AppUtils.formatAmount(amount)
                    + "\n到账：" + account
                    + "\n当前可提现余额 ¥" + AppUtils.formatAmount(balance)
                    + "\n审核中（冻结）¥" + AppUtils.formatAmount(frozen));
        }

        @Override
        public void fail(String e) {
            // The error string from the request becomes the dialog body as is.
            DialogHelper.showMessage(this.activity, "⚠️", "提现失败", e);
        }
    }
