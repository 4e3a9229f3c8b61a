/*
 * Checks the restaurant-information screen. It shows the fields the server keeps for the current
 * restaurant. Each editable row opens one shared text-editor fragment whose saved value goes to
 * the server and back onto the screen, and a forgotten session leads to login. openDetail, text
 * and kept also serve other test classes: openDetail reaches the screen with its data loaded, text
 * reads a TextView, and kept looks up one field of a server-side record.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J15 view and J16 edit the restaurant's information. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantDetailActivityTest extends AppTestBase {

    /** Logs in, opens the Restaurant tab and taps "restaurant info"; waits until the detail is shown. */
    static RestaurantDetailActivity openDetail() {
        // Reuses MenuTest's restaurant login.
        MyActivity main = MenuTest.mainScreen();
        click(main, R.id.main_botton_l2);
        click(main, R.id.linear_res_info);
        RestaurantDetailActivity detail = start(nextStarted(main), RestaurantDetailActivity.class);
        // The fields fill in after a load, so an empty name means the screen is not ready yet.
        idleUntil(() -> !text(detail, R.id.textview_res_name).isEmpty());
        return detail;
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is absent from the layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A field of the stand-in's record whose idKey is id, as text. */
    static String kept(String collection, String idKey, String id, String key) {
        // Scans the collection's JSON array in order; the first record whose idKey matches wins,
        // and a record lacking idKey throws.
        for (JsonElement e : JsonParser.parseString(server.json(collection)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(idKey).getAsString().equals(id)) {
                // Scalars come back as plain text; arrays and objects come back as JSON, so a
                // cartes field ["101"] is returned with its brackets and quotes.
                return o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : o.get(key).toString();
            }
        }
        // null means no record has that id, which the deletion tests assert.
        return null;
    }

    private static boolean editorHidden(RestaurantDetailActivity detail) {
        // The editor fragment is found by its tag and is shown and hidden, not replaced; if no
        // fragment carries the tag, the lookup returns null and this throws.
        return detail.getSupportFragmentManager().findFragmentByTag("InputStringFragment").isHidden();
    }

    @Test
    public void showsTheRestaurantTheServerKeepsAndAnExpiredSessionLogsOut() {
        RestaurantDetailActivity detail = openDetail();
        assertEquals("Golden Dragon", text(detail, R.id.textview_res_name));
        assertEquals("Torstrasse 10, Berlin", text(detail, R.id.textview_res_address));
        assertEquals("+49 30 1234567", text(detail, R.id.textview_res_tele));
        assertEquals("info@golden-dragon.example", text(detail, R.id.textview_res_email));
        assertEquals("Euro", text(detail, R.id.textview_res_currency));

        server.reset(); // forgets every session, as an expired one
        // A new instance with the same intent, so its load meets the forgotten session.
        RestaurantDetailActivity again = start(detail.getIntent(), RestaurantDetailActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertFalse(MyApplication.isLogin());
        assertTrue(again.isFinishing());
    }

    /** Each row opens the editor with its current value; the saved value is kept by the server and shown. */
    @Test
    public void editsNameAddressPhoneAndEmail() {
        RestaurantDetailActivity detail = openDetail();
        // Each pair is the tappable row and the TextView showing its value; keys and values run
        // parallel to rows, index for index.
        int[][] rows = {{R.id.detail_name, R.id.textview_res_name}, {R.id.detail_address, R.id.textview_res_address},
                {R.id.detail_phone, R.id.textview_res_tele}, {R.id.detail_email, R.id.textview_res_email}};
        String[] keys = {"name", "address", "phone", "email"};
        String[] values = {"Golden Phoenix", "Linienstrasse 2, Berlin", "+49 30 999", "hi@phoenix.example"};
        for (int i = 0; i < rows.length; i++) {
            String before = text(detail, rows[i][1]);
            click(detail, rows[i][0]);
            assertFalse(editorHidden(detail));
            // The editor must open prefilled with the value currently shown.
            assertEquals(before, text(detail, R.id.editText));
            type(detail, R.id.editText, values[i]);
            click(detail, R.id.save_tv);
            // A copy of i, since the lambda needs an effectively final variable.
            int row = i;
            // The loop moves on only once the new value is displayed and the editor is hidden
            // again.
            idleUntil(() -> values[row].equals(text(detail, rows[row][1])) && editorHidden(detail));
        }
        for (int i = 0; i < keys.length; i++) {
            // The server record of rest-0001 must hold all four new values.
            assertEquals(values[i], kept("businesses", "uuid", "rest-0001", keys[i]));
        }
    }

    /** An empty value is refused with a hint and the editor stays; an unchanged value just goes back. */
    @Test
    public void editorRefusesAnEmptyValueAndLeavesAnUnchangedOne() {
        RestaurantDetailActivity detail = openDetail();
        click(detail, R.id.detail_name);
        type(detail, R.id.editText, "");
        click(detail, R.id.save_tv);
        assertEquals("Please enter something first", lastToast());
        // After the refusal the editor is still open for another try.
        assertFalse(editorHidden(detail));

        type(detail, R.id.editText, "Golden Dragon");
        click(detail, R.id.save_tv);
        // Saving an unchanged value closes the editor at once, with no waiting.
        assertTrue(editorHidden(detail));
        assertEquals("Golden Dragon", text(detail, R.id.textview_res_name));
        // The server still holds the same name.
        assertEquals("Golden Dragon", kept("businesses", "uuid", "rest-0001", "name"));
    }
}
