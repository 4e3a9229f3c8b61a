/*
 * Drives the old shop's goods editor end to end, reaching it either from the shop home's title
 * button (a new goods entry) or by tapping a goods row on the first group tab (an existing one).
 * The editor's child screens for name, price with unit, group and photo are started, filled in and
 * handed back to the editor the way Android would return their results. After each save or delete,
 * the goods table is read back from the server, and the test then waits until the shop home has
 * reloaded its pages with the change. enterPrice and chooseGroup both need the editor to be the
 * screen that started the child screen.
 */
package com.dorvitix.dorvitixBC.shop.ui.activity;

import static com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivityTest.giveBack;
import static com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivityTest.inputText;
import static com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivityTest.openShop;
import static com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivityTest.page;
import static com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivityTest.pickPhoto;
import static com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.ui.activity.ModPriceActivity;
import com.dorvitix.dorvitixBC.ui.activity.UnitSwitchActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShopModeAddGoodsActivtyTest extends AppTestBase {

    /** The goods editor as Android shows it: it fills its form once its window has the focus. */
    static ShopModeAddGoodsActivty editor(Intent intent) {
        // Without the focus change the form stays empty, so openGoods would wait for "Tea" until
        // idleUntil times out.
        return Robolectric.buildActivity(ShopModeAddGoodsActivty.class, intent).setup().windowFocusChanged(true).get();
    }

    /** Opens the goods row at list position row (0 is the list's header) of the first group. */
    static ShopModeAddGoodsActivty openGoods(ShopMainActivity shop, int row) {
        // Page 0 is the "Tea" tab, which holds the goods edited here.
        ListView goods = page(shop, 0).findViewById(R.id.listview);
        // the list has a footer: wait for the goods row itself
        idleUntil(() -> goods.getAdapter().getCount() > row && goods.getAdapter().getItem(row) != null);
        // The item click makes the shop start the editor; nextStarted takes that intent, and
        // editor() builds the screen from it.
        shadowOf(goods).performItemClick(row);
        ShopModeAddGoodsActivty edit = editor(nextStarted(shop));
        // shown() returns whole texts, so this matches only a view whose text is exactly "Tea"
        // (the group row), not "Jasmine tea".
        idleUntil(() -> shown(edit).contains("Tea"));
        return edit;
    }

    /** Enters price and count on the price screen, optionally choosing the unit at unitRow. */
    static void enterPrice(ShopModeAddGoodsActivty add, String price, String num, int unitRow) {
        // The price row starts ModPriceActivity; its intent is kept so its result can go back to
        // the editor.
        click(add, R.id.shop_addshop_price_ll);
        Intent started = nextStarted(add);
        ModPriceActivity screen = start(started, ModPriceActivity.class);
        type(screen, R.id.dish_price_txt, price);
        type(screen, R.id.dish_price_num_txt, num);
        // A negative unitRow skips the unit screen, so the price screen keeps the unit it opened
        // with.
        if (unitRow >= 0) {
            click(screen, R.id.dish_price_unit);
            Intent unitIntent = nextStarted(screen);
            UnitSwitchActivity unit = start(unitIntent, UnitSwitchActivity.class);
            // The chosen unit must reach the price screen before that screen saves, otherwise the
            // editor gets the earlier unit.
            shadowOf((ListView) unit.findViewById(R.id.listview)).performItemClick(unitRow);
            click(unit, R.id.save_tv);
            giveBack(screen, unitIntent, unit);
        }
        click(screen, R.id.save_tv);
        giveBack(add, started, screen);
    }

    /** Chooses the goods group at row on the group list screen. */
    static void chooseGroup(ShopModeAddGoodsActivty screen, int row) {
        // The group row starts a ListActivity; the row clicked there is the group the editor
        // receives after save.
        click(screen, R.id.shop_addshop_classify_ll);
        Intent started = nextStarted(screen);
        ListActivity groups = start(started, ListActivity.class);
        shadowOf((ListView) groups.findViewById(R.id.listView)).performItemClick(row);
        click(groups, R.id.save_tv);
        giveBack(screen, started, groups);
    }

    /**
     * Returns null when no goods has this id, which the delete test relies on.
     */
    static JsonObject goods(String id) {
        // server.json returns the whole goods table as JSON array text, so the scan compares each
        // entry's id as a string.
        for (Object o : JsonParser.parseString(server.json("goods")).getAsJsonArray()) {
            if (((JsonObject) o).get("id").getAsString().equals(id)) return (JsonObject) o;
        }
        return null;
    }

    @Test
    public void addGoodsWithPriceGroupAndCover() throws Exception {
        ShopMainActivity shop = openShop();
        // The title's right button opens an empty editor for new goods.
        click(shop, R.id.shop_content_title_right_tv);
        ShopModeAddGoodsActivty add = editor(nextStarted(shop));
        inputText(add, add.findViewById(R.id.mod_name_ll), "Green tea");
        // Unit row 5 is expected to be stored as price_unit "6" and shown as "kg".
        enterPrice(add, "9.50", "2", 5);

        // Group row 1 is "Ceramics", which is stored as g_id "802".
        chooseGroup(add, 1);

        pickPhoto(add, add.findViewById(R.id.shop_uploadpic_ll));
        // The cover is set only after the picked photo has been handled; saving before that would
        // send the goods without a cover.
        idleUntil(() -> add.addParams.cover != null);
        // The editor writes the price as "EUR", while the shop's list writes it as "Euro"; both
        // forms are asserted.
        assertTrue(shown(add).containsAll(Arrays.asList("Green tea", "9.50EUR/2kg", "Ceramics")));
        click(add, R.id.shop_addgoods_opt_btn);
        idleUntil(add::isFinishing);

        // The server is expected to give the first goods it creates the id "1000".
        JsonObject g = goods("1000");
        assertEquals("Green tea", g.get("name").getAsString());
        assertEquals("9.50", g.get("price").getAsString());
        assertEquals("2", g.get("price_num").getAsString());
        assertEquals("6", g.get("price_unit").getAsString());
        assertEquals("802", g.get("g_id").getAsString());
        // The server is expected to hold both the full image and an "_s" image under the cover id.
        assertNotNull(server.image(g.get("cover").getAsString() + ".jpg"));
        assertNotNull(server.image(g.get("cover").getAsString() + "_s.jpg"));
        // Page 1 is the "Ceramics" tab, where the new goods should appear after the reload.
        idleUntil(() -> shown(page(shop, 1)).containsAll(Arrays.asList("Green tea", "9.50Euro/2kg")));
    }

    @Test
    public void viewAndRenameGoods() {
        ShopMainActivity shop = openShop();
        // Row 1 is the first goods row (Jasmine tea, id "901"), because row 0 is the header.
        ShopModeAddGoodsActivty edit = openGoods(shop, 1);
        // An existing goods entry shows "Delete" where a new one shows its add button.
        assertTrue(shown(edit).containsAll(Arrays.asList("Jasmine tea", "8.90Euro/piece", "Tea", "Delete")));

        // No save button is clicked: the editor is expected to save and finish as soon as the name
        // screen returns.
        inputText(edit, edit.findViewById(R.id.mod_name_ll), "Jasmine pearls");
        idleUntil(edit::isFinishing);
        assertEquals("Jasmine pearls", goods("901").get("name").getAsString());
        assertEquals("8.90", goods("901").get("price").getAsString());
        idleUntil(() -> shown(shop).contains("Jasmine pearls"));
    }

    @Test
    public void changeGoodsPriceAndGroup() {
        ShopMainActivity shop = openShop();
        ShopModeAddGoodsActivty edit = openGoods(shop, 1);
        // Passing -1 keeps the unit, so only the price and count are sent.
        enterPrice(edit, "9.90", "1", -1);
        idleUntil(edit::isFinishing);
        assertEquals("9.90", goods("901").get("price").getAsString());
        // the unit the goods had (3, piece) is kept when only the price changes
        assertEquals("3", goods("901").get("price_unit").getAsString());
        assertEquals("Jasmine tea", goods("901").get("name").getAsString());
        // the shop reloads its groups and pages after the edit: open the goods again once that is done
        idleUntil(() -> shown(page(shop, 0)).contains("9.90Euro/piece"));

        // The row is opened again after the reload, so the editor starts from the new price.
        ShopModeAddGoodsActivty again = openGoods(shop, 1);
        chooseGroup(again, 1);
        idleUntil(again::isFinishing);
        // Choosing group row 1 moves the goods to "802", the Ceramics group.
        assertEquals("802", goods("901").get("g_id").getAsString());
        idleUntil(() -> shown(page(shop, 1)).contains("Jasmine tea"));
    }

    @Test
    public void deleteGoodsAfterConfirming() {
        ShopMainActivity shop = openShop();
        // Row 2 is Oolong tea, id "902".
        ShopModeAddGoodsActivty edit = openGoods(shop, 2);
        // For existing goods this button deletes, and it first asks for confirmation in a dialog.
        click(edit, R.id.shop_addgoods_opt_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idleUntil(edit::isFinishing);
        // After the confirmed delete the goods is gone from the server table.
        assertNull(goods("902"));
        idleUntil(() -> shown(page(shop, 0)).contains("Jasmine tea")
                && !shown(page(shop, 0)).contains("Oolong tea"));
    }

    @Test
    public void addRefusesGoodsWithoutNameOrWithZeroPrice() {
        ShopMainActivity shop = openShop();
        click(shop, R.id.shop_content_title_right_tv);
        ShopModeAddGoodsActivty add = editor(nextStarted(shop));
        // Saving an empty form is refused with the name prompt before the price is checked.
        click(add, R.id.shop_addgoods_opt_btn);
        assertEquals("Please enter the goods name", lastToast());

        inputText(add, add.findViewById(R.id.mod_name_ll), "Green tea");
        // A price of "0.00" counts as no price, even when a name is present.
        enterPrice(add, "0.00", "1", -1);
        click(add, R.id.shop_addgoods_opt_btn);
        assertEquals("Please enter the price", lastToast());
        assertFalse(add.isFinishing());
        // The goods table still holds three entries, so neither refused save reached the server.
        assertEquals(3, JsonParser.parseString(server.json("goods")).getAsJsonArray().size());
    }
}
