package login;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennerix.app.data.Api;

/** The login dialog: phone and password sign in role's account, then the task runs. */
public final class LoginGate {
    private LoginGate() { }

    /** onCancel (may be null) runs when the dialog is closed without logging in. */
    public static void show(Activity activity, String role, Runnable task, Runnable onCancel) {
        EditText phone = new EditText(activity);
        phone.setId(android.R.id.text1);
        phone.setHint("手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        EditText password = new EditText(activity);
        password.setId(android.R.id.text2);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(phone);
        form.addView(password);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("请先登录")
                .setView(form)
                .setPositiveButton("登录", null)
                .setNegativeButton("取消", (d, w) -> { if (onCancel != null) onCancel.run(); })
                .create();
        dialog.show();
        // The dialog stays open until the login succeeds; a refusal shows its message.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String p = phone.getText().toString().trim();
            String pw = password.getText().toString();
            Api.run(() -> Api.login(role, p, pw), new Api.Cb() {
                @Override public void ok(Object d) {
                    dialog.dismiss();
                    if (task != null) task.run();
                }
                @Override public void fail(String msg) { password.setError(msg); }
            });
        });
    }
}
