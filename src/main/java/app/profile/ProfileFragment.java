/*
 * Builds the profile screen. onViewCreated looks up the header, wallet and tool views, stores them
 * in fields and attaches click listeners. onResume then runs applyRoleVisibility, refreshData and
 * checkVerifyState, and the API callbacks behind them receive this fragment. The isWorker flag,
 * set true in both onViewCreated and onResume, decides which rows are shown, which requests
 * refreshData sends and how updateVerifyStatus labels the user. A FeatureToggles listener is added
 * in onViewCreated and removed in onDestroy.
 */
package app.profile;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerix.app.R;
import com.zennerix.app.data.Api;
import com.zennerix.app.data.Prefs;
import com.zennerix.app.model.Profile;
import com.zennerix.app.ui.orders.UserOrdersActivity;

import java.util.ArrayList;

import app.ui.callbacks.ActionDispatcher;
import common.AvatarLoader;
import common.FeatureToggles;
import common.TextDrawableHelper;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;
import login.LoginGate;
import requests.RequestKind;
import text.StringFormatter;
import app.util.AppUtils;

public class ProfileFragment extends androidx.fragment.app.Fragment {
    public static final int DEFAULT_FLAG = 0;

    public TextView avatarInitial;
    public ImageView avatarView;
    public TextView nameView;
    public TextView verifyView;

    public TextView balanceLabel;
    public TextView frozenLabel;
    public View vipRow;
    public View couponButton;

    public View serviceRow;

    public View giftRow;
    public TextView skillView;

    public View walletCard;

    public View balanceRow;
    public View depositRow;
    public TextView scoreView;
    public TextView balanceView;
    public View walletRow;
    public View couponRow;
    public View orderRow;
    public TextView statusView;
    public TextView alertView;
    /**
     * Set true for non-workers by checkVerifyState; updateVerifyStatus reads it for the fallback
     * label and for whether the verified badge icon is drawn.
     */
    public boolean isVerified;
    /**
     * An empty value means no stage text, so updateVerifyStatus falls back to a label chosen from
     * isVerified.
     */
    public String certStatus           = "";
    /**
     * Copied from the profile in bindProfile and shown as 信誉 followed by the number for
     * non-workers.
     */
    public int credit;
    /**
     * Replaces the nickname in nameView only for workers and only when non-empty.
     */
    public String nickOverride;
    public boolean isWorker;
    public ProfileTask toggleListener;
    public View rootView;

    public final androidx.activity.result.ActivityResultLauncher certifyLauncher;

    public double shownTodayEarn        = -1.0D;
    public double shownBalance          = -1.0D;

    public ProfileFragment() {
        PickVisualMedia contract = new PickVisualMedia();
        // registerForActivityResult has to be called before the fragment is created, which is why
        // the launcher is registered here in the constructor and kept in a final field; picker
        // results go to the ActionDispatcher.
        this.certifyLauncher = registerForActivityResult(
            new ActionDispatcher(13, this),
            contract);
    }

