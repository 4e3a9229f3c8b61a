package com.dorvitix.dorvitixBC.shop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.ui.activity.InputStringActivity;
import com.dorvitix.dorvitixBC.ui.activity.LoginActivity;
import com.dorvitix.dorvitixBC.utils.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The old shop home; its helpers serve the other tests of the old shop UI. */
@RunWith(RobolectricTestRunner.class)
public class ShopMainActivityTest extends AppTestBase {

    /** Types the shop's account on the login screen and takes its Shop button to the old shop home. */
    public static ShopMainActivity openShop() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.activity_login_account_edit, "shop");
        type(login, R.id.activity_login_pwd_edit, "shop123");
        click(login, R.id.shop);
        ShopMainActivity shop = start(nextStarted(login), ShopMainActivity.class);
        idleUntil(() -> shown(shop.findViewById(R.id.viewpager)).containsAll(Arrays.asList("Jasmine tea", "Tea cup")));
        return shop;
    }

    /** Taps a drawer item: 0 goods, 1 goods groups, 2 settings. */
    public static void openMenu(ShopMainActivity shop, int item) {
        click(shop, R.id.menu_toggle_ll);
        shadowOf((ListView) shop.findViewById(R.id.menu_listView)).performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown views under v, in screen order. */
    public static List<String> shown(View v) {
        List<String> out = new ArrayList<>();
        if (v == null || !v.isShown()) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(shown(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    public static List<String> shown(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    /** Hands a finished screen's result back to the screen that started it, as Android does. */
    public static void giveBack(Activity caller, Intent started, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view that opens the text input screen, enters the text there and saves it. */
    public static void inputText(Activity screen, View row, String text) {
        row.performClick();
        Intent started = nextStarted(screen);
        InputStringActivity input = start(started, InputStringActivity.class);
        type(input, R.id.edittext, text);
        click(input, R.id.save_tv);
        giveBack(screen, started, input);
    }

    /** Taps the view that opens the photo window, chooses "album" and picks a JPEG from the gallery. */
    public static void pickPhoto(Activity screen, View opener) throws Exception {
        opener.performClick();
        shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.view_photo_album).performClick();
        Intent pick = nextStarted(screen);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPhoto(screen)));
    }

    /** The goods page of the group tab at index. */
    public static View page(ShopMainActivity shop, int index) {
        ViewPager pager = shop.findViewById(R.id.viewpager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void browseGoodsByGroup() {
        ShopMainActivity shop = openShop();
        ViewPager pager = shop.findViewById(R.id.viewpager);
        assertEquals(Arrays.asList("Tea", "Ceramics"), shown(shop.findViewById(R.id.tabs)));
        List<String> tea = shown(page(shop, 0));
        assertTrue(tea.containsAll(Arrays.asList("Jasmine tea", "8.90Euro/piece", "Oolong tea", "12.50Euro/piece")));
        assertFalse(tea.contains("Tea cup"));
        assertTrue(shown(page(shop, 1)).containsAll(Arrays.asList("Tea cup", "6.00Euro/2piece")));

        ViewGroup tabs = shop.findViewById(R.id.rg_nav_content);
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void recreatedHomeShowsOnePage() {
        ShopMainActivity shop = openShop();
        openMenu(shop, 2);
        shop.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ShopMainActivity again = (ShopMainActivity) AppManager.getAppManager().currentActivity();
        ViewGroup content = again.findViewById(R.id.content);
        idleUntil(() -> shown(content).contains("Jasmine tea"));
        assertEquals(2, again.getSupportFragmentManager().getFragments().size());
        assertFalse(shown(content).contains("English"));
    }
}
