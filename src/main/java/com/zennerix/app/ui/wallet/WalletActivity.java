/*
 * Shows the wallet screen: onCreate fills the labels and notes for one of two modes chosen by
 * walletEnabled, sets which action views are visible, covers the page with a loading overlay, and
 * then calls loadWallet. In the enabled mode loadWallet sends an Api request handled by
 * WalletLoadCallback; otherwise it runs a SuccessAction on a new thread. showPeriod labels a
 * period tab and requests its category data through PeriodLoadCallback, and renderTransactions
 * rebuilds the transaction list from Tx records. The fields are public, so code outside this class
 * can read and change them, including loadingView, which showLoading sets.
 */
package com.zennerix.app.ui.wallet;

import com.zennerix.app.data.ApiRequest;
import callbacks.SuccessAction;

import handlers.PeriodLoadCallback;
import wallet.WalletClickListener;
import wallet.WalletLoadCallback;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennerix.app.R;
import com.zennerix.app.data.Api;
import com.zennerix.app.model.Tx;

import common.AmountFormatter;
import base.BaseActivity;

import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import requests.CategoryRequest;

/**
 * 钱包：资金明细分类 + 账单钻取。
 */
public class WalletActivity extends BaseActivity {

    public static final int DEFAULT_TAB = 0;

