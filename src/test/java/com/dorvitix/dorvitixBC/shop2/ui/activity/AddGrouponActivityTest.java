/*
 * Robolectric tests of the group-buy deal editor AddGrouponActivity, which is opened from the
 * deals tab of ShoppingActivity; they check what the test server then holds in its "meals"
 * records. openDeals logs in as the shop and waits for the list to load. openDeal and openNewDeal
 * build the editor from the intent the shop screen started, and edit fills one row through the
 * editor overlay. pickValidity and addPhoto build the child screens from the captured for-result
 * intents and hand each result back to the editor by hand with receiveResult. addPhoto reads the
 * uploaded photo's id from the ImageList singleton, which is shared between editor instances; the
 * last test checks that one editor's photos do not carry over into the next.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.shop2.helper.ImageList;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** J25 create a group-buy deal, J26 edit and delete one, from the deals tab of the shop home (seed: deal 403). */
@RunWith(RobolectricTestRunner.class)
public class AddGrouponActivityTest extends AppTestBase {

    /** Shop login and the deals tab, once its list has loaded. */
    private static ShoppingActivity openDeals() {
        // logIn supplies the intent that starts the logged-in shop screen, here for the "shop"
        // account.
        ShoppingActivity shop = start(ShoppingActivity.class, logIn("shop", "shop123"));
        click(shop, R.id.tab_groupon);
        // The list fills in asynchronously. Waiting for at least the seeded deal keeps openDeal
        // from scanning an empty adapter and failing with "not listed".
        idleUntil(() -> deals(shop).getAdapter().getCount() > 0);
        return shop;
    }

    private static ListView deals(ShoppingActivity shop) {
        return (ListView) shop.findViewById(R.id.swip).findViewById(R.id.listview);
    }

