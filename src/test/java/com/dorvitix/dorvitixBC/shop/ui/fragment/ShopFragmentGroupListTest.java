/*
 * Checks the goods group list, which the shop home shows under drawer item 1: listing, creating,
 * refusing an empty name and deleting. On this page the title's right button reads "Add" and opens
 * the text input screen for a new group name. Changes are read back from the server's goodsgroups
 * and goods tables. The goods tabs (drawer item 0) are then expected to follow once they are
 * opened again.
 */
package com.dorvitix.dorvitixBC.shop.ui.fragment;

import static com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivityTest.inputText;
import static com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivityTest.openMenu;
import static com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivityTest.openShop;
import static com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShopFragmentGroupListTest extends AppTestBase {

    /** The shop home showing the goods groups (drawer item 1), once they have loaded. */
    static ShopMainActivity groups() {
        ShopMainActivity shop = openShop();
        openMenu(shop, 1);
        // The group names come from a server reply, so the test waits until "Ceramics" is listed.
        idleUntil(() -> shown(groupPage(shop)).contains("Ceramics"));
        return shop;
    }

    static View groupPage(ShopMainActivity shop) {
        // The page is the fragment the shop home currently shows in its content area.
        return shop.getCurrentFragment().getView();
    }

    @Test
    public void listGoodsGroups() {
        ShopMainActivity shop = groups();
        assertTrue(shop.getCurrentFragment() instanceof ShopFragmentGroupList);
        assertTrue(shown(groupPage(shop)).containsAll(Arrays.asList("Tea", "Ceramics")));
        assertEquals("Add", ((TextView) shop.findViewById(R.id.shop_content_title_right_tv)).getText().toString());
    }

    @Test
    public void createGoodsGroup() {
        ShopMainActivity shop = groups();
        inputText(shop, shop.findViewById(R.id.shop_content_title_right_tv), "Teapots");
        idleUntil(() -> shown(groupPage(shop)).contains("Teapots"));
        // Matches raw JSON text, so it depends on business_uuid coming just before name, with no
        // spaces.
        assertTrue(server.json("goodsgroups").contains("\"business_uuid\":\"shop-0001\",\"name\":\"Teapots\""));
        // the goods tab shows the new group once it is opened again
        openMenu(shop, 0);
        idleUntil(() -> shown(shop.findViewById(R.id.tabs)).contains("Teapots"));
    }

    @Test
    public void emptyGroupNameIsRefused() {
        ShopMainActivity shop = groups();
        // An empty name is refused on the input's save.
        inputText(shop, shop.findViewById(R.id.shop_content_title_right_tv), "");
        assertEquals("Input required", lastToast());
        // The seed's two groups are still the only ones on the server.
        assertEquals(2, JsonParser.parseString(server.json("goodsgroups")).getAsJsonArray().size());
    }

    @Test
    public void deleteGoodsGroup() {
        ShopMainActivity shop = groups();
        ViewGroup list = groupPage(shop).findViewById(R.id.listview);
        // Only rows that have a name view are checked; deleting happens through that row's del
        // button.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.name) != null && shown(row).contains("Ceramics")) row.findViewById(R.id.del).performClick();
        }
        idleUntil(() -> !shown(groupPage(shop)).contains("Ceramics"));
        // Deleting a group is expected to delete its goods too, as "Tea cup" was its only entry.
        assertFalse(server.json("goodsgroups").contains("Ceramics"));
        assertFalse(server.json("goods").contains("Tea cup"));
        openMenu(shop, 0);
        // The goods tabs drop the deleted group after drawer item 0 is opened again.
        idleUntil(() -> !shown(shop.findViewById(R.id.tabs)).contains("Ceramics"));
    }
}
