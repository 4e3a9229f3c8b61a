/*
 * Checks the carte picker of a new dish. The dish starts on Lunch, and the picker lists Lunch and
 * Dinner with Lunch checked. Tapping Dinner moves the check, and saving hands the choice back so
 * the dish shows Dinner. Menu navigation and waiting come from MenuTest, and label takes the first
 * text that texts finds in a row.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import static com.dorvitix.dorvitixBC.ui.activity.MenuTest.mainScreen;
import static com.dorvitix.dorvitixBC.ui.activity.MenuTest.openMenu;
import static com.dorvitix.dorvitixBC.ui.activity.MenuTest.texts;
import static com.dorvitix.dorvitixBC.ui.activity.MenuTest.waitFor;
import static com.dorvitix.dorvitixBC.ui.activity.RestaurantDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J20: the carte picker of a new dish (Menu's add button -> new dish -> carte). */
@RunWith(RobolectricTestRunner.class)
public class CarteListActivityTest extends AppTestBase {
    @Test
    public void picksAnotherCarteForANewDish() {
        Menu menu = openMenu(mainScreen());
        click(menu, R.id.multiple_actions);
        DishDetailActivity dish = start(nextStarted(menu), DishDetailActivity.class);
        assertEquals("Lunch", text(dish, R.id.dish_carte_txt));
        click(dish, R.id.dish_carte);
        Intent open = nextStarted(dish);
        // The picker is built with setup and window focus, the same way startFocused does in
        // DishDetailActivityTest, rather than with start.
        CarteListActivity cartes = Robolectric.buildActivity(CarteListActivity.class, open).setup().windowFocusChanged(true).get();
        ListView list = cartes.findViewById(R.id.listview);
        // Rows are read with getChildAt, so the wait is on two laid-out child views, one per
        // carte.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("Lunch", "Dinner"), Arrays.asList(label(list, 0), label(list, 1)));
        assertTrue(list.getChildAt(0).findViewById(R.id.check_img).isShown());

        // Position and id are both 1 for Dinner, the second row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The check must both leave Lunch and appear on Dinner; testing only one side would pass
        // with two checked rows.
        waitFor(() -> !list.getChildAt(0).findViewById(R.id.check_img).isShown()
                && list.getChildAt(1).findViewById(R.id.check_img).isShown());
        click(cartes, R.id.save_tv);
        // The result is handed back with the intent that opened the picker, so the dish matches it
        // to its request.
        shadowOf(dish).receiveResult(open, shadowOf(cartes).getResultCode(), shadowOf(cartes).getResultIntent());
        assertEquals("Dinner", text(dish, R.id.dish_carte_txt));
    }

    private static String label(ListView list, int row) {
        View v = list.getChildAt(row);
        return texts(v).get(0);
    }
}
