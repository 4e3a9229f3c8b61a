package com.dorvitix.dorvitixBC.ui.activity;

import static com.dorvitix.dorvitixBC.ui.activity.RestaurantDetailActivityTest.kept;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.ui.fragment.MenuPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** J19 browse the menu, J21 add and remove dish groups (seed: cartes 101 Lunch, 102 Dinner of Golden Dragon). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTestBase {

    /** Like idleUntil, with the clock moving on so that layout passes and delayed posts run. */
    static void waitFor(BooleanSupplier done) {
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    /** The texts the user sees in this view. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v == null || !v.isShown()) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The shown row of the list whose R.id.textView reads text, or null. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.textView);
            if (label != null && text.equals(label.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** Logs in as the restaurant. */
    static MyActivity mainScreen() {
        return start(logIn("resto", "resto123"), MyActivity.class);
    }

    /** Taps "menu" on the Restaurant tab; waits until the first page (if any) lists its dishes. */
    static Menu openMenu(MyActivity main) {
        click(main, R.id.main_botton_l2);
        click(main, R.id.linear_menu);
        Menu menu = Robolectric.buildActivity(Menu.class, nextStarted(main)).setup().windowFocusChanged(true).get();
        waitFor(() -> menu.findViewById(R.id.multiple_actions).isShown() // shown once the carte's groups are in
                && (menu.fragmentList.isEmpty() || texts(page(menu, 0)).size() > 1));
        return menu;
    }

    static View page(Menu menu, int index) {
        return menu.fragmentList.size() > index ? menu.fragmentList.get(index).getView() : null;
    }

    static String title(Menu menu) {
        return ((TextView) menu.findViewById(R.id.main_title_txt)).getText().toString();
    }

    static List<String> tabs(Menu menu) {
        return texts(menu.findViewById(R.id.main_tpi));
    }

    @Test
    public void browsesTheDishesOfEachGroupOfTheCarte() {
        Menu menu = openMenu(mainScreen());
        assertEquals("Lunch", title(menu));
        assertEquals(Arrays.asList("Starters", "Main courses"), tabs(menu));
        assertTrue(texts(page(menu, 0)).containsAll(Arrays.asList("Spring rolls", "4.50 EUR/2piece")));
        assertFalse(texts(page(menu, 0)).contains("Kung Pao chicken"));

        ((ViewGroup) ((ViewGroup) menu.findViewById(R.id.main_tpi)).getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> texts(page(menu, 1)).contains("Kung Pao chicken"));
        assertTrue(texts(page(menu, 1)).contains("12.80 EUR/plate"));
        assertFalse(texts(page(menu, 1)).contains("Braised beef")); // a dish of the other carte
    }

    /** G24: a carte is named after its type (type_id), not after the type whose id equals the carte's id. */
    @Test
    public void aCarteIsNamedAfterItsType() {
        MyActivity main = mainScreen();
        click(main, R.id.main_botton_l4);
        click(main, R.id.set_restaurant);
        ResturantList restaurants = start(nextStarted(main), ResturantList.class);
        ListView list = restaurants.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, 1); // Blue Lotus: carte 3 of type 1 (Breakfast)
        Menu menu = openMenu(main);
        assertEquals("Breakfast", title(menu));
    }

    /** The group popup removes a current group and adds a recommended one to the shown carte. */
    @Test
    public void removesAndAddsDishGroups() {
        Menu menu = openMenu(mainScreen());
        ListView groups = openGroups(menu);
        assertEquals(Arrays.asList("Current groups", "Starters", "Main courses", "Add more groups", "Soups"),
                texts(groups).subList(0, 5));
        row(groups, "Starters").findViewById(R.id.imageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> tabs(menu).equals(Arrays.asList("Main courses")));
        assertNull(kept("dishgroups", "id", "201", "name"));
        assertNull(kept("dishes", "id", "301", "name"));

        groups = openGroups(menu);
        row(groups, "Soups").findViewById(R.id.imageView).performClick();
        waitFor(() -> tabs(menu).contains("Soups"));
        assertEquals("Done", lastToast());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertTrue(server.json("dishgroups").contains("\"refer_id\":\"3\",\"name\":\"Soups\",\"visible\":\"1\",\"sortrank\":\"1000\",\"cartes\":[\"101\"]"));
    }

    /** With no carte left, the menu opens with no pages and the group popup lists the restaurant's groups. */
    @Test
    public void opensWithNoCarte() {
        MyActivity main = mainScreen();
        Menu first = openMenu(main);
        click(first, R.id.main_title_center_ll);
        SwitchMenuList cartes = start(nextStarted(first), SwitchMenuList.class);
        ListView list = cartes.findViewById(R.id.plistView);
        for (String carte : new String[]{"Lunch", "Dinner"}) {
            waitFor(() -> list.isShown() && row(list, carte) != null);
            row(list, carte).findViewById(R.id.imageView).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            waitFor(() -> list.isShown() && texts(list).size() > 1 && !texts(list).subList(0, 3).contains(carte));
        }
        click(main, R.id.linear_menu);
        Menu menu = Robolectric.buildActivity(Menu.class, nextStarted(main)).setup().windowFocusChanged(true).get();
        waitFor(() -> menu.findViewById(R.id.main_title_center_ll).isShown() && !menu.isShowing());
        assertTrue(tabs(menu).isEmpty());
        assertTrue(texts(openGroups(menu)).containsAll(Arrays.asList("Current groups", "Starters", "Main courses")));
    }

    /** A page the system restored (after the app was killed in the background) has no params; a swipe on it does not crash. */
    @Test
    public void aRestoredPageTakesASwipe() {
        MyActivity main = mainScreen();
        click(main, R.id.main_botton_l2);
        click(main, R.id.linear_menu);
        Intent open = nextStarted(main);
        ActivityController<Menu> screen = Robolectric.buildActivity(Menu.class, open).setup().windowFocusChanged(true);
        waitFor(() -> !screen.get().fragmentList.isEmpty() && texts(page(screen.get(), 0)).contains("Spring rolls"));
        Bundle state = new Bundle();
        screen.saveInstanceState(state);
        Menu restored = Robolectric.buildActivity(Menu.class, open).setup(state).get();
        ((MenuPagerFragment) restored.getSupportFragmentManager().getFragments().get(0)).onRefresh();
    }

    private static ListView openGroups(Menu menu) {
        click(menu, R.id.menu_disgroup);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView groups = popup.getContentView().findViewById(R.id.plistView);
        waitFor(() -> texts(groups).contains("Add more groups"));
        return groups;
    }
}
