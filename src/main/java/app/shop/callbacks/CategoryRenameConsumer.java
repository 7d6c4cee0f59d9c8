/*
 * Takes the text entered as a category's new name and sends a category request carrying the
 * category id and that name. RenameCallback handles the reply and is given the dialog to close on
 * success.
 */
package app.shop.callbacks;

import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopMenuActivity;
import requests.CategoryRequest;
import dialog.AppDialog;

import java.util.function.Consumer;

public final class CategoryRenameConsumer implements Consumer {
    public final ShopMenuActivity activity;
    public final String oldName;
    public final String categoryId;
    public final AppDialog dialog;

    public CategoryRenameConsumer(ShopMenuActivity activity, String oldName, String categoryId, AppDialog dialog) {
        this.activity = activity;
        this.oldName = oldName;
        this.categoryId = categoryId;
        this.dialog = dialog;
    }

    @Override
    public void accept(Object obj) {
        String value = (String) obj;
        ShopMenuActivity activity = this.activity;
        // An empty or unchanged name sends no request, and this consumer does not close the dialog
        // itself.
        if (value.isEmpty() || value.equals(this.oldName)) {
            return;
        }
        Api.run(new CategoryRequest(this.categoryId, value, 6), new RenameCallback(activity, this.dialog));
    }
}
