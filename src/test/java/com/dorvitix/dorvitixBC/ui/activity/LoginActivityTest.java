/*
 * Logs in through logIn and reads where it leads: the restaurant account opens MyActivity and
 * stores islogin as "true", and the shop account opens the shopping home. Refused logins must
 * start nothing and leave islogin empty, whether the server refuses the password or its reply
 * cannot be read.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {
    @Test
    public void restaurantLoginOpensTheRestaurantScreens() {
        Intent next = logIn("resto", "resto123");
        assertEquals(MyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("true", MyApplication.getSharePrefsData("islogin"));
    }

    @Test
    public void shopLoginOpensTheShopHome() {
        Intent next = logIn("shop", "shop123");
        assertEquals(ShoppingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.activity_login_account_edit, "resto");
        type(login, R.id.activity_login_pwd_edit, "nope");
        click(login, R.id.btn_login);
        // The refusal comes back from the server, so the test waits for its toast before checking
        // that no screen was started and islogin is still empty.
        idleUntil(() -> "Wrong password".equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", MyApplication.getSharePrefsData("islogin"));
        // a reply that is not JSON fails as a network error does
        server.cutNextReply("POST /user/login");
        // The right password is used now, so only the cut reply keeps this login from succeeding.
        type(login, R.id.activity_login_pwd_edit, "resto123");
        click(login, R.id.btn_login);
        idleUntil(() -> "Network error".equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", MyApplication.getSharePrefsData("islogin"));
    }

    @Test
    public void shopButtonRefusesAnEmptyOrWrongPassword() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.activity_login_account_edit, "shop");
        click(login, R.id.shop);
        // No waiting here: with an empty password, the shop button shows Failed at once, and only
        // the typed password that follows goes to the server.
        assertEquals("Failed", lastToast());
        type(login, R.id.activity_login_pwd_edit, "nope");
        click(login, R.id.shop);
        idleUntil(() -> "Wrong password".equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", MyApplication.getSharePrefsData("islogin"));
    }
}
