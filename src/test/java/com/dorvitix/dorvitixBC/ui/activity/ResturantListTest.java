/*
 * Checks picking a restaurant in the list reached from Settings. The tapped entry is returned as
 * the activity result and stored as the current uuid, both in memory and in preferences. It must
 * also carry the check mark when the list opens again. row and checked read one laid-out list
 * child by index.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** J6: pick the current restaurant (Settings, "my restaurants"). */
@RunWith(RobolectricTestRunner.class)
public class ResturantListTest extends AppTestBase {
    @Test
    public void aTappedRestaurantBecomesTheCurrentOne() {
        MyActivity main = start(logIn("resto", "resto123"), MyActivity.class);
        click(main, R.id.main_botton_l4);
        click(main, R.id.set_restaurant);
        Intent open = nextStarted(main);
        ResturantList list = start(open, ResturantList.class);
        // Waits for the list to load with the first restaurant marked current.
        idleUntil(() -> "Golden Dragon".equals(row(list, 0)) && checked(list, 0));
        assertEquals("Blue Lotus", row(list, 1));
        ListView view = list.findViewById(R.id.listview);
        // Position 1 is the second restaurant; the id argument 0 is passed as is.
        view.performItemClick(view.getChildAt(1), 1, 0);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("rest-0002", shadowOf(list).getResultIntent().getStringExtra("uuid"));
        assertEquals("rest-0002", MyApplication.getUuid());
        assertEquals("rest-0002", MyApplication.getSharePrefsData("uuid"));

        // Reopening with the same intent, the mark must now sit on the second row only.
        ResturantList again = start(open, ResturantList.class);
        assertTrue(checked(again, 1) && !checked(again, 0));
    }

    private static String row(ResturantList list, int i) {
        // getChildAt counts laid-out children, which match list positions while this short list is
        // not scrolled; null means the row is not laid out yet.
        View row = ((ListView) list.findViewById(R.id.listview)).getChildAt(i);
        return row == null ? null : ((TextView) row.findViewById(R.id.current_restaurant)).getText().toString();
    }

    private static boolean checked(ResturantList list, int i) {
        View row = ((ListView) list.findViewById(R.id.listview)).getChildAt(i);
        // A row counts as checked when its check_img is VISIBLE; a missing row counts as
        // unchecked.
        return row != null && row.findViewById(R.id.check_img).getVisibility() == View.VISIBLE;
    }
}