    /** Taps the deal row whose text starts with the name and returns the editor it opens. */
    private static AddGrouponActivity openDeal(ShoppingActivity shop, String name) {
        ListView list = deals(shop);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by prefix because a row's text begins with the name and goes on
            // with the price, as in "Tea ceremony  32".
            if (list.getAdapter().getItem(i).toString().startsWith(name)) {
                // There is no row view here, so null is passed; the position and the id are both
                // i.
                list.performItemClick(null, i, i);
                return start(AddGrouponActivity.class, nextStarted(shop));
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static AddGrouponActivity openNewDeal(ShoppingActivity shop) {
        // The toolbar button of the shop screen starts a blank editor; there is no deal to match.
        click(shop, R.id.img_finish);
        return start(AddGrouponActivity.class, nextStarted(shop));
    }

    /** Taps a row, types into the editor overlay and confirms it with the toolbar button. */
    private static void edit(AddGrouponActivity deal, int row, String text) {
        click(deal, row);
        type(deal, R.id.edit_detail, text);
        // The same toolbar button closes the overlay here, and it saves the deal when no overlay
        // is open, which is why the tests press it once more after their edits.
        click(deal, R.id.img_finish);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static JsonObject storedDeal(String name) {
        // A linear scan of the stored deals by exact name. It returns null when there is none,
        // which the incomplete-deal test relies on.
        for (JsonElement e : JsonParser.parseString(server.json("meals")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void pickDate(TimeSetActivity time, int row, int year, int month, int day) {
        click(time, row);
        ((DatePickerDialog) time.getSupportFragmentManager().findFragmentByTag(TimeSetActivity.DATEPICKER_TAG))
                .onDayOfMonthSelected(year, month, day);
        // Runs whatever the date selection posted to the main looper before the next row is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Validity through TimeSetActivity: 2030-01-01 to 2030-06-30. */
    private static void pickValidity(AddGrouponActivity deal) {
        click(deal, R.id.rl_goodsTime);
        // The captured intent is used twice: once to build TimeSetActivity and once as the key
        // when its result is handed back.
        IntentForResult started = shadowOf(deal).getNextStartedActivityForResult();
        TimeSetActivity time = start(TimeSetActivity.class, started.intent);
        pickDate(time, R.id.rl_timestart, 2030, 0, 1);
        pickDate(time, R.id.rl_timeend, 2030, 5, 30);
        click(time, R.id.img_finish);
        // Copies the time screen's result code and intent into the editor, as if it had returned
        // on its own.
        shadowOf(deal).receiveResult(started.intent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
    }

    /** A photo from the album, added on the photo list and uploaded; returns its image id. */
    private static String addPhoto(AddGrouponActivity deal) throws Exception {
        click(deal, R.id.rl_goodsPic);
        IntentForResult started = shadowOf(deal).getNextStartedActivityForResult();
        GoodsPicShowList photos = start(GoodsPicShowList.class, started.intent);
        RecyclerView grid = (RecyclerView) photos.findViewById(R.id.recycleView);
        // Without a measure and layout the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition(0) would return null.
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        // Tapping the image of the first cell opens a popup window; its album option is clicked
        // next.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.siv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.view_photo_album).performClick();
        IntentForResult pick = shadowOf(photos).getNextStartedActivityForResult();
        // The album option has to ask for an ACTION_PICK, or the faked gallery reply below would
        // not fit.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick with RESULT_OK and a gallery photo URI as its data.
        shadowOf(photos).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPhoto(photos)));
        // The picked photo appears as a second grid cell only after it has been handled
        // asynchronously, so the test waits on the count.
        idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        // The photo list is finished before its result code and intent are read and passed back to
        // the editor.
        photos.finish();
        shadowOf(deal).receiveResult(started.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        // The uploaded photo's id is read from the shared ImageList rather than from any view.
        return ImageList.getInstance().getList().get(0).getUuid();
    }

    @Test
    public void newDealWithPhotoAndValidityIsSavedAndListed() throws Exception {
        ShoppingActivity shop = openDeals();
        AddGrouponActivity deal = openNewDeal(shop);
        edit(deal, R.id.rl_goodsName, "Tea ceremony");
        edit(deal, R.id.rl_goodsPrice, "40");
        edit(deal, R.id.rl_goodsDPrice, "32");
        edit(deal, R.id.rl_goodsDetail, "A guided ceremony.");
        edit(deal, R.id.rl_goodsInstruction, "Three teas");
        pickValidity(deal);
        // Validity is shown as "start to end" in yyyy-MM-dd form.
        assertEquals("2030-01-01 to 2030-06-30", text(deal, R.id.txt_goodsTime));
        String photo = addPhoto(deal);
        // One child in ll_content means exactly one photo is shown in the editor.
        assertEquals(1, ((LinearLayout) deal.findViewById(R.id.ll_content)).getChildCount());

        click(deal, R.id.img_finish);
        idleUntil(deal::isFinishing);
        // A successful save finishes the editor with result code 5.
        assertEquals(5, shadowOf(deal).getResultCode());
        JsonObject stored = storedDeal("Tea ceremony");
        // The deal is stored under the logged-in shop's business id, "shop-0001".
        assertEquals("shop-0001", stored.get("b_uuid").getAsString());
        assertEquals("40", stored.get("o_price").getAsString());
        assertEquals("32", stored.get("d_price").getAsString());
        assertEquals("Three teas", stored.get("nt_content").getAsString());
        assertEquals("2030-01-01", stored.get("nt_validity_from").getAsString());
        assertEquals("2030-06-30", stored.get("nt_validity_to").getAsString());
        assertEquals(photo, stored.get("cover").getAsString());
        // The images field is a JSON array that holds only the new photo's id, and cover holds the
        // same id.
        assertEquals("[\"" + photo + "\"]", stored.get("images").toString());
        // The uploaded file is stored under the photo id with ".jpg" appended.
        assertNotNull(server.image(photo + ".jpg"));

        click(shop, R.id.tab_groupon);
        // Tapping the tab again reloads the list: 2 rows are the seeded deal plus the new one,
        // with the new one first and showing its discounted price 32.
        idleUntil(() -> deals(shop).getAdapter().getCount() == 2);
        assertTrue(deals(shop).getAdapter().getItem(0).toString().startsWith("Tea ceremony  32"));
    }

    @Test
    public void incompleteDealIsNotSent() {
        AddGrouponActivity deal = openNewDeal(openDeals());
        edit(deal, R.id.rl_goodsName, "Tea ceremony");
        click(deal, R.id.img_finish);
        // With only a name filled in, the save is refused with a toast and nothing reaches the
        // server.
        assertEquals(deal.getString(R.string.groupon_complete_info), lastToast());
        assertEquals(null, storedDeal("Tea ceremony"));
    }

    @Test
    public void editedDealIsSavedAndDeletedDealLeavesTheList() {
        ShoppingActivity shop = openDeals();
        AddGrouponActivity deal = openDeal(shop, "Tea tasting");
        assertEquals("Tea tasting", text(deal, R.id.txt_goodsName));
        // The delete button is shown only when an existing deal is opened.
        assertEquals(View.VISIBLE, deal.findViewById(R.id.btn_delete).getVisibility());
        edit(deal, R.id.rl_goodsPrecaution, "Book a day ahead");
        click(deal, R.id.img_finish);
        idleUntil(deal::isFinishing);
        JsonObject stored = storedDeal("Tea tasting");
        assertEquals("Book a day ahead", stored.get("nt_notice").getAsString());
        // Fields that were not touched keep their seeded values, so a save sends the whole deal
        // and not only the edited row.
        assertEquals("Five teas, sweets", stored.get("nt_content").getAsString());
        assertEquals("[\"img-shop-1\"]", stored.get("images").toString());

        AddGrouponActivity again = openDeal(shop, "Tea tasting");
        click(again, R.id.btn_delete);
        idleUntil(again::isFinishing);
        // Deleting keeps the record and sets its status to "-1"; such a deal is no longer listed,
        // so the reloaded list becomes empty.
        assertEquals("-1", storedDeal("Tea tasting").get("status").getAsString());
        click(shop, R.id.tab_groupon);
        idleUntil(() -> deals(shop).getAdapter().getCount() == 0);
    }

    /** A save that fails (the network is down) can be sent again. */
    @Test
    public void failedSaveOfAnEditedDealCanBeSentAgain() throws Exception {
        AddGrouponActivity deal = openDeal(openDeals(), "Tea tasting");
        edit(deal, R.id.rl_goodsPrecaution, "Book a day ahead");
        // The first save is made with the network down and must end with the network-error toast;
        // the editor stays open for a second try.
        withoutNetwork(() -> {
            click(deal, R.id.img_finish);
            idleUntil(() -> deal.getString(R.string.public_network_error).equals(lastToast()));
        });
        // The same tap with the network back saves the edit that was kept from the failed attempt.
        click(deal, R.id.img_finish);
        idleUntil(deal::isFinishing);
        assertEquals("Book a day ahead", storedDeal("Tea tasting").get("nt_notice").getAsString());
    }

    /** The editor starts from the deal's own photos: none left over from the last editor, none twice. */
    @Test
    public void editorStartsFromTheDealsOwnPhotosOnly() {
        ShoppingActivity shop = openDeals();
        // The first editor is closed at once. If its photos carried over, the second editor would
        // show two photos instead of the deal's one.
        openDeal(shop, "Tea tasting").finish();
        AddGrouponActivity again = openDeal(shop, "Tea tasting");
        assertEquals(1, ((LinearLayout) again.findViewById(R.id.ll_content)).getChildCount());
        again.finish();
        // A new deal after two edited ones must show the empty "add photo" row and hide the photo
        // strip.
        AddGrouponActivity fresh = openNewDeal(shop);
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.rl_goodsPic).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.rl_goodsPic_content).getVisibility());
    }
}
