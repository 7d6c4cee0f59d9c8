/*
 * Edits the merchant's store record and moves it through review. reload fetches /shop/store and
 * hands the answer to StoreInfoCallback. refreshStore copies the shared store object into the
 * form, and refreshFields decides what is editable and which buttons show from status,
 * pendingChange and editing. submit sends the form to the submit or change endpoint, and action
 * withdraws a review or cancels a pending change. pick records which certificate slot is being
 * filled before the image picker opens.
 */
package com.zennerix.app.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;

import com.google.android.material.chip.Chip;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;

import app.profile.ChipHost;
import app.shop.callbacks.CheckedChangeHandler;
import app.shop.callbacks.StoreActionCallback;
import app.shop.callbacks.StoreActionRunnable;
import app.shop.callbacks.StoreChangeCallback;
import app.shop.callbacks.StoreInfoCallback;
import app.shop.callbacks.StoreSubmitCallback;
import app.ui.callbacks.ActionDispatcher;
import base.BaseActivity;
import common.AvatarLoader;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;
import selection.ChipSelectionManager;

/** 门店资料：草稿可编辑并提交审核，审核中可撤回；已通过可申请变更（editing），变更审核中可撤销。 */
public class ShopStoreActivity extends BaseActivity {
    /**
     * The last loaded store record. Every read goes through str, array or bool, so missing keys
     * give "", an empty array or false. While it is empty, the status line shows the not-submitted
     * text.
     */
    public JsonObject store = new JsonObject();
    /**
     * True while an approved store is being changed. refreshStore then keeps the typed values, and
     * submit posts to the change endpoint.
     */
    public boolean editing;
    /** "business" while the business licence is being picked, "idcard" for the ID card. */
    public String certificateType;
    /**
     * Each certificate's URL and the id taken from it; both are sent by submit. They are empty
     * until loaded.
     */
    public String businessImage = "", businessImageId = "", idCardImage = "", idCardImageId = "";
    public ImageView businessImageView, idCardImageView;
    /** The business-category chips: at least one stays selected. */
    public final ChipSelectionManager categories = new ChipSelectionManager(1);
    /**
     * Opened by pick. Its results come back through onActivityResult and the static dispatch
     * there.
     */
    private ActivityResultLauncher picker;
    private TextView name, address, fee;
    private CompoundButton delivery, pickup;
    private ViewGroup chips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_store);
        name = findViewById(R.id.storeName);
        address = findViewById(R.id.storeAddress);
        fee = findViewById(R.id.deliveryFee);
        delivery = findViewById(R.id.deliveryToggle);
        pickup = findViewById(R.id.pickupToggle);
        chips = findViewById(R.id.categoryChips);
        businessImageView = findViewById(R.id.businessImageView);
        idCardImageView = findViewById(R.id.idCardImageView);
        delivery.setOnCheckedChangeListener(new CheckedChangeHandler(this, 0));
        pickup.setOnCheckedChangeListener(new CheckedChangeHandler(this, 0));
        categories.onChange = () -> ((TextView) findViewById(R.id.categoryHint))
                .setText("经营品类（已选 " + categories.checked.size() + " 个，至少 1 个）");
        // The picker's answer is handled through ActionDispatcher kind 0.
        picker = new ActivityResultLauncher(new ActionDispatcher(0, this), new PickVisualMedia(), this);
        findViewById(R.id.businessBtn).setOnClickListener(v -> pick("business"));
        findViewById(R.id.idCardBtn).setOnClickListener(v -> pick("idcard"));
        findViewById(R.id.submitBtn).setOnClickListener(v -> submit());
        // Toggling editing back off (放弃修改) makes refreshStore refill every field from store, so
        // typed changes are discarded.
        findViewById(R.id.editBtn).setOnClickListener(v -> {
            editing = !editing;
            refreshStore();
        });
        findViewById(R.id.actionBtn).setOnClickListener(v -> action());
        setupShopBar(3);
        reload();
    }

    public void reload() {
        Api.run(() -> Api.merchant("GET", "/shop/store", null), new StoreInfoCallback(this));
    }

    /** The file id at the end of an uploaded file's URL. */
    public static String extractId(String url) {
        // The id is the text after the last '/': "/files/abc" gives "abc". With no '/',
        // lastIndexOf is -1 and the whole string is returned; "" stays "".
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** Fills the form from store (kept as typed while editing), then the fields' states. */
    public void refreshStore() {
        // Checked in order: reviewing first, then any non-approved status (draft or missing), then
        // approved with or without a pending change.
        String status = str("status");
        ((TextView) findViewById(R.id.storeStatus)).setText("reviewing".equals(status) ? "审核中：资料已锁定"
                : !"approved".equals(status) ? "未提交：完善资料后提交审核"
                : store.has("pendingChange") ? "已通过 · 变更审核中" : "已通过 · 营业中");
        // While editing, the form is left as typed and only the field states are refreshed.
        if (!editing) {
            name.setText(str("name"));
            address.setText(str("address"));
            fee.setText(str("deliveryFee"));
            delivery.setChecked(bool("delivery"));
            pickup.setChecked(bool("pickup"));
            // The assignment inside the call stores the URL and its id together.
            businessImageId = extractId(businessImage = str("businessImage"));
            idCardImageId = extractId(idCardImage = str("idCardImage"));
            showImage(businessImageView, businessImage);
            showImage(idCardImageView, idCardImage);
            chips.removeAllViews();
            // The chips are rebuilt from scratch, so the old checked set is cleared first to keep
            // it from holding removed chips.
            categories.checked.clear();
            ChipHost host = new ChipHost(categories);
            for (JsonElement e : array("categoryOptions")) {
                Chip chip = new Chip(this);
                chip.setText(e.getAsString());
                chip.onCheckedChangeListenerInternal = host;
                // JsonArray.contains compares by value, so an option is checked only when the
                // stored category string equals it exactly.
                chip.setChecked(array("categories").contains(e));
                chips.addView(chip);
            }
            categories.applyChange();
        }
        // This runs in both modes, so button labels follow every toggle of editing.
        refreshFields();
    }

    /** Which fields and buttons the store's state allows; the fee only with delivery. */
    public void refreshFields() {
        String status = str("status");
        boolean approved = "approved".equals(status), changing = store.has("pendingChange");
        // A store with no status (nothing loaded yet) is not draft, so its fields stay locked
        // unless editing.
        boolean editable = editing || "draft".equals(status);
        for (View v : new View[]{name, address, fee, delivery, pickup}) v.setEnabled(editable);
        for (int i = 0; i < chips.getChildCount(); i++) chips.getChildAt(i).setEnabled(editable);
        // The fee field follows the delivery toggle, whether or not the form is editable.
        show(R.id.deliveryFee, delivery.isChecked());
        show(R.id.businessBtn, editable);
        show(R.id.idCardBtn, editable);
        show(R.id.submitBtn, editable).setText(editing ? "提交变更申请" : "提交审核");
        // Changes can be requested only for an approved store with no change already pending.
        show(R.id.editBtn, approved && !changing).setText(editing ? "放弃修改" : "申请变更");
        // This shows while under review or with a pending change. For example, status reviewing
        // gives 撤回审核, while approved with pendingChange gives 撤销变更申请.
        show(R.id.actionBtn, "reviewing".equals(status) || changing).setText(approved ? "撤销变更申请" : "撤回审核");
    }

    /**
     * Returns the view so callers can set its label in the same statement.
     */
    private TextView show(int id, boolean shown) {
        TextView view = findViewById(id);
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        return view;
    }

    public void showImage(ImageView view, String url) {
        view.setTag(url);
        // The old image is cleared first, so an empty URL or a failed load leaves the view blank
        // instead of showing the previous picture.
        view.setImageDrawable(null);
        if (!url.isEmpty()) AvatarLoader.load(url, view, 4);
    }

    private void pick(String type) {
        // The slot is recorded before launch because the picked image arrives only after pick has
        // returned.
        certificateType = type;
        PickVisualMediaRequest request = new PickVisualMediaRequest();
        request.mediaType = PickVisualMedia.ImageOnly.INSTANCE;
        picker.launch(request);
    }

    private void submit() {
        JsonObject body = new JsonObject();
        // keys and values are parallel arrays matched by index, so their order must stay aligned.
        // The fee is sent as trimmed text, not a number.
        String[] keys = {"name", "address", "deliveryFee", "businessImage", "businessImageId", "idCardImage", "idCardImageId"};
        String[] values = {name.getText().toString().trim(), address.getText().toString().trim(),
                fee.getText().toString().trim(), businessImage, businessImageId, idCardImage, idCardImageId};
        for (int i = 0; i < keys.length; i++) body.addProperty(keys[i], values[i]);
        body.addProperty("delivery", delivery.isChecked());
        body.addProperty("pickup", pickup.isChecked());
        JsonArray chosen = new JsonArray();
        // Categories are sent as chip labels, in the order the checked collection holds them.
        for (Chip chip : categories.checked) chosen.add(chip.getText().toString());
        body.add("categories", chosen);
        if (editing) {
            Api.run(() -> Api.merchant("POST", "/shop/store/change", body), new StoreChangeCallback(this));
        } else {
            Api.run(() -> Api.merchant("POST", "/shop/store/submit", body), new StoreSubmitCallback(this));
        }
    }

    private void action() {
        // A pending change is cancelled, with StoreActionRunnable as the follow-up; otherwise the
        // review is withdrawn with no follow-up.
        boolean change = store.has("pendingChange");
        JsonObject body = new JsonObject();
        body.addProperty("action", change ? "cancelChange" : "withdraw");
        Api.run(() -> Api.merchant("POST", "/shop/store/action", body), change
                ? new StoreActionCallback(this, "变更申请已撤销", new StoreActionRunnable(this))
                : new StoreActionCallback(this, "已撤回，可修改后重新提交", null));
    }

    private String str(String key) {
        // A missing key or JSON null gives "". A number comes back as its text, so a deliveryFee
        // of 5 fills the field with "5".
        return store.has(key) && !store.get(key).isJsonNull() ? store.get(key).getAsString() : "";
    }

    private JsonArray array(String key) {
        return store.has(key) ? store.getAsJsonArray(key) : new JsonArray();
    }

    private boolean bool(String key) {
        // A missing key reads as false; a present value must be a JSON boolean.
        return store.has(key) && store.get(key).getAsBoolean();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The shared launcher dispatch gets the result first, and only results it does not claim
        // go to the default handling.
        if (!ActivityResultLauncher.dispatch(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
    }
}