    public double pendingTotal = -1, pendingAmount = -1;
    /**
     * Holds the overlay built by showLoading; it stays null if showLoading returned early because
     * the activity was finishing or had no content root.
     */
    public View loadingView;
    public boolean walletEnabled;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.prepareWindow(this);
        setContentView(R.layout.activity_wallet);
        AppUtils.padForStatusBar(this, findViewById(R.id.titleBar), 8);
        walletEnabled = true;
        // One listener class serves back, recharge and transfer, told apart only by the integer
        // passed along with the activity.
        findViewById(R.id.backBtn).setOnClickListener(new WalletClickListener(this, 0));
        findViewById(R.id.recharge).setOnClickListener(new WalletClickListener(this, 1));
        // Chooses between settled-income wording with a transfer row and history-only wording
        // without one; recharge is hidden in both branches.
        if (walletEnabled) {
            ((TextView) findViewById(R.id.balanceLabel)).setText("历史钱包余额（元）");
            ((TextView) findViewById(R.id.balanceConfigNote)).setText("首期不提供师傅钱包与提现；历史余额与结算流水仅供查询，不代表可提现金额");
            ((TextView) findViewById(R.id.spentLabel)).setText("累计已结算收入");
            ((TextView) findViewById(R.id.incomeLabel)).setText("已结算订单（单）");
            findViewById(R.id.recharge).setVisibility(View.GONE);
            findViewById(R.id.transfer).setVisibility(View.VISIBLE);
            findViewById(R.id.separator).setVisibility(View.VISIBLE);
            findViewById(R.id.transferBtn).setOnClickListener(new WalletClickListener(this, 2));
            ((TextView) findViewById(R.id.walletNote)).setText("• 用户支付由支付机构官方渠道完成，结果以验签回调为准；\n"
                + "• 订单完成并经无异议期后，平台按官方结算规则结算师傅应得；\n"
                + "• 首期不提供提现入口，历史余额与流水仅供查询；\n"
                + "• 官方结算能力上线前不会产生平台余额。");
        } else {
            ((TextView) findViewById(R.id.balanceLabel)).setText("历史余额（元）");
            ((TextView) findViewById(R.id.balanceConfigNote)).setText("余额支付与充值已停用，此处仅供查看历史记录");
            findViewById(R.id.recharge).setVisibility(View.GONE);
            findViewById(R.id.transfer).setVisibility(View.GONE);
            findViewById(R.id.separator).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.spentLabel)).setText("累计在线支付");
            ((TextView) findViewById(R.id.incomeLabel)).setText("累计退款");
            ((TextView) findViewById(R.id.walletNote)).setText("• 当前不提供充值，也不能使用余额支付订单；\n"
                + "• 订单支付请使用微信/支付宝官方支付，结果以服务端验签为准；\n"
                + "• 取消或退款按原支付渠道处理，不退回平台余额；\n"
                + "• 下方为历史余额与流水记录，仅供查看。");
        }
        // The overlay goes up before loadWallet starts, so it already covers the page when the
        // request begins.
        showLoading();
        loadWallet();
    }

    /** 启动等待窗，覆盖整个页面。 */
    private void showLoading() {
        // Adds no views to an activity that is already going away.
        if (isFinishing() || isDestroyed()) return;
        // The overlay is added last to the content root with MATCH_PARENT on both sides, so it
        // draws over the whole inflated layout.
        android.view.ViewGroup content = findViewById(android.R.id.content);
        if (content == null) return;
        float d = getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0xFFF6F7FB);
        ProgressBar pb = new ProgressBar(this);
        // The spinner size is converted from dp with truncation, so a density of 2.0 gives a 68 px
        // square.
        int sz = (int) (34 * d);
        box.addView(pb, new LinearLayout.LayoutParams(sz, sz));
        TextView tv = new TextView(this);
        tv.setText("加载中…");
        tv.setTextSize(13);
        tv.setTextColor(0xFF767E94);
        tv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tp.topMargin = (int) (10 * d);
        box.addView(tv, tp);
        content.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = box;
    }

    /**
     * Chooses the same way onCreate did, so the loading path matches the labels already shown.
     */
    public final void loadWallet() {
        if (walletEnabled) {
            Api.run(new ApiRequest(11), new WalletLoadCallback(this));
        } else {
            new Thread(new SuccessAction(5, this)).start();
        }
    }

    // ===== 渲染 =====

    /** 当前时间在某粒度下的周期 key。 */
    public static String currentPeriodKey(String type) {
        Calendar c = Calendar.getInstance();   // 系统当地时区
        // Any type other than "year" or "month", including null, falls back to the day pattern.
        // The default locale is used for both the formatting and the local time zone.
        String pattern = "year".equals(type) ? "yyyy" : ("month".equals(type) ? "yyyy-MM" : "yyyy-MM-dd");
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(c.getTime());
    }

    /**
     * Active tabs get the pill background with bold white text; inactive tabs get a transparent
     * background with grey normal text.
     */
    public static void styleTab(TextView tv, boolean active) {
        if (active) {
            tv.setBackgroundResource(R.drawable.bg_pill_primary);
            tv.setTextColor(Color.WHITE);
            tv.setTypeface(null, Typeface.BOLD);
        } else {
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setTextColor(0xFF767E94);
            tv.setTypeface(null, Typeface.NORMAL);
        }
    }

    public final void showPeriod(String type, String key, View tab) {
        // The label is built by splitting key on "-", and parseInt drops leading zeros, so a month
        // part of 03 shows as 3月. A month key needs two parts and any other type needs three
        // numeric parts. Otherwise the split or parseInt throws before the request is sent.
        String label = "year".equals(type) ? AmountFormatter.concat(key, "年")
            : "month".equals(type) ? key.split("-")[0] + "年" + Integer.parseInt(key.split("-")[1]) + "月"
            : key.split("-")[0] + "年" + Integer.parseInt(key.split("-")[1]) + "月" + Integer.parseInt(key.split("-")[2]) + "日";
        ((TextView) tab.findViewById(R.id.periodBillLabel)).setText(label);
        // The tab is passed to the callback along with the activity, so the result can be applied
        // to the tab that was labelled.
        Api.run(new CategoryRequest(type, key, 8),
            new PeriodLoadCallback(this, tab));
    }

    public final int dpToPx(float dp) {
        // Rounds instead of truncating: 12 dp at a density of 2.625 gives 31.5, which becomes 32
        // px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * The raw List is cast to List<Tx> for the loop, so an element that is not a Tx throws a
     * ClassCastException during iteration. A null list throws before anything is added.
     */
    public final void renderTransactions(List transactions) {
        LinearLayout list = findViewById(R.id.transactionsList);
        // Clearing first makes each call replace the list rather than append to it.
        list.removeAllViews();
        java.text.SimpleDateFormat dateFmt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        for (Tx tx : (List<Tx>) transactions) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int vp = dpToPx(12);
            row.setPadding(0, vp, dpToPx(8), vp);

            LinearLayout left = new LinearLayout(this);
            left.setOrientation(LinearLayout.VERTICAL);
            // Zero width with weight 1 lets the text column take all the space left over, which
            // keeps the amount against the right edge.
            LinearLayout.LayoutParams leftP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            left.setLayoutParams(leftP);
            TextView title = new TextView(this);
            title.setText(tx.note);
            title.setTextSize(12);
            title.setTextColor(Color.parseColor("#1A1D29"));
            title.setMaxLines(2);
            TextView date = new TextView(this);
            // tx.ts is read as milliseconds since the epoch, as Date expects.
            date.setText(dateFmt.format(new Date(tx.ts)));
            date.setTextSize(11);
            date.setTextColor(Color.parseColor("#767E94"));
            LinearLayout.LayoutParams dp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dp2.topMargin = dpToPx(4);
            date.setLayoutParams(dp2);
            left.addView(title);
            left.addView(date);

            TextView amount = new TextView(this);
            // "in" gives "+", "freeze" gives "·", and every other value gives "-". That includes a
            // null dir, because equals is called on the literal.
            String sign = "in".equals(tx.dir) ? "+" : "freeze".equals(tx.dir) ? "·" : "-";
            // The sign and " ¥" go through AmountFormatter.concatBuilder, and
            // AppUtils.formatAmount's text is appended to the builder it returns.
            amount.setText(AmountFormatter.concatBuilder(sign, " ¥").append(AppUtils.formatAmount(tx.amount)).toString());
            amount.setTextSize(14);
            amount.setTypeface(null, Typeface.BOLD);
            // The colour follows the same three-way choice as the sign, so direction and colour
            // always agree.
            amount.setTextColor(Color.parseColor("in".equals(tx.dir) ? "#009E7E" : "freeze".equals(tx.dir) ? "#B26A00" : "#FF5A5F"));
            LinearLayout.LayoutParams ap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ap.leftMargin = dpToPx(12);
            amount.setLayoutParams(ap);

            row.addView(left);
            row.addView(amount);
            View divider = new View(this);
            divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            divider.setBackgroundColor(Color.parseColor("#F6F7FB"));
            // Each transaction adds two children, a row and then its divider, so n records leave
            // 2n children.
            list.addView(row);
            list.addView(divider);
        }
        // The check runs after the loop, so the placeholder appears only when no rows were added.
        if (transactions.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("暂无收支记录");
            empty.setTextColor(Color.parseColor("#767E94"));
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(0, dpToPx(28), 0, dpToPx(28));
            list.addView(empty);
        }
    }
}
