/*
 * The merchant's menu screen. reload() pulses the loading view and fetches /shop/menu.
 * ShopMenuLoadCallback receives this activity and works on its public state: products,
 * categoryNames, categoryJsons and loading. refreshCategories builds the bar with "全部" first and
 * attaches rename long-presses, and refreshList shows the products of selectedCategory. A picked
 * image flows from picker to upload to ImageUploadCallback, and is ignored unless uploadButton has
 * been set. Add, rename and poster each run one Api.run request with their own callback.
 */
package com.zennerix.app.ui.shop;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;

import com.google.gson.JsonObject;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;

import java.util.ArrayList;
import java.util.List;

import adapter.ShopItemHolder;
import app.shop.callbacks.AddCallback;
import app.shop.callbacks.CategoryRenameConsumer;
import app.shop.callbacks.EditTextTriple;
import app.shop.callbacks.ImageUploadCallback;
import app.shop.callbacks.PosterCallback;
import app.shop.callbacks.ShopMenuLoadCallback;
import base.BaseActivity;
import base.ShopDialog;
import common.TextDrawableHelper;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;
import dialog.AppDialog;

/** The merchant's menu: category bar (全部 first), the selected category's products, add, poster. */
public class ShopMenuActivity extends BaseActivity {
    /**
     * Holds every product. Filtering by category happens only when refreshList draws.
     */
    public final List<JsonObject> products = new ArrayList<>();
    /**
     * Category names without "全部". refreshCategories prepends it on a copy.
     */
    public final List<String> categoryNames = new ArrayList<>();
    /**
     * Category objects matched by name to attach the rename long-press. Their id goes to the
     * rename consumer.
     */
    public final List<JsonObject> categoryJsons = new ArrayList<>();
    /**
     * "全部" means no filter and also names the first bar entry.
     */
    public String selectedCategory = "全部";
    public boolean loading;
    public ValueAnimator loadingAnimator;
    public View loadingView;
    public TextView uploadButton;
    public String uploadedImageUrl = "";
    public ImageView uploadPreview;
    public ShopDialog dialog;
    private ActivityResultLauncher picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_menu);
        setupShopBar(0);
        loadingView = findViewById(R.id.menuLoading);
        // The launcher calls upload with the pick result. onActivityResult routes results back to
        // it.
        picker = new ActivityResultLauncher(this::upload, new PickVisualMedia(), this);
        findViewById(R.id.menuAdd).setOnClickListener(v -> add());
        TextView poster = findViewById(R.id.menuPoster);
        TextDrawableHelper.applyStyle(poster, R.drawable.ic_poster, 14);
        poster.setOnClickListener(v -> {
            // The button is disabled and relabelled during the request, so repeated taps start no
            // more requests. PosterCallback receives the button.
            poster.setEnabled(false);
            poster.setText("生成中…");
            // The task fetches the poster's JSON, downloads the bytes from its url field and
            // decodes them into a Bitmap.
            Api.run(() -> {
                JsonObject r = (JsonObject) Api.merchant("GET", "/shop/poster", null);
                byte[] png = Api.fetchBytes(r.get("url").getAsString());
                Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
                // decodeByteArray returns null for undecodable bytes. That case is thrown as an
                // Api.Failure with a message instead of returning null.
                if (b == null) throw new Api.Failure("海报加载失败", "");
                return b;
            }, new PosterCallback(this, poster));
        });
        reload();
    }

    @Override
    protected void onDestroy() {
        // The animator repeats forever, so it is cancelled when the activity is destroyed.
        if (loadingAnimator != null) loadingAnimator.cancel();
        super.onDestroy();
    }

    /** json[key] as text, "" when absent or null. */
    public static String readString(String key, JsonObject json) {
        // A missing key, a JSON null or a null object all give "". A number such as 12 gives "12".
        return json != null && json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    public void reload() {
        // loading is set true as soon as a reload starts.
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
        // Cancelling the previous animator keeps two animators from driving the same alpha.
        if (loadingAnimator != null) loadingAnimator.cancel();
        // Alpha goes from 1 to 0.3 and back, 600 ms each way, until cancelled.
        loadingAnimator = ValueAnimator.ofFloat(1F, 0.3F);
        loadingAnimator.setDuration(600);
        loadingAnimator.setRepeatMode(ValueAnimator.REVERSE);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.addUpdateListener(va -> loadingView.setAlpha((Float) va.getAnimatedValue()));
        loadingAnimator.start();
        Api.run(() -> Api.merchant("GET", "/shop/menu", null), new ShopMenuLoadCallback(this));
    }

    public void refreshCategories() {
        LinearLayout bar = findViewById(R.id.menuCategories);
        bar.removeAllViews();
        // Works on a copy, so prepending "全部" leaves categoryNames unchanged.
        List<String> names = new ArrayList<>(categoryNames);
        names.add(0, "全部");
        for (String name : names) {
            TextView t = new TextView(this);
            t.setText(name);
            t.setPadding(32, 16, 32, 16);
            // The selected entry is drawn orange with white text, and the rest grey.
            boolean on = name.equals(selectedCategory);
            t.setBackgroundColor(on ? 0xFFFF7A1A : 0xFFEEEEEE);
            t.setTextColor(on ? 0xFFFFFFFF : 0xFF333333);
            // A click stores the name and then redraws both the bar and the product list.
            t.setOnClickListener(v -> {
                selectedCategory = name;
                refreshCategories();
                refreshList();
            });
            for (JsonObject k : categoryJsons) {
                // A long press renames the category. If two category objects share a name, the
                // last one's listener wins.
                if (name.equals(readString("name", k))) t.setOnLongClickListener(v -> rename(k));
            }
            bar.addView(t);
        }
    }

    public void refreshList() {
        LinearLayout list = findViewById(R.id.menuList);
        list.removeAllViews();
        ShopItemHolder rows = new ShopItemHolder(this);
        for (JsonObject p : products) {
            String cat = readString("category", p);
            // A product with an empty category counts as "招牌". For example, category "" appears
            // under the "招牌" entry and under "全部".
            if ("全部".equals(selectedCategory) || selectedCategory.equals(cat.isEmpty() ? "招牌" : cat)) {
                rows.bind(list, p);
            }
        }
        // The empty state is judged by the list's children after binding.
        setEmptyState(list.getChildCount() == 0);
    }

    public void setEmptyState(boolean empty) {
        findViewById(R.id.menuEmpty).setVisibility(empty ? View.VISIBLE : View.GONE);
        findViewById(R.id.menuList).setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** Opens the product edit sheet. */
    public void edit(JsonObject item) {
        // The sheet is kept in the dialog field, replacing any earlier one.
        dialog = new ShopDialog(this, item);
        dialog.show();
    }

    public void pickImage() {
        PickVisualMediaRequest request = new PickVisualMediaRequest();
        // ImageOnly restricts the picker to images.
        request.mediaType = PickVisualMedia.ImageOnly.INSTANCE;
        picker.launch(request);
    }

    private void upload(Object uri) {
        // Nothing is sent when the pick is null or no uploadButton has been set.
        if (uri == null || uploadButton == null) return;
        uploadButton.setEnabled(false);
        uploadButton.setText("上传中…");
        Api.run(() -> Api.upload("shop", this, (Uri) uri), new ImageUploadCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ActivityResultLauncher.dispatch sees the result first. The default handling runs only
        // when dispatch returns false.
        if (!ActivityResultLauncher.dispatch(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
    }

    private void add() {
        AppDialog d = new AppDialog(this);
        LinearLayout box = form("添加菜品");
        EditTextTriple f = new EditTextTriple();
        f.firstField = field(box, "菜品名称", "");
        f.secondField = field(box, "价格", "");
        // The category is prefilled with the selected one, unless that is "全部".
        f.thirdField = field(box, "分类", "全部".equals(selectedCategory) ? "" : selectedCategory);
        TextView ok = button(box, "添加");
        ok.setOnClickListener(v -> {
            JsonObject body = new JsonObject();
            // Fields are trimmed and sent as strings. The price is not checked here.
            body.addProperty("name", f.firstField.getText().toString().trim());
            body.addProperty("price", f.secondField.getText().toString().trim());
            body.addProperty("category", f.thirdField.getText().toString().trim());
            // The add button is disabled to block a second submit. AddCallback gets the dialog and
            // the button.
            ok.setEnabled(false);
            ok.setText("添加中…");
            Api.run(() -> Api.merchant("POST", "/shop/menu/add", body), new AddCallback(this, d, ok));
        });
        d.setContentView(box);
        d.show();
    }

    private boolean rename(JsonObject category) {
        String old = readString("name", category);
        AppDialog d = new AppDialog(this);
        LinearLayout box = form("修改分类名");
        EditText name = field(box, "分类名", old);
        // The consumer gets the old name, the category's id (or "") and the dialog.
        CategoryRenameConsumer c = new CategoryRenameConsumer(this, old, readString("id", category), d);
        button(box, "确定").setOnClickListener(v -> c.accept(name.getText().toString().trim()));
        d.setContentView(box);
        d.show();
        // Returning true consumes the long press.
        return true;
    }

    /** A sheet's column with its title. */
    public LinearLayout form(String title) {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 32, 48, 32);
        box.setBackgroundColor(0xFFFFFFFF);
        TextView t = new TextView(this);
        t.setText(title);
        t.setTextSize(18);
        box.addView(t);
        return box;
    }

    /**
     * Fields appear in the order they are added, below the title.
     */
    public EditText field(LinearLayout box, String hint, String value) {
        EditText e = new EditText(this);
        e.setHint(hint);
        e.setText(value);
        box.addView(e);
        return e;
    }

    /**
     * The button is a TextView in orange text, added after the fields already in the box.
     */
    public TextView button(LinearLayout box, String text) {
        TextView b = new TextView(this);
        b.setText(text);
        b.setPadding(0, 24, 0, 24);
        b.setTextColor(0xFFFF7A1A);
        box.addView(b);
        return b;
    }
}
