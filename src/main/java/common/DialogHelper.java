/*
 * Builds each dialog with AlertDialog.Builder, shows it at once and returns it, so callers can
 * still style buttons. Titles go through head, which puts an optional icon in front. Callbacks run
 * only from the confirming button or a tapped option; cancel buttons just dismiss.
 */
package common;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.function.Consumer;

import app.dialog.OptionItem;

/** The app's dialogs: message, confirm, text input and option sheet. */
public final class DialogHelper {
    private DialogHelper() { }

    private static String head(String icon, String title) {
        // A null or empty icon leaves the title alone; "🚪" and "退出登录" give "🚪 退出登录".
        return icon == null || icon.isEmpty() ? title : icon + " " + title;
    }

    public static AlertDialog showMessage(Context context, String icon, String title, String msg) {
        // Only one button, which just closes the dialog.
        return new AlertDialog.Builder(context).setTitle(head(icon, title)).setMessage(msg)
                .setPositiveButton("知道了", null).show();
    }

    /** Runs onOk when the user confirms; a destructive action gets a red button. */
    public static AlertDialog showConfirm(Context context, String icon, String title, String msg,
                                          String okText, String cancelText, boolean destructive, Runnable onOk) {
        // A null okText or cancelText falls back to 确定 or 取消. onOk is called without a check, so
        // it must be given.
        AlertDialog d = new AlertDialog.Builder(context).setTitle(head(icon, title)).setMessage(msg)
                .setPositiveButton(okText == null ? "确定" : okText, (x, w) -> onOk.run())
                .setNegativeButton(cancelText == null ? "取消" : cancelText, null).show();
        // Colored after show(), because getButton returns the button only once the dialog has been
        // shown.
        if (destructive) d.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF5A5F"));
        return d;
    }

    /** A text field with hint and initial text; onOk gets the trimmed text. presets: none is ever given. */
    public static AlertDialog showInput(Context context, String title, String hint, String text,
                                        List<?> presets, Consumer<String> onOk) {
        return input(context, title, hint, text, "确定", onOk);
    }

    public static AlertDialog showInputDialog(Context context, String title, String okText, Consumer<String> onOk) {
        // The title doubles as the hint, and the field starts empty.
        return input(context, title, title, "", okText, onOk);
    }

    private static AlertDialog input(Context context, String title, String hint, String text,
                                     String okText, Consumer<String> onOk) {
        EditText field = new EditText(context);
        field.setHint(hint);
        // A null text leaves the field empty.
        if (text != null) field.setText(text);
        return new AlertDialog.Builder(context).setTitle(title).setView(field)
                .setPositiveButton(okText, (x, w) -> onOk.accept(field.getText().toString().trim()))
                .setNegativeButton("取消", null).show();
    }

    /** A list of options under a title and a subtitle; onPick gets the index tapped. */
    public static AlertDialog showOptions(Context context, String title, String subtitle,
                                          List<OptionItem> options, Consumer<Integer> onPick) {
        // 20dp converted to pixels; the bottom padding is half of it.
        int pad = Math.round(20 * context.getResources().getDisplayMetrics().density);
        TextView head = new TextView(context);
        head.setText(title + "\n" + subtitle);
        head.setPadding(pad, pad, pad, pad / 2);
        CharSequence[] rows = new CharSequence[options.size()];
        for (int i = 0; i < rows.length; i++) {
            OptionItem o = options.get(i);
            // Each row reads mark, a space, title, then desc on a second line.
            rows[i] = o.mark + " " + o.title + "\n" + o.desc;
        }
        return new AlertDialog.Builder(context).setCustomTitle(head)
                .setItems(rows, (x, w) -> onPick.accept(w)).setNegativeButton("取消", null).show();
    }
}
