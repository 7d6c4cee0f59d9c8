package payment;

import android.content.Context;

/** The screen that started a group-buy payment (ActionDispatcher 10). */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) { this.context = context; }
}
