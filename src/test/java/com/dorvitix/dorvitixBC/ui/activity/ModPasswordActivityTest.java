/*
 * Drives the password-change screen and checks the result in the server's "users" data.
 * openPassword logs in as the restaurant and walks from home to the account screen and its
 * change-password row. enter fills the old, new and repeated fields and taps save. password reads
 * back the value the server keeps.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import static com.dorvitix.dorvitixBC.ui.activity.DishDetailActivityTest.str;
import static com.dorvitix.dorvitixBC.ui.activity.DishDetailActivityTest.text;
import static org.junit.Assert.assertEquals;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J34: change the password from the account screen. */
@RunWith(RobolectricTestRunner.class)
public class ModPasswordActivityTest extends AppTestBase {

    @Test
    public void changePassword() {
        ModPasswordActivity pwd = openPassword();
        enter(pwd, "resto123", "newpass1", "newpass1");
        // The hint is polled rather than read at once, because the change goes to the server
        // first; it must become the psw_newPsw string followed by ":newpass1".
        idleUntil(() -> text(pwd, R.id.hint).equals(pwd.getString(R.string.psw_newPsw) + ":newpass1"));
        assertEquals("newpass1", password());
    }

    /** A wrong old password (server code 101) and a mismatched repeat are refused with their messages. */
    @Test
    public void wrongOldPasswordOrMismatchIsRefused() {
        ModPasswordActivity pwd = openPassword();
        enter(pwd, "resto123", "newpass1", "newpass2");
        // The mismatch is asserted straight after the tap, with no idling, so the screen must
        // refuse it without waiting on the server.
        assertEquals(pwd.getString(R.string.psw_confirmPsw_error), text(pwd, R.id.hint));
        enter(pwd, "wrong", "newpass1", "newpass1");
        idleUntil(() -> text(pwd, R.id.hint).equals(pwd.getString(R.string.psw_oldPsw_error)));
        // Neither refused attempt may change the stored password.
        assertEquals("resto123", password());
    }

    private static ModPasswordActivity openPassword() {
        MyActivity home = start(MyActivity.class, logIn("resto", "resto123"));
        AccountActivity account = AccountActivityTest.openAccount(home);
        click(account, R.id.mod_password);
        return start(ModPasswordActivity.class, nextStarted(account));
    }

    private static void enter(ModPasswordActivity pwd, String old, String fresh, String again) {
        type(pwd, R.id.pass_old, old);
        type(pwd, R.id.pass_new, fresh);
        type(pwd, R.id.pass_again, again);
        click(pwd, R.id.save_tv);
    }

    private static String password() {
        // Reads the "password" field of the first record in the server's users collection, which
        // these tests compare against the restaurant login.
        return str(JsonParser.parseString(server.json("users")).getAsJsonArray().get(0).getAsJsonObject(), "password");
    }
}
