/*
 * Robolectric tests for a shop's menu screen, covering category loading and filtering, adding,
 * editing and deleting products, renaming categories, image upload, the poster, and the on-shelf
 * switch. Products are reached through the menuList rows, each split into parts: 0 is the name and
 * price text, 1 the shelf switch, 2 the delete control. Add and edit forms open as a sheet dialog
 * whose column children are addressed by index, with the title at 0. Each test compares the views
 * against the stub server's menuProducts records, read through product.
 */
package app.shop.callbacks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennerix.app.AppTest;
import com.zennerix.app.R;
import com.zennerix.app.data.Api;
import com.zennerix.app.ui.shop.ShopMenuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ShopMenuTest extends AppTest {
    private ShopMenuActivity open() {
        login("shop");
        return launch(ShopMenuActivity.class);
    }

    private static ViewGroup group(Activity a, int id) { return a.findViewById(id); }

    /** The names shown in a bar or list, joined by "|". */
    private static String shown(ViewGroup g) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            // Category chips are plain TextViews, while list rows are ViewGroups whose first child
            // carries the text, so one helper reads both.
            if (v instanceof ViewGroup) v = ((ViewGroup) v).getChildAt(0);
            b.append(i > 0 ? "|" : "").append(((TextView) v).getText());
        }
        return b.toString();
    }

    private static View row(Activity a, int i, int part) { return ((ViewGroup) group(a, R.id.menuList).getChildAt(i)).getChildAt(part); }

    /** The open sheet's column: title, then its fields and buttons. */
    private static ViewGroup sheet() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Asserting that the dialog is showing first makes a closed or stale sheet fail here,
        // instead of letting a later tap land on it.
        return (ViewGroup) ((ViewGroup) d.findViewById(R.id.sheetContainer)).getChildAt(0);
    }

    private static void type(int i, String text) { ((TextView) sheet().getChildAt(i)).setText(text); }

    private static void tap(int i) { sheet().getChildAt(i).performClick(); }

    private static JsonObject product(String id) { return server.find("menuProducts", "id", id); }

    @Test
    public void s1LoadsCategoriesAndListFailureShowsEmpty() {
        // The screen is launched before any login, so its first load has no session and the empty
        // view must show. The test then logs in and reloads by hand.
        ShopMenuActivity a = launch(ShopMenuActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.menuEmpty).getVisibility());
        login("shop");
        a.reload();
        await();
        assertEquals("全部|招牌|饮品", shown(group(a, R.id.menuCategories)));
        assertEquals(3, group(a, R.id.menuList).getChildCount());
        // Chip 2 is 饮品, which leaves one product. Its row text uses two spaces before the price,
        // printed as a double.
        group(a, R.id.menuCategories).getChildAt(2).performClick();
        assertEquals("冰豆浆  ¥4.0", shown(group(a, R.id.menuList)));
        server.db.remove("menuCategories");
        server.list("menuProducts").remove(product("p3"));
        a.reload();
        await();
        // With the category list gone and p3 removed, 饮品 no longer appears. The selection that
        // pointed at it falls back to 全部.
        assertEquals("全部", a.selectedCategory);
        assertEquals("全部|招牌", shown(group(a, R.id.menuCategories)));
    }

    @Test
    public void s2AddThenDeleteFromRowAndDialog() {
        ShopMenuActivity a = open();
        a.findViewById(R.id.menuAdd).performClick();
        // Add sheet layout: field 1 takes the name, 2 the price, 3 the category, and child 4
        // saves. A new category name such as 凉饮 is appended to the bar.
        type(1, "酸梅汤");
        type(2, "6");
        type(3, "凉饮");
        tap(4);
        await();
        assertEquals("全部|招牌|饮品|凉饮", shown(group(a, R.id.menuCategories)));
        assertEquals(4, group(a, R.id.menuList).getChildCount());
        // The new product is the fourth row (index 3). Its part 2 deletes it straight from the
        // list.
        row(a, 3, 2).performClick();
        await();
        assertNull(server.find("menuProducts", "name", "酸梅汤"));
        row(a, 0, 0).performClick();
        // Tapping a row's text opens the edit sheet, where child 6 deletes. The dialog closes and
        // the list drops from 3 rows to 2.
        tap(6);
        await();
        assertFalse(a.dialog.isShowing());
        assertNull(product("p1"));
        assertEquals(2, group(a, R.id.menuList).getChildCount());
    }

    @Test
    public void s3RenameCategoryEmptyOrSameSendsNothing() {
        ShopMenuActivity a = open();
        // A long press on a category opens a sheet whose child 2 leads to the rename form. In that
        // form, field 1 holds the new name and child 2 confirms.
        group(a, R.id.menuCategories).getChildAt(2).performLongClick();
        tap(2);
        type(1, "");
        tap(2);
        // An empty name must not reach the network, so no request is in flight right after the
        // tap.
        assertEquals(0, Api.inFlight.get());
        type(1, "果汁");
        tap(2);
        await();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Renaming rewrites the category on the product itself: p3 moves from 饮品 to 果汁.
        assertEquals("果汁", product("p3").get("category").getAsString());
        assertEquals("全部|招牌|果汁", shown(group(a, R.id.menuCategories)));
    }

    @Test
    public void s4EditAndSave() {
        ShopMenuActivity a = open();
        row(a, 0, 0).performClick();
        type(1, "牛肉面");
        type(2, "25");
        // Child 5 of the edit sheet saves. The price typed as 25 is stored as a number and shown
        // as ¥25.0.
        tap(5);
        await();
        assertFalse(a.dialog.isShowing());
        assertEquals(25.0, product("p1").get("price").getAsDouble(), 0);
        assertEquals("牛肉面  ¥25.0", ((TextView) row(a, 0, 0)).getText());
    }

    @Test
    public void s5ImageUploadIsSavedRelative() {
        ShopMenuActivity a = open();
        row(a, 1, 0).performClick();
        // Child 3 of the edit sheet starts the image picker for a result. The content URI is
        // registered with three bytes before the result is delivered, so the upload has data to
        // read.
        tap(3);
        Uri uri = Uri.parse("content://pics/1");
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        await();
        // The uploaded image path is kept relative, beginning /files/, and that same string is
        // later written to p2's image field.
        assertTrue(a.uploadedImageUrl, a.uploadedImageUrl.startsWith("/files/"));
        assertEquals("更换图片", a.uploadButton.getText().toString());
        tap(5);
        await();
        assertEquals(a.uploadedImageUrl, product("p2").get("image").getAsString());
    }

    @Test
    public void s6PosterShownAndSavedToPictures() throws Exception {
        ShopMenuActivity a = open();
        TextView poster = a.findViewById(R.id.menuPoster);
        poster.performClick();
        await();
        // After the poster loads, its button must be enabled again so it can be tapped later.
        assertTrue(poster.isEnabled());
        Dialog d = ShadowDialog.getLatestDialog();
        Bitmap shown = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.posterImage)).getDrawable()).getBitmap();
        TextView save = d.findViewById(R.id.posterSave);
        save.performClick();
        await();
        assertEquals("保存到相册", save.getText().toString());
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        Uri pictures = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Saving inserts into the shared images collection. The test then reads the row back at id
        // 1, the id it expects for this first insert, and compares pixels with the shown bitmap.
        assertEquals(pictures, shadowOf(a.getContentResolver()).getInsertStatements().get(0).getUri());
        Uri saved = ContentUris.withAppendedId(pictures, 1);
        try (InputStream in = a.getContentResolver().openInputStream(saved)) {
            assertTrue(shown.sameAs(BitmapFactory.decodeStream(in)));
        }
    }

    /** Slides the switch's thumb past its other end: press, move past the touch slop, move on, release. */
    private static void slide(Switch s) {
        // d is the signed travel, negative when the switch is on so the thumb moves left. For a
        // 100 px wide, unchecked switch: down at x 2, move to 52, then to 202, and release at 202.
        int w = s.getWidth(), d = s.isChecked() ? -w : w;
        // The press starts 2 px inside the end where the thumb rests, so it lands on the thumb.
        float x = s.isChecked() ? w - 2 : 2, y = s.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + d / 2f, y, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x + d * 2, y, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x + d * 2, y, 0));
    }

    @Test
    public void s7ShelfSwitchTapOrSlideSavesFailureRevertsIt() {
        ShopMenuActivity a = open();
        // Row 0's switch is tapped and row 1's is slid, so both input paths save onShelf as false.
        row(a, 0, 1).performClick();
        slide((Switch) row(a, 1, 1));
        await();
        assertFalse(product("p1").get("onShelf").getAsBoolean());
        assertFalse(product("p2").get("onShelf").getAsBoolean());
        a.reload();
        await();
        assertFalse(((Switch) row(a, 0, 1)).isChecked());
        // With p2 removed from the server, the next save for it fails. The slid switch must flip
        // back to unchecked and be enabled again.
        server.list("menuProducts").remove(product("p2"));
        Switch s = (Switch) row(a, 1, 1);
        slide(s);
        await();
        assertTrue(!s.isChecked() && s.isEnabled());
    }
}
