/*
 * Thin wrappers. The three amount methods all set prefix plus AppUtils.formatAmount(amount) on the
 * view, and the three text methods pass their parts on to StringFormatter.
 */
package common;

import android.widget.TextView;

import app.util.AppUtils;
import text.StringFormatter;

/** Shows amounts as prefix + two decimals, and joins label texts. */
public final class AmountFormatter {
    private AmountFormatter() { }

    public static void showAmount(double amount, String prefix, TextView view) {
        view.setText(prefix + AppUtils.formatAmount(amount));
    }

    /**
     * Same effect as showAmount, as is setAmountText.
     */
    public static void format(double amount, String prefix, TextView view) { showAmount(amount, prefix, view); }

    public static void setAmountText(double amount, String prefix, TextView view) { showAmount(amount, prefix, view); }

    public static String concat(Object... parts) { return StringFormatter.concat(parts); }

    public static StringBuilder newBuilder(Object... parts) { return StringFormatter.newBuilder(parts); }

    /**
     * Identical to newBuilder.
     */
    public static StringBuilder concatBuilder(Object... parts) { return StringFormatter.newBuilder(parts); }
}
