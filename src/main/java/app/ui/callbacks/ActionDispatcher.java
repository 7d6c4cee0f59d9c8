/*
 * Routes callbacks from several screens through one object that implements many callback
 * interfaces. The constructor stores an int kind and an untyped target. Each callback casts the
 * target to the type it expects, and in onActivityResult, onRefresh and onSuccess the kind picks
 * the branch and so the cast. The other callbacks ignore kind and assume one fixed target type, so
 * the caller must pair kind and target to match the callback that will fire, or a
 * ClassCastException follows. commitContent hands content committed by an input method to the
 * target View through ViewCompat.performReceiveContent.
 */
package app.ui.callbacks;

import app.profile.AvatarPickCallback;
import app.profile.ProfileFragment;

import androidx.core.view.ContentInfoCompat.BuilderCompat;
import androidx.core.view.ContentInfoCompat.BuilderCompat31Impl;
import androidx.core.view.ContentInfoCompat.BuilderCompatImpl;
import androidx.core.view.ViewCompat;

import app.shop.callbacks.CertificateUploadCallback;
import app.shop.callbacks.ShopActionCallback;
import app.shop.callbacks.ShopDataCallback;
import app.shop.callbacks.ShopOrdersHolder;
import app.shop.callbacks.ShopOrdersPanel;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.inputmethod.InputConnection;

import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.CancellableOperation;

import com.zennerix.app.data.Api;
import com.zennerix.app.model.Order;
import com.zennerix.app.ui.common.OnboardingActivity;
import com.zennerix.app.ui.coupon.CouponsActivity;
import com.zennerix.app.ui.food.FoodCheckoutActivity;
import com.zennerix.app.ui.food.FoodHomeActivity;
import com.zennerix.app.ui.food.FoodOrdersActivity;
import com.zennerix.app.ui.food.FoodShopActivity;
import com.zennerix.app.ui.gig.IncentiveActivity;
import com.zennerix.app.ui.gig.LeaderboardActivity;
import com.zennerix.app.ui.groupbuy.GroupBuyCouponsActivity;
import com.zennerix.app.ui.groupbuy.GroupBuyHomeActivity;
import com.zennerix.app.ui.shop.ShopFoodOrdersActivity;
import com.zennerix.app.ui.shop.ShopGateActivity;
import com.zennerix.app.ui.shop.ShopMineActivity;
import com.zennerix.app.ui.shop.ShopService;
import com.zennerix.app.ui.shop.ShopStoreActivity;
import com.zennerix.app.ui.ticket.TicketsActivity;

import text.TextInputCallback;

import common.ApiTask;
import common.KycUploadApiTask;
import common.ProgressCallback;
import common.ResultCallback;
import common.ShopUploadDoneCallback;

import payment.ContextHolder;

import input.ContentInputCallback;
import fragments.GroupBuyFragment;
import checkout.CheckoutHolder;
import app.util.AppUtils;

/**
 * Callback shared by several screens; {@link #kind} selects which target
 * handles each event.
 */
