/*
 * Builds the edit sheet for one menu item inside a form from the activity. It fills the fields
 * from the item and wires the image, save and delete buttons. Save and delete send the item's id
 * in the merchant session and pass their answers to SaveCallback and DeleteCallback.
 */
package base;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopMenuActivity;

import app.shop.callbacks.DeleteCallback;
import app.shop.callbacks.EditTextPair;
import app.shop.callbacks.SaveCallback;
import dialog.AppDialog;

/** The product edit sheet: name, price, image, save and delete. */
public final class ShopDialog extends AppDialog {
    /**
     * Holds the name and price fields, so save reads what the merchant typed.
     */
    public final EditTextPair fields = new EditTextPair();

    public ShopDialog(ShopMenuActivity a, JsonObject item) {
        super(a);
        String image = ShopMenuActivity.readString("image", item);
        LinearLayout box = a.form("编辑菜品");
        fields.firstField = a.field(box, "菜品名称", ShopMenuActivity.readString("name", item));
        fields.secondField = a.field(box, "价格", ShopMenuActivity.readString("price", item));
        // uploadedImageUrl, uploadButton and uploadPreview are fields of the activity, not of this
        // sheet. Opening a sheet replaces them, and save sends whatever URL the activity holds at
        // that moment.
        a.uploadedImageUrl = image;
        // An empty image gives the "选择图片（可选）" label; otherwise the button offers to replace the
        // image.
        a.uploadButton = a.button(box, image.isEmpty() ? "选择图片（可选）" : "更换图片");
        a.uploadButton.setOnClickListener(v -> a.pickImage());
        a.uploadPreview = new ImageView(a);
        box.addView(a.uploadPreview, 160, 160);
        TextView save = a.button(box, "保存");
        save.setOnClickListener(v -> {
            JsonObject body = new JsonObject();
            body.add("id", item.get("id"));
            // Name and price are trimmed and sent as text.
            body.addProperty("name", fields.firstField.getText().toString().trim());
            body.addProperty("price", fields.secondField.getText().toString().trim());
            body.addProperty("image", a.uploadedImageUrl);
            // Disabling the button before the request keeps a second tap from sending a second
            // save while the first is in flight.
            save.setEnabled(false);
            save.setText("保存中…");
            // SaveCallback gets the item and the button as well as the activity.
            Api.run(() -> Api.merchant("POST", "/shop/menu/save", body), new SaveCallback(a, item, save));
        });
        a.button(box, "删除").setOnClickListener(v -> {
            JsonObject body = new JsonObject();
            body.add("id", item.get("id"));
            // Delete sends only the id; DeleteCallback also gets this sheet.
            Api.run(() -> Api.merchant("POST", "/shop/menu/delete", body), new DeleteCallback(a, this));
        });
        // The content is set only after every view and listener is wired.
        setContentView(box);
    }
}
