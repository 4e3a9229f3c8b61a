/*
 * Checks the shop profile screen, reached through the settings page of the old shop home: viewing
 * the profile, editing four text fields, refusing empty text and changing the cover photo. Text is
 * edited in an input fragment inside the profile activity itself. For each field, a row click
 * shows that fragment filled with the stored value, and saving updates both the server and the
 * profile page. Both fragments are looked up by tag, and every check reads the shop record
 * "shop-0001" from the server's businesses table.
 */
package com.dorvitix.dorvitixBC.shop.ui.fragment;

import static com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivityTest.openMenu;
import static com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivityTest.openShop;
import static com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivityTest.pickPhoto;
import static com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.shop.ui.activity.ShopDetailActivity;
import com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailFragmentTest extends AppTestBase {

    /** Settings (drawer item 2) -> shop info, once the shop's detail has loaded. */
    static ShopDetailActivity openDetail() {
        ShopMainActivity shop = openShop();
        openMenu(shop, 2);
        // The shop info row on the settings page starts ShopDetailActivity.
        click(shop, R.id.shop_setting_info);
        ShopDetailActivity detail = start(nextStarted(shop), ShopDetailActivity.class);
        // Waits for the profile's reply: the shop name appears only once its detail has loaded.
        idleUntil(() -> shown(detailPage(detail)).contains("Tea House"));
        return detail;
    }

    static View detailPage(ShopDetailActivity detail) {
        // The profile page is the view of the fragment tagged "ShopDetailFragment".
        return detail.getSupportFragmentManager().findFragmentByTag("ShopDetailFragment").getView();
    }

    static JsonObject shop() {
        // Returns null if the businesses table holds no record with this uuid.
        for (Object o : JsonParser.parseString(server.json("businesses")).getAsJsonArray()) {
            if (((JsonObject) o).get("uuid").getAsString().equals("shop-0001")) return (JsonObject) o;
        }
        return null;
    }

    @Test
    public void viewShopProfile() {
        ShopDetailActivity detail = openDetail();
        assertTrue(shown(detailPage(detail)).containsAll(Arrays.asList("Tea House", "Sendlinger Strasse 3, Munich",
                "+49 89 7654321", "hello@tea-house.example", "Euro")));
    }

    @Test
    public void editNameAddressPhoneAndEmail() {
        ShopDetailActivity detail = openDetail();
        // The same input view serves every field, so it is looked up once before the loop.
        View input = detail.getSupportFragmentManager().findFragmentByTag("InputStringFragment").getView();
        String[][] edits = {{"name", "Tea Garden"}, {"address", "Marienplatz 1, Munich"}, {"phone", "+49 89 1111111"},
                {"email", "shop@tea-garden.example"}};
        // rows[i] opens the field named in edits[i][0].
        int[] rows = {R.id.detail_name, R.id.detail_address, R.id.detail_phone, R.id.detail_email};
        for (int i = 0; i < rows.length; i++) {
            // The stored value is read before the click, to check that the input is prefilled with
            // it.
            String old = shop().get(edits[i][0]).getAsString();
            click(detail, rows[i]);
            assertTrue(input.isShown());
            assertEquals(old, ((EditText) input.findViewById(R.id.editText)).getText().toString());
            ((EditText) input.findViewById(R.id.editText)).setText(edits[i][1]);
            input.findViewById(R.id.save_tv).performClick();
            // Copied into a local so the lambda below can use it.
            String value = edits[i][1];
            idleUntil(() -> shown(detailPage(detail)).contains(value));
            // The profile page shows the value only after the server has stored it.
            assertEquals(value, shop().get(edits[i][0]).getAsString());
        }
    }

    @Test
    public void emptyProfileTextIsRefused() {
        ShopDetailActivity detail = openDetail();
        View input = detail.getSupportFragmentManager().findFragmentByTag("InputStringFragment").getView();
        click(detail, R.id.detail_name);
        ((EditText) input.findViewById(R.id.editText)).setText("");
        input.findViewById(R.id.save_tv).performClick();
        assertEquals("Please enter something first", lastToast());
        // The input stays open after the refusal, and the stored name is unchanged.
        assertTrue(input.isShown());
        assertEquals("Tea House", shop().get("name").getAsString());
    }

    @Test
    public void changeShopCover() throws Exception {
        ShopDetailActivity detail = openDetail();
        // The profile picture opens the photo window, and pickPhoto answers the gallery request
        // with a new JPEG.
        pickPhoto(detail, detailPage(detail).findViewById(R.id.imageview_resdetail_pic));
        // "img-shop-1" is the seeded cover id, so any other id means the upload replaced it.
        idleUntil(() -> !shop().get("cover").getAsString().equals("img-shop-1"));
        String cover = shop().get("cover").getAsString();
        // The new cover is stored as a full image and an "_s" image.
        assertNotNull(server.image(cover + ".jpg"));
        assertNotNull(server.image(cover + "_s.jpg"));
    }
}
