/*
 * Logs in as the restaurant account, reaches the account screen through the home's settings page
 * and checks the email, phone and name it shows. Logging off must start the login screen, clear
 * the login state and finish the home.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import static com.dorvitix.dorvitixBC.ui.activity.DishDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J33: the account screen of the settings tab shows the login's details and logs out. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest extends AppTestBase {

    @Test
    public void showAccountAndLogOut() {
        MyActivity home = start(MyActivity.class, logIn("resto", "resto123"));
        AccountActivity account = openAccount(home);
        // Joining the three fields with slashes checks all of them in one assertion.
        assertEquals("resto@example.com/+49 30 1234567/resto",
                text(account, R.id.mine_email) + "/" + text(account, R.id.mine_phone) + "/" + text(account, R.id.mine_name));
        click(account, R.id.mine_logoff);
        Intent next = nextStarted(account);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(MyApplication.isLogin());
        // The home must be finishing too, not only the account screen.
        assertTrue(home.isFinishing());
    }

    /** Settings tab (swiped to; the tab bar has no clicks) → account row. */
    static AccountActivity openAccount(MyActivity home) {
        ((ViewPager) home.findViewById(R.id.main_vp)).setCurrentItem(3);
        // The row is clicked after the pager has moved to page 3, the settings page that holds
        // set_account_info.
        click(home, R.id.set_account_info);
        return start(AccountActivity.class, nextStarted(home));
    }
}
