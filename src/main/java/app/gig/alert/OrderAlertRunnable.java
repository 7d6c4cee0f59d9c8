/*
 * Builds and shows the order alert dialog on the UI thread. It parses the order (broadcasts
 * through OrderParser, new orders through parseNewOrder) and fills the headline, title, net
 * amount, fee line, info line and tags. It wires the buttons and a dismiss listener that receives
 * the manager. The dialog is registered in manager.alertDialog before it is shown. Afterwards the
 * device vibrates and, when the sound preference is on, the default notification ringtone plays.
 * While one alert is showing, further runs return without showing anything.
 */
package app.gig.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennerix.app.R;
import com.zennerix.app.data.Prefs;
import com.zennerix.app.data.VibrationPatterns;
import com.zennerix.app.model.Order;
import com.google.gson.JsonObject;

import common.TextDrawableHelper;
import ui.DialogActionListener;
import ui.DialogDismissListener;
import ui.OrderActionListener;
import app.util.AppUtils;

public final class OrderAlertRunnable implements Runnable {

    public final GigAlertManager manager;
    public final Activity activity;
    public final boolean fromBroadcast;
    /**
     * This is the inner "order" object taken from the event, not the whole event payload.
     */
    public final JsonObject payload;
    public final String headline;
    public final String subtitle;

    public OrderAlertRunnable(GigAlertManager manager, Activity activity, boolean fromBroadcast,
                              JsonObject payload, String headline, String subtitle) {
        this.manager = manager;
        this.activity = activity;
        this.fromBroadcast = fromBroadcast;
        this.payload = payload;
        this.headline = headline;
        this.subtitle = subtitle;
    }

