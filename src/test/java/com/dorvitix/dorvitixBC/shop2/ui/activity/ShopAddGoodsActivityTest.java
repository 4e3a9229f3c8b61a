/*
 * Exercises the shop2 goods editor through the shop login: adding an item, editing one and
 * deleting one, each ending with a check of the server's stored goods records. Child screens are
 * reached by peeking the intent the editor started, opening that screen from it, acting on it and
 * handing its result back with giveBack. The order is click, peek, open, act, give back; the
 * peeked intent is what routes the result to the right request. addPhoto goes through the photo
 * list and the album picker, and compares the shared ImageList's size to the photos the editor
 * shows.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import static com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivityTest.giveBack;
import static com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivityTest.goodsPage;
import static com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivityTest.list;
import static com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivityTest.open;
import static com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivityTest.record;
import static com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.shop.ui.activity.ListActivity;
import com.dorvitix.dorvitixBC.shop2.helper.ImageList;
import com.dorvitix.dorvitixBC.ui.activity.ModPriceActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers shared with ShoppingActivityTest (open, giveBack, list, record, text) do the screen
 * handoff and the record lookups.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopAddGoodsActivityTest extends AppTestBase {

    /** J16: a new item with name, price, brand and a photo from the album is added to the first group. */
    @Test
    public void addsGoodsWithPriceBrandAndAPhoto() throws Exception {
        ShoppingActivity shop = start(ShoppingActivity.class, logIn("shop", "shop123"));
        click(shop, R.id.img_finish);
        ShopAddGoodsActivity editor = open(shop, ShopAddGoodsActivity.class);
        // The group label only reads "Tea" once it has loaded; the g_id check at the end relies on
        // that first group being the one set.
        idleUntil(() -> text(editor, R.id.shop_addshop_classify_tv).equals("Tea"));
        type(editor, R.id.shop_addshop_name, "Green tea");
        // Saving with a name but no price is refused with the price-required toast, and the editor
        // stays open.
        click(editor, R.id.img_finish);
        assertEquals(editor.getString(R.string.shop_addshop_price_requied), lastToast());

        click(editor, R.id.shop_addshop_price_ll);
        // The intent is peeked, not taken, so open still gets it next and giveBack can reuse it to
        // return the price.
        Intent asked = shadowOf(editor).peekNextStartedActivity();
        ModPriceActivity price = open(editor, ModPriceActivity.class);
        type(price, R.id.dish_price_txt, "15.50");
        click(price, R.id.save_tv);
        giveBack(editor, asked, price);
        // The label joins the typed price with the currency and unit: "15.50" becomes
        // "15.50EUR/portion".
        assertEquals("15.50EUR/portion", text(editor, R.id.shop_addshop_price_tv));

        // the brand list opens once the brands have come
        idleUntil(() -> {
            // Each retry clicks the brand row again; the loop stops on the first click that starts
            // an activity, which peek leaves in place for open.
            click(editor, R.id.shop_addshop_brand_ll);
            return shadowOf(editor).peekNextStartedActivity() != null;
        });
        asked = shadowOf(editor).peekNextStartedActivity();
        ListActivity brands = open(editor, ListActivity.class);
        ListView rows = (ListView) brands.findViewById(R.id.listView);
        // Row 0 is the first brand, stored below as bd_id 851 and shown as "Mountain Leaf".
        rows.performItemClick(null, 0, 0);
        click(brands, R.id.save_tv);
        giveBack(editor, asked, brands);
        assertEquals("Mountain Leaf", text(editor, R.id.shop_addshop_brand_tv));

        String photo = addPhoto(editor);
        click(editor, R.id.img_finish);
        // The stored record is read only once the editor is finishing after the save.
        idleUntil(editor::isFinishing);
        JsonObject goods = record("goods", "name", "Green tea");
        // g_id and bd_id are the ids of the first group and of the brand picked above.
        assertEquals("801", goods.get("g_id").getAsString());
        assertEquals("851", goods.get("bd_id").getAsString());
        assertEquals("15.50", goods.get("price").getAsString());
        // With one photo, both cover and images hold just its uuid.
        assertEquals(photo, goods.get("cover").getAsString());
        assertEquals(photo, goods.get("images").getAsString());
    }

    /**
     * J16: the editor opens on a goods item with its group, brand, photo and the shop's tags; a new photo made the
     * cover and the old one removed in GoodsPicShowList are saved with the new name.
     */
    @Test
    public void editsGoodsNameAndPhotos() throws Exception {
        // Row 0 of the first goods page is item 901, "Jasmine tea", the record checked at the end.
        ShopAddGoodsActivity editor = editorOf(0);
        // group, brand and tags arrive by three requests, in any order
        idleUntil(() -> text(editor, R.id.shop_addshop_brand_tv).equals("Mountain Leaf")
                && text(editor, R.id.txt_goodsTags).equals("New  Organic  ")
                && text(editor, R.id.shop_addshop_classify_tv).equals("Tea"));
        assertEquals("Jasmine tea", text(editor, R.id.shop_addshop_name));
        assertEquals("8.90EUR/piece", text(editor, R.id.shop_addshop_price_tv));
        type(editor, R.id.shop_addshop_name, "Jasmine tea, 250 g");

        // With old = 1, the new photo is moved to the front, which leaves the item's earlier photo
        // at index 1, where it is removed; the cover and images checks then expect only the new
        // uuid.
        String photo = addPhoto(editor, 1);
        assertEquals(photo, ImageList.getInstance().getList().get(0).getUuid());
        click(editor, R.id.img_finish);
        idleUntil(editor::isFinishing);
        JsonObject goods = record("goods", "id", "901");
        assertEquals("Jasmine tea, 250 g", goods.get("name").getAsString());
        assertEquals(photo, goods.get("cover").getAsString());
        assertEquals(photo, goods.get("images").getAsString());
    }

    /** J16: delete, once confirmed, removes the item. */
    @Test
    public void deletesGoodsOnceConfirmed() {
        // Row 1 is item 902; the check that 901 survives shows only the chosen row was removed.
        ShopAddGoodsActivity editor = editorOf(1);
        click(editor, R.id.btn_delete);
        // The delete button only opens a confirmation; nothing is removed until its ok button is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idleUntil(editor::isFinishing);
        assertNull(record("goods", "id", "902"));
        assertNotNull(record("goods", "id", "901"));
    }

    private static ShopAddGoodsActivity editorOf(int row) {
        ShoppingActivity shop = start(ShoppingActivity.class, logIn("shop", "shop123"));
        // list waits for the two goods in the grid and lays it out, so getChildAt(row) returns a
        // real row view to tap.
        list(shop, goodsPage(shop, 0).getView(), 2).getChildAt(row).findViewById(R.id.ll).performClick();
        return open(shop, ShopAddGoodsActivity.class);
    }

    private static String addPhoto(ShopAddGoodsActivity editor) throws Exception {
        // Passing -1 skips the steps that reorder and remove photos.
        return addPhoto(editor, -1);
    }

    /**
     * Opens the photo list, adds a picture chosen in the album (uploaded to the stand-in OSS); with old >= 0 the
     * new photo is tapped to become the first and the photo then at old is removed in edit mode. Returns the
     * new photo's uuid once the editor shows the photos again.
     */
    private static String addPhoto(ShopAddGoodsActivity editor, int old) throws Exception {
        click(editor, R.id.rl_goodsPic);
        Intent asked = shadowOf(editor).peekNextStartedActivity();
        GoodsPicShowList pics = open(editor, GoodsPicShowList.class);
        // before is the photo count ahead of the add; the list then shows before + 1 cells, and
        // the cell at index before is the one tapped to add.
        int before = ImageList.getInstance().getList().size();
        list(pics, pics.getWindow().getDecorView(), before + 1).getChildAt(before).findViewById(R.id.siv).performClick();
        // The add cell opens a popup window; its album entry starts the picker for a result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.view_photo_album).performClick();
        Intent pick = shadowOf(pics).getNextStartedActivityForResult().intent;
        // The album's reply is simulated with RESULT_OK and a photo URI; ImageList grows by one
        // only after the screen has handled it.
        shadowOf(pics).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPhoto(pics)));
        idleUntil(() -> ImageList.getInstance().getList().size() == before + 1);
        String uuid = ImageList.getInstance().getList().get(before).getUuid();
        if (old >= 0) {
            // The list keeps its add cell, hence before + 2 cells. The new photo is tapped to make
            // it first, img_finish switches to edit mode, and iv on the cell at old removes that
            // photo.
            list(pics, pics.getWindow().getDecorView(), before + 2).getChildAt(before).findViewById(R.id.siv).performClick();
            click(pics, R.id.img_finish);
            list(pics, pics.getWindow().getDecorView(), before + 2).getChildAt(old).findViewById(R.id.iv).performClick();
        }
        // Back ends the photo list with its result, which giveBack hands to the editor with the
        // intent peeked at the start.
        pics.onBackPressed();
        giveBack(editor, asked, pics);
        // The editor must show one child in ll_content per ImageList entry, so the shared list and
        // the view agree.
        assertEquals(ImageList.getInstance().getList().size(), ((LinearLayout) editor.findViewById(R.id.ll_content)).getChildCount());
        return uuid;
    }
}
