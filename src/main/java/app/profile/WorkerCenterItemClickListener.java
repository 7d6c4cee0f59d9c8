/*
 * Handles the action buttons of a worker center list row for one order id: opening the order's
 * details, entering an appeal reason in an input dialog, or confirming a withdrawal. Dialog
 * results go to OrderActionCallback with code 6, or to ActivityRunnable with code 20, each
 * carrying the same order id.
 */
package app.profile;

import android.content.Intent;
import android.view.View;

import com.zennerix.app.ui.detail.DetailActivity;
import com.zennerix.app.ui.my.WorkerCenterActivity;

import java.util.Collections;

import common.DialogHelper;
import app.dialog.OrderActionCallback;
import app.task.ActivityRunnable;

/** 申诉列表操作 */
public final class WorkerCenterItemClickListener implements View.OnClickListener {
    public final int action;
    public final WorkerCenterActivity activity;
    public final String orderId;
    public WorkerCenterItemClickListener(WorkerCenterActivity activity, String orderId, int action) {
        this.action = action; this.activity = activity; this.orderId = orderId;
    }
    @Override
    public final void onClick(View v) {
        int action = this.action;
        String orderId = this.orderId;
        WorkerCenterActivity ctx = this.activity;
        switch (action) {
            case 0: {
                Intent intent;
                intent = new Intent(ctx, DetailActivity.class);
                intent.putExtra("id", orderId);
                ctx.startActivity(intent);
                return;
            }
            // Actions 1 and 2 behave identically, both asking for an appeal reason with an empty
            // prefill and no preset options.
            case 1:
                DialogHelper.showInput(ctx, "提交申诉",
                        "请描述申诉理由（10-300 字）", "",
                        Collections.emptyList(), new OrderActionCallback(6, ctx, orderId));
                return;
            case 2:
                DialogHelper.showInput(ctx, "提交申诉",
                        "请描述申诉理由（10-300 字）", "",
                        Collections.emptyList(), new OrderActionCallback(6, ctx, orderId));
                return;
            // Every action above 2, and any negative value, opens the withdraw confirmation.
            default:
                DialogHelper.showConfirm(ctx, "↩️", "撤回申诉",
                        "撤回后该处罚可重新申诉，确定撤回吗？", "撤回", null, false,
                        new ActivityRunnable(20, ctx, orderId));
                return;
        }
    }
}
