/*
 * Starts the home screen for a logged-in user and idles until three preference entries with the
 * en_US suffix are stored. It then reads a currency, a portion unit and a cooking technique back
 * through a new PublicDataHelper.
 */
package com.dorvitix.dorvitixBC.utils;

import static org.junit.Assert.assertEquals;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.ui.activity.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J37: a screen's start fetches the reference data from the server and keeps it for its language. */
@RunWith(RobolectricTestRunner.class)
public class PublicDataHelperTest extends AppTestBase {

    @Test
    public void referenceDataIsFetchedAndKept() {
        MyActivity home = start(MyActivity.class, logIn("resto", "resto123"));
        // All three stored texts must be non-empty; the empty default means an entry has not been
        // saved yet.
        idleUntil(() -> !PreferenceUtil.getString_version("publicInfoen_US", "").isEmpty()
                && !PreferenceUtil.getString_version("dishpublicdataen_US", "").isEmpty()
                && !PreferenceUtil.getString_version("restaurantpublicdataen_US", "").isEmpty());
        PublicDataHelper helper = new PublicDataHelper(home);
        assertEquals("EUR", helper.getCurrencyName("1"));
        assertEquals("bowl", helper.getPublicDataPorUnitName("4"));
        assertEquals("Stir-fried", helper.getDishPublicData().cooktechnique.get(0).name);
    }
}