    /**
     * Returns early until onViewCreated has assigned balanceRow. Works in three passes: show or
     * hide rows by role, hide single buttons by toggle, then regroup the visible tools. Later
     * passes overwrite earlier ones for tabInc, tabMeetup, myServicesTitle and toolsRow2bar, so
     * the final state of those views comes from the last pass.
     */
    public final void applyRoleVisibility() {
        if (this.balanceRow == null) return;
        boolean isWorker      = this.isWorker;
        int workerVis         = isWorker ? View.VISIBLE : View.GONE;
        int consumerVis       = isWorker ? View.GONE : View.VISIBLE;
        this.balanceRow.setVisibility(workerVis);
        if (this.vipRow != null) this.vipRow.setVisibility(consumerVis);
        if (this.couponButton != null) this.couponButton.setVisibility(consumerVis);
        if (this.serviceRow != null) this.serviceRow.setVisibility(workerVis);
        if (this.giftRow != null) {
            this.giftRow.setVisibility(workerVis);
        }
        if (this.walletCard != null) this.walletCard.setVisibility(workerVis);
        // The deposit row needs both the worker role and the "deposit" toggle; either one missing
        // hides it.
        if (this.depositRow != null) this.depositRow.setVisibility(workerVis == View.VISIBLE && FeatureToggles.isEnabled("deposit") ? View.VISIBLE : View.GONE);
        if (this.walletRow != null) {
            this.walletRow.setVisibility(workerVis);
        }
        if (this.couponRow != null) this.couponRow.setVisibility(workerVis);
        if (this.rootView != null) {
            this.rootView.findViewById(R.id.tabInc).setVisibility(workerVis);
            this.rootView.findViewById(R.id.tabMeetup).setVisibility(workerVis);
            this.rootView.findViewById(R.id.myServicesTitle).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.toolsRow2bar).setVisibility(consumerVis);
            this.rootView.findViewById(R.id.toolsRow1b).setVisibility(consumerVis);
            this.rootView.findViewById(R.id.toolsRow2a).setVisibility(consumerVis);
            this.rootView.findViewById(R.id.toolsRow2b).setVisibility(consumerVis);
            this.rootView.findViewById(R.id.workerTabsHeader).setVisibility(workerVis);
            this.rootView.findViewById(R.id.toolsRow).setVisibility(workerVis);
        }
        if (this.orderRow != null) this.orderRow.setVisibility(consumerVis);
        if (this.rootView != null) {
            // These toggle checks run before the regrouping below because collectVisibleViews only
            // takes views that are still VISIBLE. btnInvoice hidden by its toggle is therefore
            // left out of the consumer rows.
            FeatureToggles.applyVisibility(this.rootView.findViewById(R.id.btnInsurance), "insurance");
            FeatureToggles.applyVisibility(this.rootView.findViewById(R.id.btnInvoice), "invoice");
            FeatureToggles.applyVisibility(this.rootView.findViewById(R.id.btnIncentive), "incentive");
            View bpts = this.rootView.findViewById(R.id.btnPts);
            View bauth = this.rootView.findViewById(R.id.btnAuth);
            // btnPts and btnAuth are hidden here for both roles.
            if (bpts != null) bpts.setVisibility(View.GONE);
            if (bauth != null) bauth.setVisibility(View.GONE);
        }
        if (this.rootView != null) {
            // Forces both tabs visible whatever the role, overriding the role-based values set
            // above.
            this.rootView.findViewById(R.id.tabInc).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.tabMeetup).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.tabsHeader).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.workerToolsTitle).setVisibility(View.VISIBLE);
            // Example: if tabMyComplaints and btnAdmin are visible and tabIncentive is gone,
            // commonTools holds two views. toolsRow1 then gets them plus one spacer, and
            // toolsRow1b is hidden.
            ArrayList<View> commonTools = collectVisibleViews(
                new int[]{R.id.tabMyComplaints, R.id.tabIncentive, R.id.btnAdmin}, false);
            ArrayList<View> consumerTools = collectVisibleViews(
                new int[]{R.id.tabMarket, R.id.tabReview, R.id.btnInvoice, R.id.orderCallMy}, true);
            fillContainers(commonTools, new int[]{R.id.toolsRow1, R.id.toolsRow1b});
            fillContainers(consumerTools, new int[]{R.id.toolsRow2a, R.id.toolsRow2b, R.id.toolsRow2c});
            // Each header is hidden when its list is empty; toolsRow2bar is also hidden for
            // workers.
            this.rootView.findViewById(R.id.myServicesTitle).setVisibility(commonTools.isEmpty() ? View.GONE : View.VISIBLE);
            this.rootView.findViewById(R.id.toolsRow2bar).setVisibility(this.isWorker || consumerTools.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    // Detaches the visible views so they can be regrouped into rows; consumer-only ones are skipped for workers.
    public final ArrayList<View> collectVisibleViews(int[] viewIds, boolean consumerOnly) {
        ArrayList<View> result = new ArrayList<>();
        for (int id : viewIds) {
            // With consumerOnly set, a worker gets an empty list, which leaves every container fed by that
            // list hidden.
            if (consumerOnly && this.isWorker) continue;
            View v = this.rootView.findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) {
                // A view can have only one parent, so it is detached here before fillContainers
                // adds it to a row; addView on a view that still has a parent throws
                // IllegalStateException. The result keeps the order of viewIds.
                ViewGroup parent = (ViewGroup) v.getParent();
                if (parent != null) parent.removeView(v);
                result.add(v);
            }
        }
        return result;
    }

    /**
     * Reacts only to the exact error "NEED_LOGIN" and only when fragment.isAdded() holds; returns true
     * only when it opened the login gate.
     */
    public static boolean handleLoginRequired(ProfileFragment fragment, String error) {
        if (!"NEED_LOGIN".equals(error) || !fragment.isAdded()) return false;

        LoginGate.show(fragment.requireActivity(), Api.roleMode, new ProfileTask(fragment, 5), null);
        return true;
    }

    public final void checkVerifyState() {
        // Non-workers skip the request and are marked verified locally. Workers depend on the
        // reply handled by VerifyStateCallback.
        if (!this.isWorker) {
            this.isVerified = true;
            this.certStatus = "已认证";
            updateVerifyStatus();
            return;
        }
        Api.run(new RequestKind(19), new VerifyStateCallback(this));
    }

    /**
     * Appends the number and its unit, and shrinks only the unit to half size. Example: (2, 5)
     * gives "2小时5分", spans at 1..3 and 4..5; (0, 45) gives "45分钟", span at 2..4. Zero or negative
     * hours take the minutes-only branch. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text
     * appended after a span does not inherit its size.
     */
    public static SpannableStringBuilder formatDuration(long hours, long minutes) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        if (hours > 0) {
            result.append(String.valueOf(hours)).append("小时");
            result.setSpan(new RelativeSizeSpan(0.5f), String.valueOf(hours).length(), result.length(), 33);
            result.append(String.valueOf(minutes)).append("分");
            int unitStart = result.length() - 1;
            result.setSpan(new RelativeSizeSpan(0.5f), unitStart, result.length(), 33);
        } else {
            result.append(String.valueOf(minutes)).append("分钟");
            result.setSpan(new RelativeSizeSpan(0.5f), String.valueOf(minutes).length(), result.length(), 33);
        }
        return result;
    }

    /**
     * Without a loaded profile nothing is launched: the login gate opens when isAdded() holds, and
     * otherwise a snackbar asks the user to retry.
     */
    public final void requireCertification() {
        if (Api.me == null) {
            if (isAdded()) {
                LoginGate.show(this.requireActivity(), Api.roleMode, new ProfileTask(this, 1), null);
            } else {
                showSnackbar("资料未加载，请稍后再试");
            }
            return;
        }
        androidx.activity.result.PickVisualMediaRequest request = new androidx.activity.result.PickVisualMediaRequest();
        // Restricts the system photo picker to images only.
        request.mediaType = PickVisualMedia.ImageOnly.INSTANCE;
        this.certifyLauncher.launch(request);
    }

    // Places the views into rows of three, padding short rows with empty cells.
    public final void fillContainers(ArrayList<View> views, int[] containerIds) {
        int cursor = 0;
        for (int containerId : containerIds) {
            LinearLayout container = rootView.findViewById(containerId);
            // Each container is emptied first so views and spacers from an earlier pass do not
            // pile up. Containers left over once the views run out are emptied and hidden.
            container.removeAllViews();
            if (cursor >= views.size()) {
                container.setVisibility(View.GONE);
                continue;
            }
            // Example with 5 views and 2 containers: the first takes 3 (cursor 3), and the second
            // takes min(3, 2) = 2 plus one spacer (cursor 5).
            int inRow = Math.min(3, views.size() - cursor);
            for (int index = 0; index < inRow; cursor++, index++) {
                container.addView(views.get(cursor));
            }
            for (int k = inRow; k < 3; k++) {
                View spacer = new View(requireContext());
                // The zero-width, weight-1 spacer fills the slot a missing item would take in the
                // row.
                spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1f));
                container.addView(spacer);
            }
            container.setVisibility(View.VISIBLE);
        }
    }

    public final void openOrders(int tab) {
        this.startActivity(new Intent(this.requireContext(), UserOrdersActivity.class).putExtra("tab", tab));
    }

    public final void updateGigAlertText() {
        if (alertView == null) return;
        String text;
        // Shows one of three states: off, on with sound, or on and silent.
        if (!Prefs.get().isGigAlertOn()) {
            text = "已关闭";
        } else {
            text = Prefs.get().isGigAlertSound() ? "已开启 · 铃声" : "已开启 · 静音";
        }
        alertView.setText(text);
    }

    public final void setBadgeCount(int badgeId, int count, int activeColor) {
        if (mView == null) return;
        TextView badge = mView.findViewById(badgeId);
        if (badge == null) return;
        badge.setText(String.valueOf(count));
        // Counts of zero or below are drawn in grey; only positive counts use activeColor.
        badge.setTextColor(count > 0 ? activeColor : 0xFFA7ADBF);
    }

    public final void bindProfile(Profile profile) {
        // Falls back to a fixed name when nick is null or empty, so displayName is never empty.
        String displayName = "用户";
        if (profile.nick != null && !profile.nick.isEmpty()) {
            displayName = profile.nick;
        }

        // substring(0, 1) cannot fail because displayName always has at least one character.
        avatarInitial.setText(displayName.substring(0, 1));
        avatarInitial.setBackground(AppUtils.avatarBackground());
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        avatarInitial.setTextColor(-1);

        if (avatarView != null) {
            boolean hasAvatar = profile.avatarUrl != null && !profile.avatarUrl.isEmpty();
            // The image view appears only when a URL exists, while the initial stays visible in
            // both cases.
            avatarView.setVisibility(hasAvatar ? View.VISIBLE : View.GONE);
            avatarInitial.setVisibility(View.VISIBLE);
            if (hasAvatar) {
                avatarView.setBackground(null);
                AvatarLoader.load(30.0f, avatarView, new ProfileTask(this, 4), profile.avatarUrl, false);
            }
        }

        nameView.setText(isWorker && nickOverride != null && !nickOverride.isEmpty()
            ? nickOverride : displayName);
        credit = profile.credit;

        if (isWorker && skillView != null) {
            // A null skillCats list counts as 0 and shows 未选择; otherwise the count is shown
            // against 6.
            int n = profile.skillCats != null ? profile.skillCats.size() : 0;
            skillView.setText(n > 0 ? StringFormatter.concat("已选 ", n, "/6") : "未选择");
        }
        // Runs last because updateVerifyStatus reads credit, which is assigned just above.
        updateVerifyStatus();
    }

    public final void refreshData() {
        // With no profile loaded and mView set, the header, amounts and badges are reset to
        // placeholders so no earlier values remain.
        if (Api.me == null && mView != null) {
            if (avatarView != null) avatarView.setVisibility(View.GONE);
            avatarInitial.setVisibility(View.VISIBLE);
            avatarInitial.setText("未");
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.OVAL);
            gd.setColor(0xFFE2F7F1);
            avatarInitial.setBackground(gd);
            avatarInitial.setTextColor(0xFF009E7E);
            nameView.setText("未登录");
            verifyView.setText("");
            verifyView.setVisibility(View.GONE);
            setTextById(R.id.balanceValue, "¥" + AppUtils.formatMoney(0.0));
            setTextById(R.id.scoreValue, "¥" + AppUtils.formatMoney(0.0));
            setTextById(R.id.frozenValue, "¥" + AppUtils.formatMoney(0.0));
            setTextById(R.id.points, "0");
            setTextById(R.id.lvlPv, "0分钟");
            setTextById(R.id.gLv, "0");
            setBadgeCount(R.id.cntInc, 0, 0xFFF5365C);
            setBadgeCount(R.id.cntPend, 0, 0xFF0FBF9C);
            setBadgeCount(R.id.cntAccepted, 0, 0xFF5C6A62);
            setBadgeCount(R.id.cntDone, 0, 0xFFF79009);
            setCouponHint();
        }

        // Workers send one request; non-workers send three, each with its own callback. These
        // requests go out whether or not a profile is loaded.
        if (isWorker) {
            Api.run(new RequestKind(17), new WalletCallback(this));
        } else {
            Api.run(new RequestKind(18), new ProfileCallback(this));
            Api.run(new RequestKind(21), new OrderCountCallback(this));
            Api.run(new RequestKind(22), new TxListCallback(this));
        }
    }

    public final void setCouponHint() {
        if (mView == null) return;

        TextView hint = mView.findViewById(R.id.couponHint);
        if (hint == null) return;

        hint.setText("查看可用券与领券中心");
    }

    public final void setTextById(int viewId, String value) {
        if (mView == null) return;
        TextView tv = mView.findViewById(viewId);
        if (tv != null) {
            tv.setText(value);
        }
    }

    public final void showSnackbar(String message) {
        if (mView != null) {
            // -1 is Snackbar.LENGTH_SHORT. Nothing is shown while the fragment has no view.
            com.google.android.material.snackbar.Snackbar.make(mView, message, -1).show();
        }
    }

    public final void updateVerifyStatus() {
        // Clears any earlier badge icon first, so the icon stays only when the worker branch below
        // sets it again.
        verifyView.setCompoundDrawables(null, null, null, null);

        // Without a session for the current roleMode, the tag is emptied and hidden.
        if (!Api.hasSession(Api.roleMode)) {
            verifyView.setText("");
            verifyView.setVisibility(View.GONE);
            return;
        }

        verifyView.setVisibility(View.VISIBLE);
        if (this.isWorker) {
            // Example: an empty certStatus with isVerified false gives "未认证 · 接单前需实名". A
            // certStatus of "已认证" gives "已认证师傅".
            String stageLabel = (this.certStatus == null || this.certStatus.isEmpty())
                ? (this.isVerified ? "已认证" : "未认证") : this.certStatus;

            verifyView.setText("已认证".equals(stageLabel) ? "已认证师傅" : stageLabel + " · 接单前需实名");
            if (this.isVerified) {
                TextDrawableHelper.setIcon(verifyView, R.drawable.ic_verified_badge, 13);
            }
        } else {
            verifyView.setText("信誉" + this.credit);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public final void onViewCreated(View rootView) {
        AppUtils.applyTopInset(this.requireActivity(), rootView.findViewById(R.id.profileHeader), 12);
        // Set before any lookups, because the visibility and label choices below read it.
        this.isWorker   = true;
        this.rootView = rootView;

        this.balanceRow   = rootView.findViewById(R.id.walletCard);
        this.vipRow       = rootView.findViewById(R.id.vipDash);
        this.couponButton = rootView.findViewById(R.id.couponCard);
        this.serviceRow   = rootView.findViewById(R.id.toolsHost);
        this.walletCard   = rootView.findViewById(R.id.walletCard2);
        this.depositRow   = rootView.findViewById(R.id.btnMargin);
        this.walletRow    = rootView.findViewById(R.id.btnWallet);
        this.couponRow    = rootView.findViewById(R.id.btnDt);
        this.orderRow     = rootView.findViewById(R.id.orderCallMy);
        this.avatarInitial = rootView.findViewById(R.id.headerLetter);
        this.avatarView    = rootView.findViewById(R.id.headerIcon);
        this.nameView      = rootView.findViewById(R.id.nameView);

        this.avatarInitial.setOnClickListener(new ProfileMenuClickListener(this, 0));
        if (this.avatarView != null) this.avatarView.setOnClickListener(new ProfileMenuClickListener(this, 11));
        this.nameView.setOnClickListener(new ProfileMenuClickListener(this, 22));

        this.verifyView = rootView.findViewById(R.id.verifyTag);
        this.verifyView.setOnClickListener(new ProfileMenuClickListener(this, 27));

        this.balanceView  = rootView.findViewById(R.id.balanceValue);
        this.scoreView   = rootView.findViewById(R.id.scoreValue);
        this.balanceLabel = rootView.findViewById(R.id.balanceLabel);
        this.frozenLabel  = rootView.findViewById(R.id.frozenLabel);

        final View switchRow = rootView.findViewById(R.id.btnSwitchRole);
        switchRow.setVisibility(this.isWorker ? View.VISIBLE : View.GONE);
        // 8dp left margin in worker mode, none otherwise
        final View switchRowDivider = rootView.findViewById(R.id.switchRowDivider);
        if (switchRowDivider != null) {
            ViewGroup.LayoutParams dividerLp = switchRowDivider.getLayoutParams();
            if (dividerLp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) dividerLp).leftMargin =
                    Math.round((this.isWorker ? 8 : 0) * requireContext().getResources().getDisplayMetrics().density);
                switchRowDivider.setLayoutParams(dividerLp);
            }
        }
        switchRow.setOnClickListener(new ProfileMenuClickListener(this, 28));

        TextView versionText = rootView.findViewById(R.id.versionText);
        if (versionText != null) {
            String version;
            // If the package info lookup throws, the label falls back to a fixed version string.
            try {
                version = "v" + requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
            } catch (Exception e) {
                version = "v1.0.0";
            }
            versionText.setText(version);
        }
        ProfileMenuClickListener editProfile = new ProfileMenuClickListener(this, 29);
        rootView.findViewById(R.id.btnEditProfile).setOnClickListener(editProfile);

        View couponBtn = rootView.findViewById(R.id.couponCard);
        // The coupon card needs both the non-worker role and the "coupon" toggle.
        couponBtn.setVisibility(!this.isWorker && FeatureToggles.isEnabled("coupon") ? View.VISIBLE : View.GONE);
        couponBtn.setOnClickListener(new ProfileShortcutClickListener(this, 0));

        this.balanceRow = rootView.findViewById(R.id.walletCard);
        this.balanceRow.setVisibility(this.isWorker ? View.VISIBLE : View.GONE);

        ProfileShortcutClickListener orderShortcuts = new ProfileShortcutClickListener(this, 1);
        rootView.findViewById(R.id.btnOrders).setOnClickListener(orderShortcuts);
        rootView.findViewById(R.id.toolsHost).setOnClickListener(new ProfileShortcutClickListener(this, 2));
        rootView.findViewById(R.id.vipDash).setVisibility(this.isWorker ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.btnSettings).setOnClickListener(new ProfileShortcutClickListener(this, 3));

        rootView.findViewById(R.id.mSkill).setOnClickListener(new ProfileMenuClickListener(this, 1));
        rootView.findViewById(R.id.mEdit).setOnClickListener(new ProfileMenuClickListener(this, 2));
        rootView.findViewById(R.id.mNotif).setOnClickListener(new ProfileMenuClickListener(this, 3));
        rootView.findViewById(R.id.mContact).setOnClickListener(new ProfileMenuClickListener(this, 4));

        this.serviceRow.setVisibility(this.isWorker ? View.VISIBLE : View.GONE);
        View tabMyComplaints = rootView.findViewById(R.id.tabMyComplaints);
        if (tabMyComplaints != null) {
            tabMyComplaints.setVisibility(View.VISIBLE);
            tabMyComplaints.setOnClickListener(new ProfileMenuClickListener(this, 5));
            TextView rpt = rootView.findViewById(R.id.tabReportLabel);
            if (rpt != null) rpt.setText(this.isWorker ? "申诉与求助" : "投诉/售后");
        }
        rootView.findViewById(R.id.tabIncentive).setOnClickListener(new ProfileMenuClickListener(this, 6));
        rootView.findViewById(R.id.tabIncentive).setVisibility(View.VISIBLE);
        View order = rootView.findViewById(R.id.orderCallMy);
        order.setVisibility(this.isWorker ? View.GONE : View.VISIBLE);
        order.setOnClickListener(new ProfileMenuClickListener(this, 7));
        rootView.findViewById(R.id.tabMarket).setOnClickListener(new ProfileMenuClickListener(this, 8));
        rootView.findViewById(R.id.tabReview).setOnClickListener(new ProfileMenuClickListener(this, 9));
        rootView.findViewById(R.id.btnInvoice).setOnClickListener(new ProfileMenuClickListener(this, 10));
        this.giftRow   = rootView.findViewById(R.id.tabGifts);
        this.skillView = rootView.findViewById(R.id.techSkillMini);
        this.giftRow.setVisibility(this.isWorker ? View.VISIBLE : View.GONE);
        this.giftRow.setOnClickListener(new ProfileMenuClickListener(this, 12));

        View techCert = rootView.findViewById(R.id.walletCard2);
        if (techCert != null) {
            techCert.setVisibility(this.isWorker ? View.VISIBLE : View.GONE);
            techCert.setOnClickListener(new ProfileMenuClickListener(this, 13));
        }

        rootView.findViewById(R.id.inviteCard).setOnClickListener(new ProfileMenuClickListener(this, 14));

        View bCertify = rootView.findViewById(R.id.btnCertify);
        if (bCertify != null) bCertify.setOnClickListener(new ProfileMenuClickListener(this, 15));

        View bMargin = rootView.findViewById(R.id.btnMargin);
        View bIncentive = rootView.findViewById(R.id.btnIncentive);
        View bEarnings = rootView.findViewById(R.id.btnEarnings);
        this.walletRow = rootView.findViewById(R.id.btnWallet);
        bMargin.setOnClickListener(new ProfileMenuClickListener(this, 16));
        bIncentive.setOnClickListener(new ProfileMenuClickListener(this, 17));
        bEarnings.setOnClickListener(new ProfileMenuClickListener(this, 18));

        rootView.findViewById(R.id.btnInsurance).setOnClickListener(new ProfileMenuClickListener(this, 19));
        View bDaily = rootView.findViewById(R.id.btnDaily);
        if (bDaily != null) bDaily.setOnClickListener(new ProfileMenuClickListener(this, 20));

        View bAdmin = rootView.findViewById(R.id.btnAdmin);
        if (bAdmin != null) bAdmin.setOnClickListener(new ProfileMenuClickListener(this, 21));

        this.alertView  = rootView.findViewById(R.id.gAlert);
        this.statusView = rootView.findViewById(R.id.bltStat);
        this.walletRow.setOnClickListener(new ProfileMenuClickListener(this, 23));
        if (this.couponRow != null) this.couponRow.setOnClickListener(new ProfileMenuClickListener(this, 24));
        updateGigAlertText();
        rootView.findViewById(R.id.gChevron).setOnClickListener(new ProfileMenuClickListener(this, 25));
        View rateBtn = rootView.findViewById(R.id.btnPts);
        if (rateBtn != null) {
            rateBtn.setOnClickListener(new ProfileMenuClickListener(this, 26));
        }

        // Workers get history labels. For others, the "order_pay" toggle switches the labels
        // between pending payment and pending settlement wording.
        if (this.isWorker) {
            this.balanceLabel.setText("历史余额");
            this.frozenLabel.setText("历史冻结");
        } else {
            boolean payOn = FeatureToggles.isEnabled("order_pay");
            this.balanceLabel.setText(payOn ? "待支付（元）" : "待结算（元）");
            this.frozenLabel.setText(payOn ? "累计支付" : "累计消费");
        }

        // onDestroy() removes this same instance from FeatureToggles.listeners, so it has to be kept in
        // this field.
        this.toggleListener = new ProfileTask(this, 0);
        FeatureToggles.addListener(this.toggleListener);
    }

    @Override
    public final void onResume() {
        // super.onResume() is not called, so mCalled is set directly; the fragment manager checks
        // this flag after onResume and throws if it is still false.
        mCalled = true;
        this.isWorker = true;
        // isWorker is set before these calls because all three branch on it.
        applyRoleVisibility();
        refreshData();
        checkVerifyState();
        // The deposit request is sent only for workers and only when the status view exists to
        // show its result.
        if (this.isWorker && this.statusView != null) {
            Api.run(new RequestKind(23), new DepositCallback(this));
        }
        updateGigAlertText();
    }

    @Override
    public final void onDestroy() {
        // Removes the listener registered in onViewCreated. Nulling the field makes a repeated
        // call a no-op.
        if (this.toggleListener != null) {
            FeatureToggles.listeners.remove(this.toggleListener);
            this.toggleListener = null;
        }
        mCalled = true;
    }
}
