/*
 * Tests the carte picker opened from the menu title. Its list puts the current cartes under
 * "Current menus" and the remaining carte types under "Add more menus". Picking a row returns a
 * result that the menu uses to show that carte. The plus and minus icons add a carte of a type, or
 * delete one after a confirm dialog, and the server's cartes collection is checked afterwards. The
 * list helpers are shared with MenuTest.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import static com.dorvitix.dorvitixBC.ui.activity.MenuTest.openMenu;
import static com.dorvitix.dorvitixBC.ui.activity.MenuTest.mainScreen;
import static com.dorvitix.dorvitixBC.ui.activity.MenuTest.page;
import static com.dorvitix.dorvitixBC.ui.activity.MenuTest.row;
import static com.dorvitix.dorvitixBC.ui.activity.MenuTest.tabs;
import static com.dorvitix.dorvitixBC.ui.activity.MenuTest.texts;
import static com.dorvitix.dorvitixBC.ui.activity.MenuTest.title;
import static com.dorvitix.dorvitixBC.ui.activity.MenuTest.waitFor;
import static com.dorvitix.dorvitixBC.ui.activity.RestaurantDetailActivityTest.kept;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** J20: switch the shown carte, add a carte, delete a carte. */
@RunWith(RobolectricTestRunner.class)
public class SwitchMenuListTest extends AppTestBase {

    private static ListView rows(SwitchMenuList cartes) {
        ListView list = cartes.findViewById(R.id.plistView);
        // Waits until every adapter item has a laid-out child, so texts and row see the whole list
        // and not a partial first layout.
        waitFor(() -> list.isShown() && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    @Test
    public void switchesTheShownCarte() {
        Menu menu = openMenu(mainScreen());
        click(menu, R.id.main_title_center_ll);
        Intent open = nextStarted(menu);
        SwitchMenuList cartes = start(open, SwitchMenuList.class);
        ListView list = rows(cartes);
        // Lunch and Dinner are the seeded cartes; the names after the second header are types with
        // no carte yet.
        assertEquals(Arrays.asList("Current menus", "Lunch", "Dinner", "Add more menus", "Breakfast", "Drinks", "Desserts"), texts(list));
        assertTrue(row(list, "Lunch").findViewById(R.id.check_img).isShown());

        row(list, "Dinner").performClick();
        assertTrue(cartes.isFinishing());
        // The picker's result is handed to the menu explicitly, as the system would when the
        // picker closes.
        shadowOf(menu).receiveResult(open, shadowOf(cartes).getResultCode(), shadowOf(cartes).getResultIntent());
        // Dinner has only the Main courses group, whose page must list its own dish.
        waitFor(() -> tabs(menu).equals(Arrays.asList("Main courses")) && texts(page(menu, 0)).contains("Braised beef"));
        assertEquals("Dinner", title(menu));
    }

    @Test
    public void addsAndDeletesACarte() {
        Menu menu = openMenu(mainScreen());
        click(menu, R.id.main_title_center_ll);
        SwitchMenuList cartes = start(nextStarted(menu), SwitchMenuList.class);
        // The icon on a type row under "Add more menus" creates a carte of that type.
        row(rows(cartes), "Breakfast").findViewById(R.id.imageView).performClick();
        // while the lists reload, the rows may be fewer than five
        waitFor(() -> texts(rows(cartes)).size() >= 5
                && texts(rows(cartes)).subList(0, 5).equals(Arrays.asList("Current menus", "Lunch", "Dinner", "Breakfast", "Add more menus")));
        assertEquals("Done", lastToast());
        // The new carte is stored with id 1000 and type_id "1", Breakfast's type.
        assertEquals("1", kept("cartes", "id", "1000", "type_id"));

        View minus = row(rows(cartes), "Dinner").findViewById(R.id.imageView);
        // On a current carte the same icon deletes, and the confirm dialog must be accepted first.
        minus.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The deleted carte's type returns to the add section, listed ahead of Drinks and
        // Desserts.
        waitFor(() -> texts(rows(cartes)).equals(Arrays.asList("Current menus", "Lunch", "Breakfast", "Add more menus", "Dinner", "Drinks", "Desserts")));
        // Carte 102 no longer exists on the server.
        assertNull(kept("cartes", "id", "102", "type_id"));
    }
}
