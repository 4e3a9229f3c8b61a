/*
 * Drives the restaurant's meal deals from the main screen's second tab, with the fake server's
 * meals store as the record of what was saved. openMeals logs in and waits for a seeded deal to
 * appear. openNew and openMeal open MealDetail from the intent the list started for a result, and
 * back returns to the list so its refresh can be checked.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import static com.dorvitix.dorvitixBC.ui.activity.DishDetailActivityTest.back;
import static com.dorvitix.dorvitixBC.ui.activity.DishDetailActivityTest.find;
import static com.dorvitix.dorvitixBC.ui.activity.DishDetailActivityTest.startFocused;
import static com.dorvitix.dorvitixBC.ui.activity.DishDetailActivityTest.str;
import static com.dorvitix.dorvitixBC.ui.activity.DishDetailActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Meal deal jobs J30-J32: the list, a new deal, and a deal's photo, sale status and deletion. */
@RunWith(RobolectricTestRunner.class)
public class MealActivityTest extends AppTestBase {

    @Test
    public void listMeals() {
        MealActivity list = openMeals();
        assertNotNull(find(list, "Lunch set"));
        assertNotNull(find(list, "58.00EUR"));
    }

    @Test
    public void createMeal() {
        MealActivity list = openMeals();
        MealDetail add = openNew(list);
        fill(add, "Family feast", "80", "65", "Six dishes and two soups.");
        click(add, R.id.save);
        idleUntil(add::isFinishing);
        assertEquals(add.getString(R.string.public_success), lastToast());
        back(list, add);
        idleUntil(() -> find(list, "Family feast") != null);
        JsonObject meal = meal("Family feast");
        // Prices are stored as typed, so 80 and 65 come back as "80" and "65", and the deal is
        // tied to restaurant rest-0001.
        assertEquals("80/65/rest-0001", str(meal, "o_price") + "/" + str(meal, "d_price") + "/" + str(meal, "b_uuid"));
        // No validity start was typed, so a non-empty one shows that the screen fills it in
        // itself.
        assertFalse(str(meal, "nt_validity_from").isEmpty());
    }

    /** Name, both prices and the description are asked for in turn; nothing is sent until all are given. */
    @Test
    public void newMealNeedsNamePricesAndDescription() {
        MealDetail add = openNew(openMeals());
        // Each row gives the name, original price, coupon price, description and the string
        // resource the toast must show; e.g. the second row has only a name, so the original price
        // is asked for.
        String[][] steps = {{"", "", "", "", "meal_name_required"}, {"Feast", "", "", "", "meal_oPrice_request"},
                {"Feast", "80", "", "", "meal_dPrice_request"}, {"Feast", "80", "65", "", "meal_desc_request"}};
        for (String[] s : steps) {
            fill(add, s[0], s[1], s[2], s[3]);
            click(add, R.id.save);
            // The resource name is turned into its id at run time, so the expected text comes from
            // the same resources the app uses.
            assertEquals(add.getString(add.getResources().getIdentifier(s[4], "string", add.getPackageName())), lastToast());
        }
        assertFalse(add.isFinishing());
        assertNull(meal("Feast"));
    }

    @Test
    public void changeMealPhotoAndTakeItOffSale() throws Exception {
        MealActivity list = openMeals();
        MealDetail meal = openMeal(list, "Dinner for two");
        click(meal, R.id.meal_photo_switch);
        meal.photoUploadPopWindow.getContentView().findViewById(R.id.view_photo_album).performClick();
        Intent pick = shadowOf(meal).getNextStartedActivityForResult().intent;
        // Delivers a picked gallery image as the album would, so the screen goes on to upload it.
        shadowOf(meal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPhoto(meal)));
        // The cover changes from the seeded img-meal-1 only once the upload has given the photo a
        // new id.
        idleUntil(() -> !"img-meal-1".equals(meal.cover));
        click(meal, R.id.meal_onLine_checkbox);
        click(meal, R.id.save);
        idleUntil(meal::isFinishing);
        assertEquals(meal.getString(R.string.public_success), lastToast());
        JsonObject saved = meal("Dinner for two");
        // After the checkbox click, the deal is saved with status 2, meaning off sale, and with
        // the new cover; its small _s copy must be on the server too.
        assertEquals(meal.cover + "/2", str(saved, "cover") + "/" + str(saved, "status"));
        assertNotNull(server.image(meal.cover + "_s.jpg"));
    }

    @Test
    public void deleteMeal() {
        MealActivity list = openMeals();
        MealDetail meal = openMeal(list, "Lunch set");
        click(meal, R.id.meal_delete_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idleUntil(meal::isFinishing);
        // Deletion keeps the record on the server and sets its status to -1; the list then leaves
        // it out while the other deals stay.
        assertEquals("-1", str(meal("Lunch set"), "status"));
        back(list, meal);
        idleUntil(() -> find(list, "Lunch set") == null);
        assertNotNull(find(list, "Dinner for two"));
    }

    private static MealActivity openMeals() {
        MyActivity home = start(MyActivity.class, logIn("resto", "resto123"));
        ((ViewPager) home.findViewById(R.id.main_vp)).setCurrentItem(1);
        click(home, R.id.linear_meal);
        MealActivity list = startFocused(MealActivity.class, nextStarted(home));
        idleUntil(() -> find(list, "Dinner for two") != null);
        return list;
    }

    private static MealDetail openNew(MealActivity list) {
        click(list, R.id.add_iv);
        // MealDetail is started for a result, so its intent is taken from that queue rather than
        // from nextStarted.
        return start(MealDetail.class, shadowOf(list).getNextStartedActivityForResult().intent);
    }

    private static MealDetail openMeal(MealActivity list, String name) {
        tapRow(find(list, name));
        return start(MealDetail.class, shadowOf(list).getNextStartedActivityForResult().intent);
    }

    /** Types the deal's name, original and coupon price, and its description (opening that section). */
    private static void fill(MealDetail add, String name, String price, String coupon, String description) {
        type(add, R.id.meal_name, name);
        type(add, R.id.meal_price_orign, price);
        type(add, R.id.meal_coupon_price, coupon);
        // Clicking the switch only while the field is hidden lets fill run again on the same
        // screen, as the required-fields test does.
        if (!add.findViewById(R.id.meal_description).isShown()) click(add, R.id.meal_description_switch);
        type(add, R.id.meal_description, description);
    }

    private static JsonObject meal(String name) {
        JsonArray all = JsonParser.parseString(server.json("meals")).getAsJsonArray();
        // Returns the first deal whose name matches, or null when none does, which lets tests
        // assert that a deal was never saved.
        for (JsonElement e : all) if (name.equals(str(e.getAsJsonObject(), "name"))) return e.getAsJsonObject();
        return null;
    }
}
