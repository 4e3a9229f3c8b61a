/*
 * Checks that the read-only restaurant detail screen, started directly with an empty intent, shows
 * the current restaurant's fields, and that after the server forgets every session a fresh start
 * of it sends the user to login with the login flag cleared.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import static com.dorvitix.dorvitixBC.ui.activity.RestaurantDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J18: the old read-only detail screen; nothing starts it, so the test does, once a restaurant is current. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantDetailTest extends AppTestBase {
    @Test
    public void showsTheCurrentRestaurantAndAnExpiredSessionLogsOut() {
        // Opening the editable detail first logs in and makes a restaurant current; that activity
        // is otherwise unused.
        RestaurantDetailActivityTest.openDetail();
        RestaurantDetail old = start(RestaurantDetail.class, new Intent());
        // Waits for the fields to load before comparing them.
        idleUntil(() -> !text(old, R.id.textview_res_name).isEmpty());
        assertEquals("Golden Dragon", text(old, R.id.textview_res_name));
        assertEquals("Torstrasse 10, Berlin", text(old, R.id.textview_res_address));
        assertEquals("+49 30 1234567", text(old, R.id.textview_res_tele));
        assertEquals("info@golden-dragon.example", text(old, R.id.textview_res_email));
        assertEquals("Euro", text(old, R.id.textview_res_currency));

        server.reset(); // forgets every session, as an expired one
        // A new instance, so its load runs against the emptied server.
        RestaurantDetail again = start(RestaurantDetail.class, new Intent());
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertFalse(MyApplication.isLogin());
    }
}
