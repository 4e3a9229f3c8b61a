/*
 * Robolectric tests of the shop settings screen, which is reached as menu entry 2 of
 * ShopMainActivity. Each test first runs the settings helper to show the screen, then reads labels
 * through text. One test switches the app to German through LanguageActivity and checks the
 * restarted shop screen. The other logs out and checks that the stored login values are emptied.
 */
package com.dorvitix.dorvitixBC.shop.ui.fragment;

import static com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivityTest.openMenu;
import static com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivityTest.openShop;
import static com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivity;
import com.dorvitix.dorvitixBC.ui.activity.LanguageActivity;
import com.dorvitix.dorvitixBC.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ShopFragmentSettingTest extends AppTestBase {

    /**
     * Returns the same activity it was given, so calls chain as settings(openShop()); the assert
     * fails early if menu entry 2 no longer shows ShopFragmentSetting.
     */
    static ShopMainActivity settings(ShopMainActivity shop) {
        openMenu(shop, 2);
        assertTrue(shop.getCurrentFragment() instanceof ShopFragmentSetting);
        return shop;
    }

    /**
     * Looks only inside the current fragment's view, so it needs settings() to have run first; an
     * id that is not in that view gives a null, and the cast and getText then throw.
     */
    static String text(ShopMainActivity shop, int id) {
        return ((TextView) shop.getCurrentFragment().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void switchLanguageAndSeeTheCurrency() {
        ShopMainActivity shop = settings(openShop());
        assertEquals("English", text(shop, R.id.shop_setting_lan_tv));
        assertEquals("EUR", text(shop, R.id.shop_setting_currency_tv));

        click(shop, R.id.shop_setting_language);
        // Choosing German starts a fresh ShopMainActivity and finishes the old one, so every later
        // check has to use `again` and not `shop`.
        LanguageActivity language = start(nextStarted(shop), LanguageActivity.class);
        click(language, R.id.de);
        ShopMainActivity again = start(nextStarted(language), ShopMainActivity.class);
        assertTrue(shop.isFinishing());
        // "Artikel" on the first screen shown shows that the restarted activity already uses
        // German strings before settings is reopened.
        assertTrue(shown(again).contains("Artikel"));
        settings(again);
        assertEquals("Deutsch", text(again, R.id.shop_setting_lan_tv));
        // The title bar belongs to the activity and not to the fragment, so it is read with the
        // activity's own findViewById.
        assertEquals("Einstellungen", ((TextView) again.findViewById(R.id.shop_content_title_center_tv)).getText().toString());
    }

    @Test
    public void logOut() {
        ShopMainActivity shop = settings(openShop());
        click(shop, R.id.shop_setting_logout);
        Intent next = nextStarted(shop);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(shop.isFinishing());
        // Both stored values read back as empty strings after logout.
        assertEquals("", MyApplication.getSharePrefsData("islogin"));
        assertEquals("", MyApplication.getSharePrefsData("SESSIONID"));
    }
}
