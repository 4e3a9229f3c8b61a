/*
 * Runs the restaurant account's dish jobs from the menu, from viewing and editing one dish to
 * adding, deleting and refusing bad input. Each editor is started from the intent the dish screen
 * started for a result, and back hands that editor's result to the dish screen the way the system
 * would. The server's stored dishes are then read with dish and str. find walks the shown view
 * tree for an exact text, and row and tapRow climb to the AdapterView row holding it.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Dish jobs J22-J29: from the menu's dish list into the dish screen and its editors. */
@RunWith(RobolectricTestRunner.class)
public class DishDetailActivityTest extends AppTestBase {

    @Test
    public void viewDish() {
        // Spring rolls is dish 301, whose stored record the edit tests read.
        DishDetailActivity d = openDish(openMenu(), "Spring rolls");
        assertEquals("Starters", text(d, R.id.dish_group_txt));
        assertEquals("Tofu,Mushroom", text(d, R.id.dish_ingred_txt));
        assertEquals("Deep-fried", text(d, R.id.dish_cooktenique_txt));
        // The price label joins price, currency, a space, the portion count and the unit: 4.50 for
        // 2 pieces shows "4.50EUR /2piece".
        assertEquals("4.50EUR /2piece", text(d, R.id.dish_price_txt));
    }

    @Test
    public void renameDish() {
        DishDetailActivity d = openDish(openMenu(), "Spring rolls");
        rename(d, "Crispy rolls");
        // The label changes only once back has handed the new name in; the stored record is
        // checked after that.
        idleUntil(() -> "Crispy rolls".equals(text(d, R.id.dish_name_txt)));
        assertEquals("Crispy rolls", str(dish("301"), "name"));
    }

