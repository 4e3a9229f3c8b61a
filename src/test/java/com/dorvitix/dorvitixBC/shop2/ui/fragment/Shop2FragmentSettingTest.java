/*
 * Follows the shop home's settings tab through its rows in one run. It checks the version label
 * and the account screen's name and email, sends feedback and checks it was stored, then chooses
 * German, which finishes the home and restarts it with a German title. Each row is opened by
 * clicking it on the home and starting the intent that click produced.
 */
package com.dorvitix.dorvitixBC.shop2.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivity;
import com.dorvitix.dorvitixBC.ui.activity.AccountActivity;
import com.dorvitix.dorvitixBC.ui.activity.FeedbackActivity;
import com.dorvitix.dorvitixBC.ui.activity.LanguageActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J28: the settings tab of the shop home: version, account, feedback and language. */
@RunWith(RobolectricTestRunner.class)
public class Shop2FragmentSettingTest extends AppTestBase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheVersionAccountAndSendFeedbackAndSwitchLanguage() {
        ShoppingActivity shop = start(ShoppingActivity.class, logIn("shop", "shop123"));
        click(shop, R.id.tab_setting);
        assertEquals("1.0", text(shop, R.id.version_name));

        click(shop, R.id.rl_accountInfo);
        AccountActivity account = start(AccountActivity.class, nextStarted(shop));
        assertEquals("shop", text(account, R.id.mine_name));
        assertEquals("shop@example.com", text(account, R.id.mine_email));

        click(shop, R.id.rl_feedback);
        FeedbackActivity feedback = start(FeedbackActivity.class, nextStarted(shop));
        type(feedback, R.id.edittext_feed, "Please show stock counts.");
        click(feedback, R.id.textview_commit);
        // The thanks toast and the stored feedback are checked only once the feedback screen is
        // finishing.
        idleUntil(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_text_thanks), lastToast());
        JsonObject sent = JsonParser.parseString(server.json("feedback")).getAsJsonArray().get(0).getAsJsonObject();
        // The feedback is stored with uid 2 for the shop login and the typed text as content.
        assertEquals("2", sent.get("uid").getAsString());
        assertEquals("Please show stock counts.", sent.get("content").getAsString());

        click(shop, R.id.rl_language);
        LanguageActivity language = start(LanguageActivity.class, nextStarted(shop));
        click(language, R.id.de);
        // Choosing German starts a new shop home and finishes the old one, so the new screen is
        // built from the intent the language screen started.
        Intent next = nextStarted(language);
        assertTrue(shop.isFinishing());
        ShoppingActivity german = start(ShoppingActivity.class, next);
        // The title of the rebuilt home must be the German "Waren".
        assertEquals("Waren", text(german, R.id.txt_title));
    }
}
