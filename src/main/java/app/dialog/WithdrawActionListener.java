/*
 * kind decides how the entered text is used and what target must be: 2 needs a ProfileFragment and
 * 4 a WalletActivity. Any other kind throws.
 */
package app.dialog;

import com.google.gson.JsonObject;
import com.zennerix.app.data.Api;
import com.zennerix.app.model.Profile;
import com.zennerix.app.ui.wallet.WalletActivity;

import java.util.function.Consumer;

import app.profile.NicknameCallback;
import app.profile.ProfileFragment;
import app.util.AppUtils;
import common.DialogHelper;
import wallet.WithdrawCallback;

/** Takes the text entered in an input dialog; 2: the new nickname, 4: the withdraw amount. */
public final class WithdrawActionListener implements Consumer<String> {
    public final int kind;
    public final Object target;

    public WithdrawActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(String text) {
        switch (kind) {
            case 2: {
                ProfileFragment p = (ProfileFragment) target;
                JsonObject body = new JsonObject();
                body.addProperty("nick", text);
                // The answer is parsed into a Profile on the worker thread, so NicknameCallback
                // receives the model rather than raw JSON.
                Api.run(() -> Api.GSON.fromJson(Api.call("POST", "/profile/nick", body), Profile.class),
                        new NicknameCallback(p));
                return;
            }
            case 4: {
                // The amount, then the account it goes to; the server checks it against the balance.
                WalletActivity a = (WalletActivity) target;
                double amount;
                try {
                    // For example, "12.5" gives 12.5, while "abc" or "" throws, so the toast shows
                    // and no account dialog opens.
                    amount = Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    AppUtils.toast(a, "请输入正确的金额");
                    return;
                }
                // The parsed amount is captured, so the second dialog only asks for the account.
                // Both values go in the body and to WithdrawCallback.
                DialogHelper.showInputDialog(a, "到账账户", "提交", account -> {
                    JsonObject body = new JsonObject();
                    body.addProperty("amount", amount);
                    body.addProperty("account", account);
                    Api.run(() -> Api.call("POST", "/wallet/withdraw", body), new WithdrawCallback(a, amount, account));
                });
                return;
            }
            default:
                // Fails loudly rather than dropping the text, so a wrong kind shows up at once.
                throw new IllegalArgumentException("WithdrawActionListener " + kind);
        }
    }
}
