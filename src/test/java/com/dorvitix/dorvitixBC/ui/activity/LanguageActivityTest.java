/*
 * Loops over the four language rows in the settings tab, picking each in turn and following the
 * main screen's restart into the next activity. After every pick, the restarted screen's title
 * must be the word for settings in that language, and the pager must still stand on tab 3.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import static com.dorvitix.dorvitixBC.ui.activity.DishDetailActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J35: a language picked in the settings tab restarts the main screen, on that tab, in that language (G7). */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest extends AppTestBase {

    @Test
    public void switchLanguage() {
        MyActivity home = start(MyActivity.class, logIn("resto", "resto123"));
        int[] rows = {R.id.de, R.id.fr, R.id.cn, R.id.en};
        String[] title = {"Einstellungen", "Réglages", "设置", "Settings"};
        for (int i = 0; i < rows.length; i++) {
            // Looked up again on each pass, because home was replaced by the restarted screen at
            // the end of the previous one.
            ViewPager pager = (ViewPager) home.findViewById(R.id.main_vp);
            pager.setCurrentItem(3);
            click(home, R.id.set_language_change);
            LanguageActivity language = start(LanguageActivity.class, nextStarted(home));
            click(language, rows[i]);
            home = start(MyActivity.class, nextStarted(language));
            assertEquals(title[i], text(home, R.id.main_title_txt));
            assertEquals(3, ((ViewPager) home.findViewById(R.id.main_vp)).getCurrentItem());
        }
    }
}