    @Override
    public void run() {
        GigAlertManager mgr = manager;
        Activity act = activity;
        // Checked again because the activity may finish between the post in onEvent and this run.
        if (act.isFinishing() || act.isDestroyed()) return;
        // A second alert is dropped, not queued; its key was already recorded by markSeen, so the
        // same key will not alert again.
        if (mgr.alertDialog != null && mgr.alertDialog.isShowing()) return;
        final Order o = fromBroadcast ? OrderParser.parse(payload) : parseNewOrder(payload);
        final String orderId = o.id;
        // Built on the activity itself, which is what GigAlertManager.onActivityDestroyed compares
        // against.
        final Dialog dialog = new Dialog(act);
        View view = LayoutInflater.from(act).inflate(R.layout.dialog_order_alert, null);
        dialog.setContentView(view);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Not cancelable, so back presses and outside taps do nothing; only the dialog's buttons
        // close it.
        dialog.setCancelable(false);

        // headline: an icon when the text maps to one, otherwise styled text
        TextView tvHead = view.findViewById(R.id.tv_headline);
        int headIcon = TextDrawableHelper.kindOf(headline);
        if (headIcon != 0) {
            tvHead.setText("");
            TextDrawableHelper.applyKind(tvHead, headIcon, 34);
        } else {
            tvHead.setText(TextDrawableHelper.styled(headline));
        }
        ((TextView) view.findViewById(R.id.tv_subtitle)).setText(TextDrawableHelper.styled(subtitle));
        ((TextView) view.findViewById(R.id.tv_title)).setText(TextDrawableHelper.styled(o.title));

        TextView tvNet = view.findViewById(R.id.tv_net);
        TextView tvFee = view.findViewById(R.id.tv_fee);
        // Net falls back in order: netEstimate, then reward plus tip, then 0. For example, reward
        // 12.5 with tip 2 shows 14.5. parseNewOrder never sets netEstimate.
        double net = o.netEstimate != null ? o.netEstimate
                : o.reward != null ? o.reward + o.tip : 0;
        tvNet.setText("" + AppUtils.formatMoney(net));
        StringBuilder fee = new StringBuilder();
        // The surge fee and tip are each added only when positive; with neither, tvFee keeps the
        // visibility set in the layout.
        if (o.surgeFee != null && o.surgeFee > 0) fee.append("").append(AppUtils.formatMoney(o.surgeFee));
        if (o.tip > 0) {
            if (fee.length() > 0) fee.append("");
            fee.append("").append(AppUtils.formatMoney(o.tip));
        }
        if (fee.length() > 0) { tvFee.setText(fee.toString()); tvFee.setVisibility(View.VISIBLE); }

        StringBuilder info = new StringBuilder();
        if (o.cat2Name != null && !o.cat2Name.trim().isEmpty()) info.append(o.cat2Name);
        if (o.distanceKm != null && o.distanceKm > 0) {
            // Under 1 km the distance is rounded to whole metres (0.4567 gives 457); otherwise it
            // is shown to one decimal (3.26 gives round(32.6) = 33, then 3.3).
            String ds = o.distanceKm < 1 ? Math.round(o.distanceKm * 1000) + "" : Math.round(o.distanceKm * 10) / 10.0 + "";
            if (info.length() > 0) info.append("");
            info.append("").append(ds);
        }
        if (o.serviceDueText != null && !o.serviceDueText.trim().isEmpty()) {
            if (info.length() > 0) info.append("");
            info.append(o.serviceDueText);
        }
        if (o.goodsType != null && !o.goodsType.trim().isEmpty()) {
            if (info.length() > 0) info.append("");
            info.append("").append(o.goodsType);
        }
        // Fallback text for an order with no category, distance, due text or goods type.
        if (info.length() == 0) info.append("附近的即时订单，先到先得");
        ((TextView) view.findViewById(R.id.tv_info)).setText(info.toString());

        if (o.incentiveTags != null && !o.incentiveTags.isEmpty()) {
            StringBuilder tagsText = new StringBuilder();
            for (Order.Tag t : o.incentiveTags) {
                // Tags are joined with three spaces between them.
                if (tagsText.length() > 0) tagsText.append("   ");
                tagsText.append(t.tag);
            }
            TextView tvTags = view.findViewById(R.id.tv_tags);
            tvTags.setText(tagsText.toString());
            tvTags.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.btn_close).setOnClickListener(new DialogActionListener(dialog, 15));
        view.findViewById(R.id.btn_later).setOnClickListener(new DialogActionListener(dialog, 16));
        view.findViewById(R.id.btn_accept).setOnClickListener(new OrderActionListener(dialog, act, orderId, 2));
        dialog.setOnDismissListener(new DialogDismissListener(1, mgr, dialog));

        // Assigned before show so the showing check at 367 and the destroy handling in the manager
        // both see this dialog.
        mgr.alertDialog = dialog;
        dialog.show();

        // Vibration errors are swallowed so they cannot stop the sound step. API 26 and up takes a
        // waveform effect, and older versions use vibrate with repeat index -1, meaning no repeat.
        try {
            Vibrator vib = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);
            if (vib != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    vib.vibrate(VibrationPatterns.waveform(new long[]{}));
                } else {
                    vib.vibrate(new long[]{}, -1);
                }
            }
        } catch (Exception ignored) {
        }
        if (Prefs.get().isGigAlertSound()) {
            try {
                // No default notification tone yields a null uri; each step is null-checked and
                // the tone plays on the notification stream.
                Uri uri = RingtoneManager.getActualDefaultRingtoneUri(act, RingtoneManager.TYPE_NOTIFICATION);
                if (uri != null) {
                    Ringtone r = RingtoneManager.getRingtone(act, uri);
                    if (r != null) {
                        r.setStreamType(AudioManager.STREAM_NOTIFICATION);
                        r.play();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    // Builds an order from the payload of an "order/new" event.
    private static Order parseNewOrder(JsonObject json) {
        Order order = new Order();
        order.id = json.has("") ? json.get("").getAsString() : "";
        order.title = json.has("title") ? json.get("title").getAsString() : "";
        // reward stays null when absent or JSON null; with no netEstimate, run then shows 0 net.
        order.reward = json.has("reward") && !json.get("reward").isJsonNull()
                ? Double.valueOf(json.get("reward").getAsDouble()) : null;
        order.pricingMode = json.has("pricingMode") ? json.get("pricingMode").getAsString() : "fixed";
        order.cat2Name = json.has("") ? json.get("").getAsString() : "";
        order.cat1Name = json.has("") ? json.get("").getAsString() : "";
        order.ts = json.has("") ? json.get("").getAsLong() : 0L;
        order.tip = json.has("") && !json.get("").isJsonNull() ? json.get("").getAsDouble() : 0.0;
        // goodsType becomes "" when absent or JSON null, so the info line skips it.
        order.goodsType = json.has("goodsType") && !json.get("goodsType").isJsonNull()
                ? json.get("goodsType").getAsString() : "";
        return order;
    }
}
