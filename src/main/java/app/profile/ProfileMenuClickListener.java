package app.profile;

import android.content.Intent;
import android.view.View;

import com.zennerix.app.data.Api;
import com.zennerix.app.data.Prefs;
import com.zennerix.app.model.Profile;
import com.zennerix.app.ui.MainActivity;
import com.zennerix.app.ui.address.AddressesActivity;
import com.zennerix.app.ui.announce.AnnouncementsActivity;
import com.zennerix.app.ui.gig.IncentiveActivity;
import com.zennerix.app.ui.gig.LeaderboardActivity;
import com.zennerix.app.ui.hall.GrabSettingsActivity;
import com.zennerix.app.ui.information.InformationServicePromotionActivity;
import com.zennerix.app.ui.invite.InviteActivity;
import com.zennerix.app.ui.my.LabsActivity;
import com.zennerix.app.ui.my.MyReviewsActivity;
import com.zennerix.app.ui.my.NoticesActivity;
import com.zennerix.app.ui.my.SettingsActivity;
import com.zennerix.app.ui.my.ShopActivity;
import com.zennerix.app.ui.my.SkillActivity;
import com.zennerix.app.ui.my.TrainingActivity;
import com.zennerix.app.ui.orders.UserOrdersActivity;
import com.zennerix.app.ui.skill.SkillSelectActivity;
import com.zennerix.app.ui.support.SupportChatActivity;
import com.zennerix.app.ui.ticket.TicketsActivity;
import com.zennerix.app.ui.verify.VerifyActivity;
import com.zennerix.app.ui.wallet.WalletActivity;

import java.util.ArrayList;
import java.util.List;

import common.DialogHelper;
import app.dialog.OptionItem;
import app.dialog.WithdrawActionListener;
import app.gig.alert.OverlayPermission;
import login.LoginGate;
import app.util.AppUtils;

