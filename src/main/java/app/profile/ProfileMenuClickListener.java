/*
 * Dispatches clicks on the profile page's menu rows by an integer action fixed at construction,
 * one listener instance per row, each holding the ProfileFragment it acts on. Most actions start
 * an activity with the fragment's context. Others go through fragment helpers such as openOrders
 * or requireCertification, request the overlay permission, or open a dialog whose result goes to a
 * separate listener. Any action number not matched, including negatives and values above 28, falls
 * through to opening the wallet.
 */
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
    /**
     * Selects the branch in onClick; it is final, so a row's behaviour is fixed when the listener
     * is created.
     */
    public final int action;
    public final ProfileFragment fragment;
    public ProfileMenuClickListener(ProfileFragment fragment, int action) {
        this.action = action; this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        switch (action) {
            // Actions 0 and 11 behave identically; both go through the fragment's certification
            // check.
            case 0: {
                fragment.requireCertification();
                return;
            }
            // Actions 1 to 4 pass their own number straight to openOrders as the order tab, so
            // action 3 opens tab 3.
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
                fragment.startActivity(new Intent(fragment.requireContext(), TicketsActivity.class));
                return;
            }
            case 6: {
                fragment.startActivity(new Intent(fragment.requireContext(), SupportChatActivity.class));
                return;
            }
            case 7: {
                fragment.startActivity(new Intent(fragment.requireContext(), AddressesActivity.class));
                return;
            }
            case 8: {
                fragment.startActivity(new Intent(fragment.requireContext(), InviteActivity.class));
                return;
            }
            case 9: {
                fragment.startActivity(new Intent(fragment.requireContext(), AnnouncementsActivity.class));
                return;
            }
            // Opens the user orders screen directly with tab extra 3 instead of calling
            // openOrders, which action 3 uses for the same number.
            case 10: {
                Intent intent = new Intent(fragment.requireContext(), UserOrdersActivity.class);
                intent.putExtra("tab", 3);
                fragment.startActivity(intent);
                return;
            }
            case 11: {
                fragment.requireCertification();
                return;
            }
            case 12: {
                Intent intent = new Intent(fragment.requireContext(), SkillSelectActivity.class);
                intent.putExtra("mode", 2);
                fragment.startActivity(intent);
                return;
            }
            case 13: {
                fragment.startActivity(new Intent(fragment.requireContext(), GrabSettingsActivity.class));
                return;
            }
            case 14: {
                fragment.startActivity(new Intent(fragment.requireContext(), TrainingActivity.class));
                return;
            }
            case 15: {
                fragment.startActivity(new Intent(fragment.requireContext(), SkillActivity.class));
                return;
            }
            // ProfileTask step 2 is handed over as the follow-up; it requests deposit data only
            // while the fragment still has a status view.
            case 16: {
                OverlayPermission.request(fragment.requireActivity(), new ProfileTask(fragment, 2));
                return;
            }
            case 17: {
                fragment.startActivity(new Intent(fragment.requireContext(), IncentiveActivity.class));
                return;
            }
            case 18: {
                fragment.startActivity(new Intent(fragment.requireContext(), LeaderboardActivity.class));
                return;
            }
            case 19: {
                fragment.startActivity(new Intent(fragment.requireContext(), ShopActivity.class));
                return;
            }
            case 20: {
                fragment.startActivity(new Intent(fragment.requireContext(), MyReviewsActivity.class));
                return;
            }
            case 21: {
                fragment.startActivity(new Intent(fragment.requireContext(), NoticesActivity.class));
                return;
            }
            // Editing the nickname needs a loaded profile in Api.me; without one the branch below
            // returns before any dialog opens.
            case 22: {
                Profile me = Api.me;
                if (me == null) {
                    // If isAdded() is false, only a snackbar is shown. Otherwise the login gate runs,
                    // and ProfileTask step 3 then refreshes data and stats.
                    if (!fragment.isAdded()) { fragment.showSnackbar("资料未加载，请稍后再试"); return; }
                    LoginGate.show(fragment.requireActivity(), Api.roleMode, new ProfileTask(fragment, 3), null);
                    return;
                }
                // The current nick prefills the input and the entered text goes to
                // WithdrawActionListener with code 2; the hint asks for 2 to 12 characters, but
                // this method checks no length.
                DialogHelper.showInput(fragment.requireContext(), "修改昵称",
                        "请输入新的昵称（2-12 字）", me.nick, null, new WithdrawActionListener(2, fragment));
                return;
            }
            // Both preferences are read once, before the dialog opens. Each row shows a check mark
            // when its setting is on and a full-width space otherwise, which keeps the labels
            // aligned.
            case 23: {
                Prefs px = Prefs.get();
                boolean alertOn = px.isGigAlertOn();
                boolean soundOn = px.isGigAlertSound();
                List<OptionItem> opts = new ArrayList<>();
                opts.add(new OptionItem(alertOn ? "✓" : "　",
                        alertOn ? "强提醒：已开启" : "强提醒：已关闭",
                        "新单/调度广播/加急加价全屏弹窗", 0));
                opts.add(new OptionItem(soundOn ? "✓" : "　",
                        soundOn ? "提示音：已开启" : "提示音：已关闭",
                        "弹窗同时震动，声音可独立关闭", 0));
                // The default index comes from the built options, and it is passed to
                // GigAlertListener with the two original flags, so the listener receives the state
                // as it was when the dialog opened.
                int defaultIndex = AppUtils.selectedIndex(opts);
                DialogHelper.showOptions(fragment.requireContext(), "新单强提醒",
                        "关闭后新单仅在大厅内刷新，不再全屏弹窗", opts, new GigAlertListener(fragment, defaultIndex, px, alertOn, soundOn));
                return;
            }
            case 24: {
                fragment.startActivity(
                        new Intent(fragment.requireContext(), InformationServicePromotionActivity.class));
                return;
            }
            case 25: {
                fragment.startActivity(new Intent(fragment.requireContext(), SettingsActivity.class));
                return;
            }
            case 26: {
                fragment.startActivity(new Intent(fragment.requireContext(), LabsActivity.class));
                return;
            }
            // Workers are sent to verification; everyone else sees only an explanatory message
            // about the reputation score, with no navigation.
            case 27: {
                if (fragment.isWorker) {
                    fragment.startActivity(new Intent(fragment.requireContext(), VerifyActivity.class));
                    return;
                }
                DialogHelper.showMessage(fragment.requireContext(), "⭐", "信誉分",
                        "信誉分综合你的成交记录与守约情况计算，初始 100 分。\n\n按时确认、友好沟通有助于保持高分；爽约、违规被投诉会被扣分，并影响下单与售后处理优先级。");
                return;
            }
            // Switches to tab 0 only when the host is MainActivity; when detached, getActivity()
            // is null, instanceof is false, and the click does nothing.
            case 28: {
                android.app.Activity act = fragment.getActivity();
                if (act instanceof MainActivity) {
                    ((MainActivity) act).selectTab(0);
                    return;
                }
                return;
            }
            // Catch-all for every other action number, so an unrecognised value opens the wallet
            // instead of being ignored.
            default: {
                fragment.startActivity(new Intent(fragment.requireContext(), WalletActivity.class));
                return;
            }
        }
    }
}
