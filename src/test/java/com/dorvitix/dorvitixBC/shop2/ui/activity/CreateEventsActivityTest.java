/*
 * Robolectric tests of the event editor CreateEventsActivity, opened from the events tab of
 * ShoppingActivity, covering new events, a listed event and its deletion. choose walks one row's
 * chain of screens, each started from the one before with open, and returns a new editor instance;
 * the assertions after several choose calls show that earlier choices survive these restarts.
 * period fills both dates in TimeSetActivity and hands its result back with giveBack. save presses
 * save and reads the new record from the server's "discounts" records. The tests decode the record
 * codes: discount, gift and money off are d_type 3, 2 and 1, and no condition, total spend and
 * quantity are c_type 0, 1 and 2.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import static com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivityTest.eventsPanel;
import static com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivityTest.giveBack;
import static com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivityTest.goodsPage;
import static com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivityTest.list;
import static com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivityTest.open;
import static com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivityTest.record;
import static com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateEventsActivityTest extends AppTestBase {

    /**
     * J17: a discount on all goods without condition for a period is saved under a name that says so and heads
     * the list; the next new event starts empty and is not saved before its rows are filled.
     */
    @Test
    public void createsADiscountOnAllGoodsWithoutCondition() {
        // Logs in as the shop and opens its events tab; newEvent then starts from that screen.
        ShoppingActivity shop = eventsTab("shop", "shop123");
        CreateEventsActivity event = newEvent(shop);
        // Every choose returns a new editor instance, so event is reassigned each time and the old
        // reference is dropped.
        event = choose(event, R.id.rl_eventsRange, SelectRangeActivity.class, R.id.rl_rangesAll, null);
        event = choose(event, R.id.rl_eventsFrom, DiscountForm.class, R.id.rl_formDiscount, "85");
        event = choose(event, R.id.rl_eventsCondition, FavorCondition.class, R.id.rl_conditionNone, null);
        period(event);
        assertEquals("All goods", text(event, R.id.txt_eventsRange));
        assertEquals("Discount", text(event, R.id.txt_eventsForm));
        assertEquals("No condition", text(event, R.id.txt_eventsCondition));
        assertEquals("2030-01-01 to 2030-06-30", text(event, R.id.txt_eventsTime));
        JsonObject added = save(event);
        // The name is built from the form and its value with no space between the parts: "Spend"
        // then "85 % of the price".
        assertEquals("Spend85 % of the price", added.get("name").getAsString());
        assertFields(added, "d_type", "3", "d_num", "85", "c_type", "0", "is_all_in", "1",
                "validity_from", "2030-01-01", "validity_to", "2030-06-30");
        click(shop, R.id.tab_events);
        // The list shows the saving rather than the share paid: 100 - 85 gives "15.0% off".
        assertEquals("15.0% off", text(list(shop, eventsPanel(shop), 2).getChildAt(0), R.id.txt_name));

        CreateEventsActivity next = newEvent(shop);
        for (int row : new int[]{R.id.txt_eventsRange, R.id.txt_eventsForm, R.id.txt_eventsCondition, R.id.txt_eventsTime}) {
            // A new event starts with every row empty, so nothing is kept from the event just
            // saved.
            assertEquals("", text(next, row));
        }
        click(next, R.id.save_view);
        assertEquals(next.getString(R.string.shop_events_select_rang), lastToast());
        // Saving with no range refuses with a toast and starts no other screen.
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    /** J17: a gift on chosen goods groups for a minimum spend. */
    @Test
    public void createsAGiftOnChosenGroupsForAMinimumSpend() {
        CreateEventsActivity event = newEvent(eventsTab("shop", "shop123"));
        click(event, R.id.rl_eventsRange);
        SelectRangeActivity range = open(event, SelectRangeActivity.class);
        click(range, R.id.rl_rangesCategory);
        SelectCategoryActivity groups = open(range, SelectCategoryActivity.class);
        // Taps the first category row in the picker window; its id turns out to be 801 in the
        // saved record.
        list(groups, groups.getWindow().getDecorView(), 2).getChildAt(0).findViewById(R.id.txt).performClick();
        click(groups, R.id.img_finish);
        event = open(groups, CreateEventsActivity.class);
        // The range row shows the count of chosen categories, here "1 categories".
        assertEquals("1 categories", text(event, R.id.txt_eventsRange));
        event = choose(event, R.id.rl_eventsFrom, DiscountForm.class, R.id.rl_formGift, "Teapot");
        event = choose(event, R.id.rl_eventsCondition, FavorCondition.class, R.id.rl_conditionPrice, "100");
        assertEquals("Free gift", text(event, R.id.txt_eventsForm));
        assertEquals("Total spend", text(event, R.id.txt_eventsCondition));
        period(event);
        JsonObject added = save(event);
        assertEquals("Spend over 100EUR – free Teapot", added.get("name").getAsString());
        // A gift has d_num "0" and the gift name in its own field; a category range sets groups
        // and leaves goods empty.
        assertFields(added, "d_type", "2", "d_num", "0", "gift", "Teapot", "c_type", "1", "c_num", "100",
                "is_all_in", "0", "groups", "801", "goods", "");
    }

    /** J17: a discount on chosen goods from a quantity on; a share outside 1-100 is refused. */
    @Test
    public void createsADiscountOnChosenGoodsFromAQuantity() {
        CreateEventsActivity event = newEvent(eventsTab("shop", "shop123"));
        click(event, R.id.rl_eventsRange);
        SelectRangeActivity range = open(event, SelectRangeActivity.class);
        click(range, R.id.rl_rangesPart);
        ShopGoodsActivity goods = open(range, ShopGoodsActivity.class);
        // Taps the first item on the first page of the goods picker; its id is saved as goods
        // "901".
        list(goods, goodsPage(goods, 0).getView(), 2).getChildAt(0).findViewById(R.id.ll).performClick();
        click(goods, R.id.img_finish);
        event = open(goods, CreateEventsActivity.class);
        assertEquals("1 items", text(event, R.id.txt_eventsRange));

        click(event, R.id.rl_eventsFrom);
        DiscountForm forms = open(event, DiscountForm.class);
        click(forms, R.id.rl_formDiscount);
        EditDiscountForm form = open(forms, EditDiscountForm.class);
        type(form, R.id.editText, "120");
        click(form, R.id.img_finish);
        // 120 is refused with the prompt toast and the form stays open, so the same form is
        // retyped with 90.
        assertEquals(form.getString(R.string.discount_type_prompt_finish), lastToast());
        type(form, R.id.editText, "90");
        click(form, R.id.img_finish);
        event = open(form, CreateEventsActivity.class);
        event = choose(event, R.id.rl_eventsCondition, FavorCondition.class, R.id.rl_conditionNum, "3");
        assertEquals("Quantity bought", text(event, R.id.txt_eventsCondition));
        period(event);
        JsonObject added = save(event);
        // "Buy over 3 items" comes from the quantity condition and is joined to "90 % of the
        // price" with no space.
        assertEquals("Buy over 3 items90 % of the price", added.get("name").getAsString());
        assertFields(added, "d_type", "3", "d_num", "90", "c_type", "2", "c_num", "3", "is_all_in", "0", "goods", "901");
    }

    /** J17: a business outside subcategory 102 has no range row and saves its events for all goods. */
    @Test
    public void aShopOutsideSubcategory102SavesEventsForAllGoods() {
        CreateEventsActivity event = newEvent(eventsTab("kiosk", "kiosk123"));
        // For the kiosk account the range row is hidden, yet the record is still saved with
        // is_all_in "1".
        assertEquals(View.GONE, event.findViewById(R.id.rl_eventsRange).getVisibility());
        event = choose(event, R.id.rl_eventsFrom, DiscountForm.class, R.id.rl_formFullcut, "5");
        event = choose(event, R.id.rl_eventsCondition, FavorCondition.class, R.id.rl_conditionNone, null);
        assertEquals("Money off", text(event, R.id.txt_eventsForm));
        period(event);
        JsonObject added = save(event);
        assertEquals("Spend – save 5", added.get("name").getAsString());
        // business_uuid "shop-0002" shows that the record belongs to the logged-in kiosk and not
        // to the shop.
        assertFields(added, "business_uuid", "shop-0002", "d_type", "1", "d_num", "5", "is_all_in", "1");
    }

    /** J18: a listed event opens read-only with its rows from the server, and previews its page. */
    @Test
    public void showsAnExistingEventAndPreviewsIt() {
        CreateEventsActivity event = listedEvent();
        assertEquals("All goods", text(event, R.id.txt_eventsRange));
        assertEquals("Money off", text(event, R.id.txt_eventsForm));
        // For a listed event the condition row carries the amount from the server, e.g. "Total
        // spend>=50EUR".
        assertEquals("Total spend>=50EUR", text(event, R.id.txt_eventsCondition));
        assertEquals("2024-01-01 to 2030-12-31", text(event, R.id.txt_eventsTime));
        // Read-only mode hides save and shows delete; tapping a row then starts no screen.
        assertEquals(View.GONE, event.findViewById(R.id.save_view).getVisibility());
        assertEquals(View.VISIBLE, event.findViewById(R.id.btn_delete).getVisibility());
        click(event, R.id.rl_eventsFrom);
        assertNull(shadowOf(event).getNextStartedActivity());

        click(event, R.id.preview_view);
        EventsPreview preview = open(event, EventsPreview.class);
        // The preview loads the server's preview page for event 951 with isApp=1 and the app
        // language.
        assertEquals(server.url() + "/preview/event?id=951&isApp=1&lang=en",
                shadowOf((WebView) preview.findViewById(R.id.webView_content)).getLastLoadedUrl());
    }

    /** J19: delete removes the event and closes the screen with the list-changed result. */
    @Test
    public void deletesAnEvent() {
        CreateEventsActivity event = listedEvent();
        click(event, R.id.btn_delete);
        idleUntil(event::isFinishing);
        // Result code 1 tells the list it has changed, the same code that a save returns.
        assertEquals(1, shadowOf(event).getResultCode());
        // Deletion removes the record itself, so the lookup by id finds nothing.
        assertNull(record("discounts", "id", "951"));
    }

    private static ShoppingActivity eventsTab(String user, String password) {
        ShoppingActivity shop = start(ShoppingActivity.class, logIn(user, password));
        click(shop, R.id.tab_events);
        return shop;
    }

    private static CreateEventsActivity newEvent(ShoppingActivity shop) {
        // The toolbar button of the shop screen starts a blank event editor.
        click(shop, R.id.img_finish);
        return open(shop, CreateEventsActivity.class);
    }

    private static CreateEventsActivity listedEvent() {
        ShoppingActivity shop = eventsTab("shop", "shop123");
        // Opens the first listed event by tapping its rl view.
        list(shop, eventsPanel(shop), 1).getChildAt(0).findViewById(R.id.rl).performClick();
        CreateEventsActivity event = open(shop, CreateEventsActivity.class);
        // The rows are filled only once the server's answer arrives, and a non-empty period is
        // taken as the sign that they are complete.
        idleUntil(() -> !text(event, R.id.txt_eventsTime).isEmpty());
        return event;
    }

    /**
     * Opens the row's screen, clicks item there and, given a value, enters it in EditDiscountForm; returns the
     * CreateEventsActivity that the CLEAR_TOP intent of the last screen starts anew.
     */
    private static CreateEventsActivity choose(CreateEventsActivity event, int row, Class<? extends Activity> screen,
                                               int item, String value) {
        click(event, row);
        Activity last = open(event, screen);
        click(last, item);
        if (value != null) {
            last = open(last, EditDiscountForm.class);
            type(last, R.id.editText, value);
            click(last, R.id.img_finish);
        }
        return open(last, CreateEventsActivity.class);
    }

    /** Picks 2030-01-01 to 2030-06-30 in TimeSetActivity, which wants both ends. */
    private static void period(CreateEventsActivity event) {
        click(event, R.id.rl_eventsTime);
        // Peeks without taking the intent, so open can still build the time screen from it, and
        // giveBack later uses it as the request to answer.
        Intent asked = shadowOf(event).peekNextStartedActivity();
        TimeSetActivity time = open(event, TimeSetActivity.class);
        click(time, R.id.rl_timestart);
        pickDay(time, 0, 1);
        click(time, R.id.img_finish);
        // Finishing with only the start date set shows the complete_info toast and keeps the
        // screen open.
        assertEquals(time.getString(R.string.complete_info), lastToast());
        click(time, R.id.rl_timeend);
        pickDay(time, 5, 30);
        click(time, R.id.img_finish);
        giveBack(event, asked, time);
    }

    private static void pickDay(TimeSetActivity time, int month, int day) {
        ((DatePickerDialog) time.getSupportFragmentManager().findFragmentByTag(TimeSetActivity.DATEPICKER_TAG))
                .onDayOfMonthSelected(2030, month, day);
        // Waits for the dialog to be gone, so the next lookup by tag finds the dialog of the other
        // row and not this one.
        idleUntil(() -> time.getSupportFragmentManager().findFragmentByTag(TimeSetActivity.DATEPICKER_TAG) == null);
    }

    /** Saves and returns the event the stand-in added. */
    private static JsonObject save(CreateEventsActivity event) {
        click(event, R.id.save_view);
        idleUntil(event::isFinishing);
        // Result code 1 means the editor has finished with a change.
        assertEquals(1, shadowOf(event).getResultCode());
        JsonArray all = JsonParser.parseString(server.json("discounts")).getAsJsonArray();
        // The seed holds one discount, so a successful save leaves exactly 2 records, with the new
        // one at index 1.
        assertEquals(2, all.size());
        return all.get(1).getAsJsonObject();
    }

    private static void assertFields(JsonObject record, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            // pairs alternate field name and expected value; the field name also serves as the
            // failure message.
            assertEquals(pairs[i], pairs[i + 1], record.get(pairs[i]).getAsString());
        }
    }
}