/** 「我的」页菜单点击 */
public final class ProfileMenuClickListener implements View.OnClickListener {
    public final int action;
    public final ProfileFragment fragment;
    public ProfileMenuClickListener(ProfileFragment fragment, int action) {
        this.action = action; this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        // Action codes are fixed by whoever builds this listener. Actions 0 and 11 share the same
        // handler, and actions 1-4 map directly to order tabs 1-4.
        switch (action) {
            case 0: {
                fragment.requireCertification();
                return;
            }
            case 1: {
                fragment.openOrders(1);
                return;
            }
            case 2: {
                fragment.openOrders(2);
                return;
            }
            case 3: {
                fragment.openOrders(3);
                return;
            }
            case 4: {
                fragment.openOrders(4);
                return;
            }
            case 5: {
                ProfileFragment ctx5 = fragment;
                Intent i5;
                i5 = new Intent(ctx5.requireContext(), TicketsActivity.class);
                ctx5.startActivity(i5);
                return;
            }
            case 6: {
                ProfileFragment ctx6 = fragment;
                Intent i6;
                i6 = new Intent(ctx6.requireContext(), SupportChatActivity.class);
                ctx6.startActivity(i6);
                return;
            }
            case 7: {
                ProfileFragment ctx7 = fragment;
                Intent i7;
                i7 = new Intent(ctx7.requireContext(), AddressesActivity.class);
                ctx7.startActivity(i7);
                return;
            }
            case 8: {
                ProfileFragment ctx8 = fragment;
                Intent i8;
                i8 = new Intent(ctx8.requireContext(), InviteActivity.class);
                ctx8.startActivity(i8);
                return;
            }
            case 9: {
                ProfileFragment ctx9 = fragment;
                Intent i9;
                i9 = new Intent(ctx9.requireContext(), AnnouncementsActivity.class);
                ctx9.startActivity(i9);
                return;
            }
            case 10: {
                ProfileFragment ctx10 = fragment;
                Intent i10;
                i10 = new Intent(ctx10.requireContext(), UserOrdersActivity.class);
                // Unlike openOrders, this opens the user order list directly on tab 3.
                i10.putExtra("tab", 3);
                ctx10.startActivity(i10);
                return;
            }
            case 11: {
                // Same handling as action 0.
                fragment.requireCertification();
                return;
            }
            case 12: {
                ProfileFragment ctx12 = fragment;
                Intent i12;
                i12 = new Intent(ctx12.requireContext(), SkillSelectActivity.class);
                i12.putExtra("mode", 2);
                ctx12.startActivity(i12);
                return;
            }
            case 13: {
                ProfileFragment ctx13 = fragment;
                Intent i13;
                i13 = new Intent(ctx13.requireContext(), GrabSettingsActivity.class);
                ctx13.startActivity(i13);
                return;
            }
            case 14: {
                ProfileFragment ctx14 = fragment;
                Intent i14;
                i14 = new Intent(ctx14.requireContext(), TrainingActivity.class);
                ctx14.startActivity(i14);
                return;
            }
            case 15: {
                ProfileFragment ctx15 = fragment;
                Intent i15;
                i15 = new Intent(ctx15.requireContext(), SkillActivity.class);
                ctx15.startActivity(i15);
                return;
            }
            case 16: {
                ProfileFragment ctx16 = fragment;
                // The overlay permission request comes first. ProfileTask step 2 then sends its
                // request only while statusView is non-null.
                OverlayPermission.request(ctx16.requireActivity(), new ProfileTask(ctx16, 2));
                return;
            }
            case 17: {
                ProfileFragment ctx17 = fragment;
                Intent i17;
                i17 = new Intent(ctx17.requireContext(), IncentiveActivity.class);
                ctx17.startActivity(i17);
                return;
            }
            case 18: {
                ProfileFragment ctx18 = fragment;
                Intent i18;
                i18 = new Intent(ctx18.requireContext(), LeaderboardActivity.class);
                ctx18.startActivity(i18);
                return;
            }
            case 19: {
                ProfileFragment ctx19 = fragment;
                Intent i19;
                i19 = new Intent(ctx19.requireContext(), ShopActivity.class);
                ctx19.startActivity(i19);
                return;
            }
            case 20: {
                ProfileFragment ctx20 = fragment;
                Intent i20;
                i20 = new Intent(ctx20.requireContext(), MyReviewsActivity.class);
                ctx20.startActivity(i20);
                return;
            }
            case 21: {
                ProfileFragment ctx21 = fragment;
                Intent i21;
                i21 = new Intent(ctx21.requireContext(), NoticesActivity.class);
                ctx21.startActivity(i21);
                return;
            }
            case 22: {
                ProfileFragment ctx22 = fragment;
                Profile me22;
                // The profile may not be loaded yet, so the null case must be handled before
                // reading the nickname.
                me22 = Api.me;
                if (me22 == null) {
                    // If isAdded() is false, only a snackbar is shown. Otherwise the login gate runs,
                    // and ProfileTask step 3 then refreshes data and stats.
                    if (!ctx22.isAdded()) { ctx22.showSnackbar("资料未加载，请稍后再试"); return; }
                    LoginGate.show(ctx22.requireActivity(), Api.roleMode, new ProfileTask(ctx22, 3), null);
                    return;
                }
                DialogHelper.showInput(ctx22.requireContext(), "修改昵称",
                        "请输入新的昵称（2-12 字）", me22.nick, null, new WithdrawActionListener(2, ctx22));
                return;
            }
            case 23: {
                ProfileFragment ctx = fragment;
                Prefs px;
                px = Prefs.get();
                // Both flags are read once and handed to the listener, so it works from the state
                // this dialog showed.
                boolean alertOn = px.isGigAlertOn();
                boolean soundOn = px.isGigAlertSound();
                List<OptionItem> opts;
                opts = new ArrayList<>();
                // A full-width space stands in for the check mark, keeping unchecked rows aligned.
                opts.add(new OptionItem(alertOn ? "✓" : "　",
                        alertOn ? "强提醒：已开启" : "强提醒：已关闭",
                        "新单/调度广播/加急加价全屏弹窗", 0));
                opts.add(new OptionItem(soundOn ? "✓" : "　",
                        soundOn ? "提示音：已开启" : "提示音：已关闭",
                        "弹窗同时震动，声音可独立关闭", 0));
                int defaultIndex;
                defaultIndex = AppUtils.selectedIndex(opts);
                DialogHelper.showOptions(ctx.requireContext(), "新单强提醒",
                        "关闭后新单仅在大厅内刷新，不再全屏弹窗", opts, new GigAlertListener(ctx, defaultIndex, px, alertOn, soundOn));
                return;
            }
            case 24: {
                ProfileFragment ctx24 = fragment;
                Intent i24;
                i24 = new Intent(ctx24.requireContext(), InformationServicePromotionActivity.class);
                ctx24.startActivity(i24);
                return;
            }
            case 25: {
                ProfileFragment ctx25 = fragment;
                Intent i25;
                i25 = new Intent(ctx25.requireContext(), SettingsActivity.class);
                ctx25.startActivity(i25);
                return;
            }
            case 26: {
                ProfileFragment ctx26 = fragment;
                Intent i26;
                i26 = new Intent(ctx26.requireContext(), LabsActivity.class);
                ctx26.startActivity(i26);
                return;
            }
            case 27: {
                ProfileFragment ctx27 = fragment;
                // Workers go to verification. Everyone else gets a message explaining the credit
                // score, which starts at 100.
                if (ctx27.isWorker) {
                    Intent i27 = new Intent(ctx27.requireContext(), VerifyActivity.class);
                    ctx27.startActivity(i27);
                    return;
                }
                DialogHelper.showMessage(ctx27.requireContext(), "⭐", "信誉分",
                        "信誉分综合你的成交记录与守约情况计算，初始 100 分。\n\n按时确认、友好沟通有助于保持高分；爽约、违规被投诉会被扣分，并影响下单与售后处理优先级。");
                return;
            }
            case 28: {
                ProfileFragment ctx28 = fragment;
                android.app.Activity act = ctx28.getActivity();
                // Only MainActivity has tabs to switch. Under any other host the tap does nothing.
                if (act instanceof MainActivity) {
                    ((MainActivity) act).selectTab(0);
                    return;
                }
                return;
            }
            default: {
                // Every unlisted action, including values above 28, opens the wallet.
                ProfileFragment ctx29 = fragment;
                Intent i29;
                i29 = new Intent(ctx29.requireContext(), WalletActivity.class);
                ctx29.startActivity(i29);
                return;
            }
        }
    }
}
