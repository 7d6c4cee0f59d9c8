/*
 * Handles the wallet load result. ok expects an Object[] whose slot 0 is the response JsonObject
 * and slot 1 a list of Tx. It reads the wallet and income blocks with fallbacks, updates the
 * header figures, optionally writes a sandbox notice, rebuilds the monthly list and renders the
 * transactions. fail only restores the loading state and shows "--" for the balance. pendingAmount
 * and pendingTotal on the activity use a negative value to mean nothing shown yet, a rule shared
 * with WalletBalanceUpdater.
 */
package wallet;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerix.app.R;
import com.zennerix.app.data.Api;
import com.zennerix.app.model.Tx;
import com.zennerix.app.ui.wallet.WalletActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import common.AmountFormatter;
import app.util.AppUtils;
import common.AmountAnimator;

public final class WalletLoadCallback implements Api.Cb {
        public final com.zennerix.app.ui.wallet.WalletActivity activity;
        public WalletLoadCallback(com.zennerix.app.ui.wallet.WalletActivity a) { this.activity = a; }

        @Override
        public void ok(Object o) {
            com.zennerix.app.ui.wallet.WalletActivity a = this.activity;
            // Slot 0 is the parsed response and slot 1 the transaction list, which may be null.
            Object[] r = (Object[]) o;
            AppUtils.dismiss(a.loadingView);
            a.loadingView = null;

            JsonObject data = (JsonObject) r[0];
            // historicalWallet 存在时优先于 wallet
            JsonObject wallet = data.has("wallet") && data.get("wallet").isJsonObject()
                    ? data.getAsJsonObject("wallet") : new JsonObject();
            if (data.has("historicalWallet") && data.get("historicalWallet").isJsonObject()) {
                wallet = data.getAsJsonObject("historicalWallet");
            }
            // A missing balance shows as 0.
            double balance = wallet.has("balance") ? wallet.get("balance").getAsDouble() : 0;

            JsonObject stats = data.has("income") && data.get("income").isJsonObject()
                    ? data.getAsJsonObject("income") : new JsonObject();
            // income 无 totalEarn 时回退 historicalSummary
            JsonObject hStats = data.has("historicalSummary") && data.get("historicalSummary").isJsonObject()
                    ? data.getAsJsonObject("historicalSummary") : new JsonObject();
            // Lookup order is income.totalEarn, then historicalSummary.totalEarn, then 0.
            double totalEarn = stats.has("totalEarn") ? stats.get("totalEarn").getAsDouble()
                    : (hStats.has("totalEarn") ? hStats.get("totalEarn").getAsDouble() : 0);
            int settledCount;
            // A server-supplied settledCount is used as is; otherwise it is derived from the
            // transactions below.
            if (stats.has("settledCount")) {
                settledCount = stats.get("settledCount").getAsInt();
            } else {
                // 按流水重算结算笔数：同一 ref 只算 1 笔；无 ref 时按流水条数
                List transactions = (List) r[1];
                if (transactions == null) {
                    settledCount = 0;
                } else {
                    Set<String> refs = new HashSet<>();
                    int lineCount = 0;
                    for (Tx tx : (List<Tx>) transactions) {
                        // Only rows whose type is "settle" and whose dir is "in" count; null rows
                        // are skipped.
                        if (tx == null || !"settle".equals(tx.type) || !"in".equals(tx.dir)) continue;
                        lineCount++;
                        if (tx.ref != null && !tx.ref.isEmpty()) {
                            refs.add(tx.ref);
                        }
                    }
                    // Refs A, A, B give 2; three rows without refs give 3; ref A plus two rows
                    // without refs gives 1, because once any ref exists the rows without one are
                    // ignored.
                    settledCount = refs.isEmpty() ? lineCount : refs.size();
                }
            }
            // These values come only from income, with no historical fallback, and default to 0.
            double todayEarn = stats.has("todayEarn") ? stats.get("todayEarn").getAsDouble() : 0;
            double monthEarn = stats.has("monthEarn") ? stats.get("monthEarn").getAsDouble() : 0;
            double sandboxAmount = stats.has("sandboxAmount") ? stats.get("sandboxAmount").getAsDouble() : 0;
            int sandboxCount = stats.has("sandboxCount") ? stats.get("sandboxCount").getAsInt() : 0;

            // 余额滚动动画：从当前值动画到新值
            TextView tvBal = a.findViewById(R.id.walletBalance);
            // The balance animates on first display or when it changes, and an unchanged value is
            // written statically; e.g. 80 to 95 animates from 80.
            if (a.pendingAmount < 0 || a.pendingAmount != balance) {
                double from = a.pendingAmount < 0 ? 0 : a.pendingAmount;
                AmountAnimator.animate(tvBal, from, balance, "¥");
                a.pendingAmount = balance;
            } else {
                AmountFormatter.showAmount(balance, "¥", tvBal);
            }

            TextView tvTotal = a.findViewById(R.id.walletTotal);
            AmountFormatter.showAmount(totalEarn, "¥", tvTotal);

            TextView tvSettled = a.findViewById(R.id.walletSettled);
            tvSettled.setText(String.valueOf(settledCount));

            TextView tvPending = a.findViewById(R.id.walletPending);
            double pendingVal = todayEarn;
            // Today's earnings use the same rule with pendingTotal and no currency prefix.
            if (a.pendingTotal < 0 || a.pendingTotal != pendingVal) {
                double fromP = a.pendingTotal < 0 ? 0 : a.pendingTotal;
                AmountAnimator.animate(tvPending, fromP, pendingVal, "");
                a.pendingTotal = pendingVal;
            } else {
                tvPending.setText(AppUtils.formatAmount(pendingVal));
            }

            TextView tvMonth = a.findViewById(R.id.walletMonth);
            AmountFormatter.showAmount(monthEarn, "¥", tvMonth);

            TextView tvAccMonth = a.findViewById(R.id.walletAccMonth);
            // The accumulated-month field shows totalEarn, not monthEarn.
            AmountFormatter.showAmount(totalEarn, "¥", tvAccMonth);

            // 有演示单时展示提示
            if (sandboxAmount > 0) {
                TextView tvSandbox = a.findViewById(R.id.walletSandbox);
                tvSandbox.setText(AmountFormatter.newBuilder("首期不提供师傅钱包与提现；历史余额与结算流水仅供查询，不代表可提现金额\n另有演示单 ", sandboxCount, " 笔 ¥")
                        .append(AppUtils.formatAmount(sandboxAmount)).append("，模拟支付虚拟记账，不计入已结算、不可提现").toString());
            }

            // 月度收入（来自 data.monthly）
            if (data.has("monthly") && !data.get("monthly").isJsonNull()) {
                // When monthly is missing or JSON null, this whole block is skipped and any
                // earlier rows stay; otherwise the container is cleared and rebuilt.
                JsonArray monthly = data.getAsJsonArray("monthly");
                LinearLayout container = a.findViewById(R.id.walletMonthlyList);
                container.removeAllViews();

                // An empty array shows one centred placeholder text instead of rows.
                if (monthly == null || monthly.size() == 0) {
                    TextView tvEmpty = new TextView(a);
                    tvEmpty.setText("暂无历史收入数据");
                    tvEmpty.setTextColor(Color.parseColor("#767E94"));
                    tvEmpty.setTextSize(13);
                    tvEmpty.setGravity(Gravity.CENTER);
                    tvEmpty.setPadding(0, a.dpToPx(20), 0, a.dpToPx(20));
                    container.addView(tvEmpty);
                } else {
                    for (int i = 0; i < monthly.size(); i++) {
                        // Each entry is read as an object with a string month and a numeric
                        // amount.
                        JsonObject m = monthly.get(i).getAsJsonObject();
                        String monthLabel = m.get("month").getAsString();
                        double monthAmount = m.get("amount").getAsDouble();

                        LinearLayout row = new LinearLayout(a);
                        row.setOrientation(LinearLayout.HORIZONTAL);
                        row.setGravity(Gravity.CENTER_VERTICAL);
                        row.setPadding(0, a.dpToPx(12), 0, a.dpToPx(12));

                        TextView tvLabel = new TextView(a);
                        tvLabel.setText(monthLabel);
                        tvLabel.setTextSize(14);
                        tvLabel.setTextColor(Color.parseColor("#1A1D29"));
                        tvLabel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

                        TextView tvAmount = new TextView(a);
                        tvAmount.setText("¥" + AppUtils.formatAmount(monthAmount));
                        tvAmount.setTextSize(15);
                        tvAmount.setTypeface(null, Typeface.BOLD);
                        tvAmount.setTextColor(Color.parseColor("#009E7E"));
                        tvAmount.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        row.addView(tvLabel);
                        row.addView(tvAmount);
                        container.addView(row);

                        // Dividers go only between rows, so 3 months give 3 rows and 2 dividers.
                        if (i < monthly.size() - 1) {
                            View divider = new View(a);
                            divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                            divider.setBackgroundColor(Color.parseColor("#F6F7FB"));
                            container.addView(divider);
                        }
                    }
                }
            }

            // 流水明细
            List<Tx> transactions = (List<Tx>) r[1];
            a.renderTransactions(transactions);
        }

        @Override
        public void fail(String e) {
            com.zennerix.app.ui.wallet.WalletActivity a = this.activity;
            AppUtils.dismiss(a.loadingView);
            a.loadingView = null;
            // On failure only the balance changes to "--"; the other figures keep their values and
            // the error text e is not shown.
            TextView tvBal = a.findViewById(R.id.walletBalance);
            tvBal.setText("--");
        }
    }