public final class ActionDispatcher
        implements ContentInputCallback, androidx.activity.result.ActivityResultCallback, TextInputCallback,
        ProgressCallback, ResultCallback, ShopDataCallback, ShopActionCallback {
    /**
     * Branch selector: onActivityResult uses 2 and 13, onRefresh uses 3, 5, 6, 7, 8, 9, 11 and 12,
     * and onSuccess uses 4, 10 and 17. Any other value falls into that method's default branch and
     * its cast.
     */
    public final int kind;
    /**
     * Cast on every callback, so its runtime type must match both the kind branch and the method
     * that fires.
     */
    public final Object target;
    public ActionDispatcher(int kind, Object target) { this.kind = kind; this.target = target; }

    // Picked image result
    @Override
    public final void onActivityResult(Object v) {
        // In every branch a null Uri, such as a cancelled pick, returns before any UI change or
        // upload.
        switch (kind) {
            case 2: { OnboardingActivity a = (OnboardingActivity) target; Uri u = (Uri) v;
            if (u == null) return;
            // Uploads only when a field is pending, and clears it before the request starts, so a
            // repeated result for the same pick does not upload twice; the field name goes to both
            // the task and the done callback.
            if (a.pendingUploadField.isEmpty()) return;
            String t = a.pendingUploadField; a.pendingUploadField = ""; a.uploading = true;
            a.updateUi();
            Api.run(new KycUploadApiTask(a, u, t, 0), new ShopUploadDoneCallback(a, t));
            break; }
            // Avatar branch: a snackbar appears first, then ApiTask 9 runs with the Uri and
            // AvatarPickCallback handles the result.
            case 13: { ProfileFragment p = (ProfileFragment) target; Uri u = (Uri) v;
            if (u == null) return;
            p.showSnackbar("正在上传头像…");
            Api.run(new ApiTask(9, p, u), new AvatarPickCallback(p)); break; }
            // Default branch: a toast appears first, then ApiTask 16 uploads the certificate and
            // CertificateUploadCallback handles the result.
            default: { ShopStoreActivity a = (ShopStoreActivity) target; Uri u = (Uri) v;
            if (u == null) return;
            AppUtils.showToast(a, "正在上传证件…");
            Api.run(new ApiTask(16, a, u), new CertificateUploadCallback(a)); break; }
        }
    }
    @Override
    public final void onRefresh() {
        // Each kind calls its own screen's reload; kind 11 passes false to load, and any unlisted
        // kind reloads TicketsActivity.
        switch (kind) {
            case 3: ((CouponsActivity) target).loadCoupons(); break;
            case 5: ((FoodHomeActivity) target).loadHome(); break;
            case 6: ((FoodShopActivity) target).loadShop(); break;
            case 7: ((IncentiveActivity) target).loadIncentives(); break;
            case 8: ((LeaderboardActivity) target).loadLeaderboard(); break;
            case 9: ((GroupBuyCouponsActivity) target).loadCoupons(); break;
            case 11: ((GroupBuyHomeActivity) target).load(false); break;
            case 12: ((GroupBuyFragment) target).reload(); break;
            default: ((TicketsActivity) target).loadTickets(); break;
        }
    }
    @Override
    public final void onCodeEntered(String code) {
        // Only the order id and the entered code are sent; no result is handled here.
        Order order = (Order) target;
        Api.verifyDeliverCode(order.id, code);
    }
    @Override
    public final void onConfirm() {
        // The service stops and the shop session logs out before the gate screen opens; NEW_TASK
        // with CLEAR_TASK empties the back stack, so back cannot return to this screen.
        ShopMineActivity a = (ShopMineActivity) target;
        a.stopService(new Intent(a, ShopService.class));
        Api.logout("shop");
        a.startActivity(new Intent(a, ShopGateActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        a.finish();
    }
    @Override
    public final void onSuccess(Order order) {
        // The order argument is unused in every branch. Kinds 4 and 10 navigate away, while 17 and
        // the default reload the order list through the holder's activity.
        switch (kind) {
            case 4: { FoodCheckoutActivity a = ((CheckoutHolder) target).activity;
            AppUtils.showToast(a, "支付成功，等待商家接单");
            Intent intent = new Intent(a, FoodOrdersActivity.class);
            // CLEAR_TOP drops activities above an existing FoodOrdersActivity, and finishing the
            // checkout keeps it off the stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            a.startActivity(intent);
            a.finish();
            break; }
            case 10: { Context c = ((ContextHolder) target).context;
            AppUtils.showToast(c, "支付成功，团购券已发放");
            c.startActivity(new Intent(c, GroupBuyCouponsActivity.class));
            break; }
            case 17: ((ShopOrdersPanel) target).activity.loadOrders(); break;
            default: ((ShopOrdersHolder) target).activity.loadOrders(); break;
        }
    }
    @Override
    public final void onSelected(String v) {
        ShopFoodOrdersActivity a = (ShopFoodOrdersActivity) target;
        a.filter = v;
        a.page = 1;
        a.loadOrders(true, false);
    }
    /**
     * Target must be a View. Returns true only when the view consumed all the content, and false
     * when the permission request throws or some content is left over.
     */
    public final boolean commitContent(InputContentInfoCompat inputContent, int flags, Bundle extras) {
            View v = (View) target;
            // On API 25 and above, when flags grant read access the permission is requested
            // first; if that throws, nothing is inserted and false is returned.
            if (Build.VERSION.SDK_INT >= 25) {
                if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                    try {
                        inputContent.requestPermission();
                    } catch (Exception e) {
                        Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                        return false;
                    }
                    // The caller's extras are copied rather than modified, and the platform object
                    // from unwrap is stored under the library's key.
                    Object info = inputContent.unwrap();
                    extras = extras == null ? new Bundle() : new Bundle(extras);
                    extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (Parcelable) info);
                }
            }
            // The clip has one item, the content URI, described by the IME's ClipDescription.
            ClipData clip = new ClipData(inputContent.getDescription(),
                    new ClipData.Item(inputContent.getContentUri()));
            BuilderCompat builder;
            // API 31 and above use BuilderCompat31Impl; older versions use the legacy builder
            // with the same arguments.
            if (Build.VERSION.SDK_INT >= 31) {
                builder = new BuilderCompat31Impl(clip, ContentInfo.SOURCE_INPUT_METHOD);
            } else {
                builder = new BuilderCompatImpl(clip, ContentInfo.SOURCE_INPUT_METHOD);
            }
            builder.setLinkUri(inputContent.getLinkUri());
            builder.setExtras(extras);
            // performReceiveContent returns whatever the view did not consume, so null means
            // everything was accepted.
            if (ViewCompat.performReceiveContent(v, builder.build()) == null) {
                return true;
            }
            return false;
    }
    @Override
    public final void onCancel() {
            // Cancelling only calls cancel on the target, which must be a CancellableOperation.
            CancellableOperation cancellable = (CancellableOperation) this.target;
            cancellable.cancel();
    }
}
