/*
 * Exercises the main tabbed screen in four flows: a guest entering without login, bottom-tab
 * switching and the double back press that closes it, push-token registration with a pushed order
 * opening its detail, and a forgotten session sending the user back to login. Each test builds its
 * state through login or the guest button. It then reads the outcome from views, started intents
 * and the server's JSON collections. shown flattens a view tree into text for loose content
 * checks.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3 guest, J4 tabs, J5 push, and the session expiry that every FailStrategy call rests on. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest extends AppTestBase {
    @Test
    public void guestSeesTheTabsButAGuardedRowAsksForLogin() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // btn_casual enters without credentials, so no session backs the guarded rows.
        click(login, R.id.btn_casual);
        MyActivity main = start(nextStarted(login), MyActivity.class);
        assertEquals("Check", title(main));
        click(main, R.id.rl_scan);
        // The scan row is guarded: for a guest, tapping it starts the login screen instead.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // A guest must leave the push-token collection empty.
        assertEquals("[]", server.json("pushtokens"));
    }

    @Test
    public void bottomTabsSwitchThePageAndBackTwiceExits() {
        MyActivity main = start(logIn("resto", "resto123"), MyActivity.class);
        click(main, R.id.main_botton_l3);
        assertEquals("Orders", title(main));
        // Orders is the third bottom tab, so the pager sits on index 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
        assertTrue(main.findViewById(R.id.order_bill_history).isShown());
        click(main, R.id.main_botton_l4);
        assertEquals("Settings", title(main));
        assertTrue(main.findViewById(R.id.set_restaurant).isShown());
        // The first back press must not finish the screen; the second one must.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushTokenIsRegisteredAndThePushedOrderOpens() {
        MyActivity main = start(logIn("resto", "resto123"), MyActivity.class);
        // The token reaches the server after start, so the test idles until the collection is no
        // longer empty.
        idleUntil(() -> !"[]".equals(server.json("pushtokens")));
        JsonArray tokens = JsonParser.parseString(server.json("pushtokens")).getAsJsonArray();
        JsonObject token = tokens.get(0).getAsJsonObject();
        // Exactly one token, for uid "1" and device "Android", whose value equals the registration
        // id the push agent reports for this device.
        assertEquals(1, tokens.size());
        assertEquals("1", token.get("uid").getAsString());
        assertEquals("Android", token.get("device").getAsString());
        assertEquals(PushAgent.getInstance(main).getRegistrationId(), token.get("token").getAsString());

        UMessage msg = new UMessage();
        // The order id travels in the message extras; delivering it must start the detail screen
        // for order 601.
        msg.extra.put("order_id", "601");
        PushAgent.getInstance(main).deliver(main.getApplicationContext(), msg);
        Intent pushed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, pushed).setup().windowFocusChanged(true).get();
        TextView price = detail.findViewById(R.id.price);
        // The test waits for the price view to be shown before reading any of the detail's fields.
        idleUntil(() -> price.isShown());
        assertEquals("29.60 EUR", price.getText().toString());
        assertEquals("Unconfirmed", ((TextView) detail.findViewById(R.id.state)).getText().toString());
        assertTrue(shown(detail.getWindow().getDecorView()).contains("Kung Pao chicken"));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLogsOut() {
        Intent next = logIn("resto", "resto123");
        server.reset(); // forgets every session, as an expired one
        // Starting with the login intent after the reset makes the screen's first request meet an
        // unknown session.
        MyActivity main = start(next, MyActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Logging out clears the login flag and the stored SESSIONID as well as redirecting.
        assertFalse(MyApplication.isLogin());
        assertEquals("", MyApplication.getSharePrefsData("SESSIONID"));
        assertTrue(main.isFinishing());
    }

    private static String title(MyActivity main) {
        // main_title_txt is the header that changes with the selected tab.
        return ((TextView) main.findViewById(R.id.main_title_txt)).getText().toString();
    }

    /** The texts of the shown views under v. */
    static String shown(View v) {
        // Walks depth-first: each shown TextView adds its text and a newline, and groups are
        // entered whatever their own visibility, though isShown on a child already requires
        // visible ancestors. Callers search the result with contains, so a phrase also matches
        // inside a longer line.
        StringBuilder b = new StringBuilder();
        if (v.isShown() && v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
