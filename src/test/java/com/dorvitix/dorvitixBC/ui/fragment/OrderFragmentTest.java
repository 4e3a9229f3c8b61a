/*
 * Each test opens one row of the Orders tab and reads the resulting screen as plain text. The
 * shown helpers walk the window's decor view and collect every visible TextView's text, one per
 * line, so the assertions match substrings whose fields are joined by newlines in view order. The
 * lists fill only after an asynchronous reply, so each test idles until one expected entry appears
 * before checking the rest. The last test also changes server state through server.clearOrder and
 * refreshes the detail screen to see that change.
 */
package com.dorvitix.dorvitixBC.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.ui.activity.AllOrderActivity;
import com.dorvitix.dorvitixBC.ui.activity.BillHistoryActivity;
import com.dorvitix.dorvitixBC.ui.activity.MyActivity;
import com.dorvitix.dorvitixBC.ui.activity.OrderDetailActivity;
import com.dorvitix.dorvitixBC.ui.activity.OrderDishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The "Orders" tab: J12 consumed tickets, J13 bills, J14 recent table orders and an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest extends AppTestBase {
    @Test
    public void consumedMealTicketsAreListed() {
        AllOrderActivity tickets = open(R.id.all_order_ll, AllOrderActivity.class);
        // The list arrives asynchronously, so the test waits for one known entry before it checks
        // the others.
        idleUntil(() -> shown(tickets).contains("Lunch set"));
        assertTrue(shown(tickets).contains("11.50 EUR"));
        // A consumed-ticket list must not contain this title, so its absence pins the list to used
        // tickets only.
        assertFalse(shown(tickets).contains("Dinner for two"));
    }

    @Test
    public void billsAreListedSettledOrNot() {
        BillHistoryActivity bills = open(R.id.order_bill_history, BillHistoryActivity.class);
        idleUntil(() -> shown(bills).contains("980.00"));
        // Because each visible text takes its own line, this string fixes both the four texts of a
        // bill row and their order: date, currency, amount and settlement state.
        assertTrue(shown(bills).contains("2024-06-30\nEUR\n980.00\nUnsettled"));
        assertTrue(shown(bills).contains("2024-05-31\nEUR\n1250.40\nSettled"));
    }

    @Test
    public void aRecentTableOrderOpensItsDetail() {
        OrderDishActivity orders = open(R.id.recently_orderdish_history, OrderDishActivity.class);
        idleUntil(() -> shown(orders).contains("T2-602  Confirmed"));
        assertTrue(shown(orders).contains("T5-601  Unconfirmed"));
        // Rows are matched by their text rather than by position, since the order of the list
        // comes from the reply. Only the children currently laid out are scanned, so the wanted
        // row must be on screen.
        ListView list = orders.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // performItemClick calls the list's item-click listener as a tap would, with the row's
            // adapter position and an id of 0.
            if (shown(row).contains("T2-602")) list.performItemClick(row, list.getPositionForView(row), 0);
        }
        OrderDetailActivity detail = focused(nextStarted(orders), OrderDetailActivity.class);
        TextView price = detail.findViewById(R.id.price);
        // isShown() is true only when the price view and all its ancestors are visible and
        // attached, so this waits until the detail has been laid out with its data.
        idleUntil(price::isShown);
        assertEquals("15.00 EUR", price.getText().toString());
        assertEquals("Payment in progress", ((TextView) detail.findViewById(R.id.state)).getText().toString());
        assertTrue(shown(detail).contains("Braised beef"));

        server.clearOrder("602"); // the customer takes every dish off the order
        // onRefresh is called directly rather than through a swipe gesture, so the detail is
        // fetched again with the cleared order.
        detail.onRefresh();
        // The reload answers asynchronously, so the test idles until the dish text is gone instead
        // of asserting at once.
        idleUntil(() -> !shown(detail).contains("Braised beef"));
    }

    /** Logs in, taps the Orders tab and one of its rows, and shows the screen it opens. */
    private static <T extends Activity> T open(int row, Class<T> screen) {
        MyActivity main = start(logIn("resto", "resto123"), MyActivity.class);
        click(main, R.id.main_botton_l3);
        click(main, row);
        // The row tap started the intent that nextStarted returns, and that intent is built into
        // the screen of the requested class.
        return focused(nextStarted(main), screen);
    }

    private static <T extends Activity> T focused(android.content.Intent intent, Class<T> screen) {
        // setup() takes the activity through create, start, postCreate, resume and visible.
        // windowFocusChanged(true) then reports to the activity that its window has gained focus,
        // as a displayed window would.
        return Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
    }

    private static String shown(Activity activity) {
        // The walk starts at the decor view, so texts outside the content layout are collected as
        // well.
        return shown(activity.getWindow().getDecorView());
    }

    /** The texts of the shown views under v, one a line. */
    private static String shown(View v) {
        StringBuilder b = new StringBuilder();
        // A TextView with a hidden or detached ancestor is not shown, so its text is left out. An
        // empty text still adds an empty line.
        if (v.isShown() && v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            // The children of a hidden group are still visited, but their own isShown() check
            // excludes them. Recursing in child index order keeps the collected text in
            // depth-first layout order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