    @Test
    public void regroupDishSendsTheChosenGroupId() {
        DishDetailActivity d = openDish(openMenu(), "Spring rolls");
        Intent result = regroup(d, "Main courses");
        // The result carries the chosen group's id, 202 for Main courses, the same value later
        // stored as dishgroup_id.
        assertEquals("202", result.getStringExtra("id"));
        idleUntil(() -> "Main courses".equals(text(d, R.id.dish_group_txt)));
        assertEquals("202", str(dish("301"), "dishgroup_id"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void editIngredientsTechniquesAndMouthfeel() throws Exception {
        DishDetailActivity d = openDish(openMenu(), "Spring rolls");
        // Each pair is the row to tap and the label that lists its choices.
        int[][] rows = {{R.id.dish_ingred, R.id.dish_ingred_txt}, {R.id.dish_cooktenique, R.id.dish_cooktenique_txt},
                {R.id.dish_mouthfeel, R.id.dish_mouthfeel_txt}};
        String[] tap = {"Beef", "Steamed", "Spicy"};
        // Each tap adds to the dish's set: Beef joins Tofu and Mushroom, Steamed joins Deep-fried,
        // and Spicy joins the Mild already held.
        String[] shown = {"Tofu,Mushroom,Beef", "Deep-fried,Steamed", "Spicy,Mild"};
        for (int i = 0; i < 3; i++) {
            click(d, rows[i][0]);
            Intent open = shadowOf(d).getNextStartedActivityForResult().intent;
            // The editor class is read from the started intent, so one loop serves three different
            // editor screens.
            Activity editor = start(open, (Class<Activity>) Class.forName(open.getComponent().getClassName()));
            String name = tap[i];
            idleUntil(() -> find(editor, name) != null);
            // The choice is made through the imageView inside the row holding the name, not by a
            // row click.
            row(find(editor, name)).findViewById(R.id.imageView).performClick();
            click(editor, R.id.save_tv);
            idleUntil(editor::isFinishing);
            int txt = rows[i][1];
            String want = shown[i];
            // sameSet compares the label as a set, so the order in which the screen lists the
            // choices does not matter.
            idleUntil(() -> sameSet(want, text(d, txt)));
        }
        JsonObject dish = dish("301");
        // The stored ids must hold the same additions: three ingredients, two techniques and two
        // mouthfeels.
        assertTrue(sameSet("301,302,102", str(dish, "ingredient_ids")));
        assertTrue(sameSet("4,2", str(dish, "cooktechnique_ids")));
        assertTrue(sameSet("1,5", str(dish, "mouthfeel_ids")));
    }

    @Test
    public void editPricePortionAndUnit() {
        DishDetailActivity d = openDish(openMenu(), "Spring rolls");
        ModPriceActivity price = openPrice(d);
        // The unit is picked first, so the price and portion typed after it go into the same save.
        pickUnit(price, "bowl");
        type(price, R.id.dish_price_txt, "5.20");
        type(price, R.id.dish_price_num_txt, "3");
        click(price, R.id.save_tv);
        idleUntil(price::isFinishing);
        idleUntil(() -> "5.20EUR /3bowl".equals(text(d, R.id.dish_price_txt)));
        JsonObject dish = dish("301");
        // The bowl unit is stored as price_unit 4, beside price 5.20 and price_num 3.
        assertEquals("5.20/3/4", str(dish, "price") + "/" + str(dish, "price_num") + "/" + str(dish, "price_unit"));
    }

    @Test
    public void changeDishPhotoUploadsItAndSavesTheCover() throws Exception {
        DishDetailActivity d = openDish(openMenu(), "Spring rolls");
        click(d, R.id.dish_pic);
        // A tap on the photo must show the upload popup before any picker starts.
        assertTrue(d.uploadPopWindow.isShowing());
        d.uploadPopWindow.getContentView().findViewById(R.id.view_photo_album).performClick();
        Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image's URI comes back with RESULT_OK, which is what the dish screen uploads.
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPhoto(d)));
        // The wait ends when the stored cover differs from the seeded img-dish-1.
        idleUntil(() -> !str(dish("301"), "cover").equals("img-dish-1"));
        String cover = str(dish("301"), "cover");
        assertNotNull(server.image(cover + ".jpg"));
        // Both the full image and an "_s" image must exist under the new cover name.
        assertNotNull(server.image(cover + "_s.jpg"));
    }

    @Test
    public void addDishFromTheMenu() {
        Menu menu = openMenu();
        DishDetailActivity d = openNewDish(menu);
        rename(d, "Dumplings");
        regroup(d, "Starters");
        ModPriceActivity price = openPrice(d);
        type(price, R.id.dish_price_txt, "6.00");
        click(price, R.id.save_tv);
        back(d, price);
        // With no unit chosen, the label shows the price and a space before the slash, with no
        // currency.
        assertTrue(text(d, R.id.dish_price_txt).startsWith("6.00 /"));
        click(d, R.id.dish_add_btn);
        idleUntil(d::isFinishing);
        // The menu lists the new dish only after the dish screen's result is handed back to it.
        back(menu, d);
        idleUntil(() -> find(menu, "Dumplings") != null);
        JsonObject added = null;
        for (JsonElement e : JsonParser.parseString(server.json("dishes")).getAsJsonArray()) {
            if ("Dumplings".equals(str(e.getAsJsonObject(), "name"))) added = e.getAsJsonObject();
        }
        // carte_id 101 and price_unit 1 are stored although the test never chose them; group 201
        // comes from picking Starters.
        assertEquals("101/201/6.00/1", str(added, "carte_id") + "/" + str(added, "dishgroup_id") + "/"
                + str(added, "price") + "/" + str(added, "price_unit"));
    }

    @Test
    public void deleteDish() {
        Menu menu = openMenu();
        DishDetailActivity d = openDish(menu, "Spring rolls");
        click(d, R.id.dish_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idleUntil(d::isFinishing);
        // A delete ends the dish screen with result code 2, and the stored record must be gone.
        assertEquals(2, shadowOf(d).getResultCode());
        assertEquals(null, dish("301"));
        back(menu, d);
        // The menu drops the row only after that result is handed back.
        idleUntil(() -> find(menu, "Spring rolls") == null);
    }

    /** An empty name is refused with the name message, on the rename screen and when adding (G33). */
    @Test
    public void emptyNameIsRefused() {
        Menu menu = openMenu();
        DishDetailActivity d = openNewDish(menu);
        click(d, R.id.dish_add_btn);
        // Adding a dish with no name is refused with the name-required toast before anything is
        // sent.
        assertEquals(d.getString(R.string.dish_new_nameRequired), lastToast());
        click(d, R.id.dish_name);
        ModeStringActivity name = start(ModeStringActivity.class, shadowOf(d).getNextStartedActivity());
        type(name, R.id.edittext, "");
        // The toast is reset so the next check sees the toast from this save, not the earlier one.
        ShadowToast.reset();
        click(name, R.id.save_tv);
        assertEquals(d.getString(R.string.dish_new_nameRequired), lastToast());
        assertFalse(name.isFinishing());
        // Three stored dishes means neither refusal added a dish.
        assertEquals(3, JsonParser.parseString(server.json("dishes")).getAsJsonArray().size());
    }

    /** The price must be given and a number above zero; a refused price is not sent, ".50" is. */
    @Test
    public void emptyOrZeroPriceIsRefused() {
        DishDetailActivity d = openDish(openMenu(), "Spring rolls");
        ModPriceActivity price = openPrice(d);
        // Each value is refused in turn: empty, zero, negative, and zero written with decimals.
        for (String p : new String[]{"", "0", "-5", "0.00"}) {
            // Resetting before each try makes every assertion see the toast from its own save.
            ShadowToast.reset();
            type(price, R.id.dish_price_txt, p);
            click(price, R.id.save_tv);
            assertEquals(price.getString(R.string.dish_new_priceRequired), lastToast());
        }
        assertFalse(price.isFinishing());
        // The stored price stays 4.50 after every refused try.
        assertEquals("4.50", str(dish("301"), "price"));
        type(price, R.id.dish_price_txt, ".50");
        click(price, R.id.save_tv);
        idleUntil(price::isFinishing);
        // ".50" is stored exactly as typed.
        assertEquals(".50", str(dish("301"), "price"));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in and opens the menu from the restaurant tab (swiped to; the tab bar has no clicks). */
    static Menu openMenu() {
        MyActivity home = start(MyActivity.class, logIn("resto", "resto123"));
        ((ViewPager) home.findViewById(R.id.main_vp)).setCurrentItem(1);
        click(home, R.id.linear_menu);
        // Menu is built with window focus; its rows are then found by their text in the view tree.
        Menu menu = startFocused(Menu.class, nextStarted(home));
        // The menu is returned only once Spring rolls is shown, so callers can find that row at
        // once.
        idleUntil(() -> find(menu, "Spring rolls") != null);
        return menu;
    }

    static DishDetailActivity openDish(Menu menu, String name) {
        tapRow(find(menu, name));
        // The dish screen is started from the intent the menu started for a result, which back
        // later needs.
        DishDetailActivity d = start(DishDetailActivity.class, shadowOf(menu).getNextStartedActivityForResult().intent);
        // Both the name and a non-empty group must be shown, so later asserts don't read
        // half-loaded labels.
        idleUntil(() -> name.equals(text(d, R.id.dish_name_txt)) && !text(d, R.id.dish_group_txt).isEmpty());
        return d;
    }

    static DishDetailActivity openNewDish(Menu menu) {
        // The add button is clicked only once it is visible.
        idleUntil(() -> menu.findViewById(R.id.multiple_actions).getVisibility() == View.VISIBLE);
        click(menu, R.id.multiple_actions);
        return start(DishDetailActivity.class, shadowOf(menu).getNextStartedActivityForResult().intent);
    }

    static void rename(DishDetailActivity d, String name) {
        click(d, R.id.dish_name);
        ModeStringActivity edit = start(ModeStringActivity.class, shadowOf(d).getNextStartedActivityForResult().intent);
        type(edit, R.id.edittext, name);
        click(edit, R.id.save_tv);
        // back is called only after the editor is finishing, when its result has already been set.
        idleUntil(edit::isFinishing);
        back(d, edit);
    }

    static Intent regroup(DishDetailActivity d, String group) {
        click(d, R.id.dish_group);
        DishGroupActivity groups = start(DishGroupActivity.class, shadowOf(d).getNextStartedActivityForResult().intent);
        idleUntil(() -> find(groups, group) != null);
        tapRow(find(groups, group));
        click(groups, R.id.save_tv);
        idleUntil(groups::isFinishing);
        back(d, groups);
        // The result intent is read from the finished group screen, not from the dish.
        return shadowOf(groups).getResultIntent();
    }

    static ModPriceActivity openPrice(DishDetailActivity d) {
        click(d, R.id.dish_price);
        return start(ModPriceActivity.class, shadowOf(d).getNextStartedActivityForResult().intent);
    }

    static void pickUnit(ModPriceActivity price, String unit) {
        click(price, R.id.dish_price_unit);
        UnitSwitchActivity units = start(UnitSwitchActivity.class, shadowOf(price).getNextStartedActivityForResult().intent);
        tapRow(find(units, unit));
        click(units, R.id.save_tv);
        back(price, units);
        // The unit label confirms the pick arrived before the caller types the price.
        assertEquals(unit, text(price, R.id.dish_price_unit_txt));
    }

    static <T extends Activity> T startFocused(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
    }

    /** Hands the finished child's result to the caller, as Android does. */
    static void back(Activity caller, Activity child) {
        // The child's own intent is the one its caller started it with, which receiveResult needs
        // to match the request.
        Intent started = child.getIntent();
        shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idleUntil(() -> true);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        // Only shown TextViews whose text equals the search count, so hidden copies and partial
        // matches are skipped; the first match in depth-first order wins.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        // null when no shown view in the tree has that exact text.
        return null;
    }

    /** The list row holding the view. */
    static View row(View v) {
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        // v must lie inside an AdapterView; otherwise the walk reaches a parent that is not a
        // View, and the cast throws.
        return v;
    }

    /** Taps the list row holding the view. */
    static void tapRow(View v) {
        View r = row(v);
        AdapterView<?> list = (AdapterView<?>) r.getParent();
        // The position comes from the list itself, so the tap works for any row the adapter has
        // laid out.
        int pos = list.getPositionForView(r);
        // performItemClick fires the list's item listener with the row's position and its adapter
        // id.
        list.performItemClick(r, pos, list.getItemIdAtPosition(pos));
        idleUntil(() -> true);
    }

    static JsonObject dish(String id) {
        for (JsonElement e : JsonParser.parseString(server.json("dishes")).getAsJsonArray()) {
            // Ids are compared as strings through str, so a record without an id never matches.
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        // A null return lets callers check deletion, and str turns a null record into empty
        // strings.
        return null;
    }

    static String str(JsonObject o, String key) {
        // A null object or missing key reads as "", so checks on absent records fail on the value
        // instead of throwing.
        return o == null || !o.has(key) ? "" : o.get(key).getAsString();
    }

    static boolean sameSet(String a, String b) {
        // Both strings are split on commas and compared as sorted sets: "301,302,102" equals
        // "102,301,302", and duplicates collapse.
        return new java.util.TreeSet<>(java.util.Arrays.asList(a.split(","))).equals(new java.util.TreeSet<>(java.util.Arrays.asList(b.split(","))));
    }
}
