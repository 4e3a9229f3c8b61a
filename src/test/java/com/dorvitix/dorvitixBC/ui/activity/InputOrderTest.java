package com.dorvitix.dorvitixBC.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** J11: check a meal ticket by its code (a screen nothing in the app starts). */
@RunWith(RobolectricTestRunner.class)
public class InputOrderTest extends AppTestBase {
    @Test
    public void aValidTicketCodeOpensTheTicket() {
        logIn("resto", "resto123");
        InputOrder input = start(InputOrder.class, new Intent().putExtra("result", "777788889999"));
        assertEquals("777788889999", ((TextView) input.findViewById(R.id.order_edittext)).getText().toString());
        click(input, R.id.btn_besure);
        OrderInfoActivity info = ticketAfterTheRestaurantList(input);
        assertEquals("Lunch set", ((TextView) info.findViewById(R.id.ticket_txt)).getText().toString());
        assertEquals("777788889999", ((TextView) info.findViewById(R.id.ticket_num)).getText().toString());
    }

    /** The title is shown; a typed code is grouped by fours as it grows, checked once complete, and the check button sends it. */
    @Test
    public void aTypedTicketCodeIsGroupedAndChecked() {
        logIn("resto", "resto123");
        InputOrder input = start(InputOrder.class, new Intent().putExtra("result", "777788889999"));
        assertEquals(input.getString(R.string.check_inputCode_button), ((TextView) input.findViewById(R.id.main_title_txt)).getText().toString());
        TextView field = input.findViewById(R.id.order_edittext);
        String toast = lastToast();
        type(input, R.id.order_edittext, "");
        field.append("11112");
        assertEquals("1111 2", field.getText().toString());
        assertEquals(toast, lastToast());
        field.append("2223333");
        assertEquals("1111 2222 3333", field.getText().toString());
        // the complete code is checked at once
        OrderInfoActivity info = ticketAfterTheRestaurantList(input);
        assertEquals("Dinner for two", ((TextView) info.findViewById(R.id.ticket_txt)).getText().toString());
        assertEquals("111122223333", ((TextView) info.findViewById(R.id.ticket_num)).getText().toString());
    }

    /**
     * No restaurant list is known yet: the check opens it first. Back from it, the check button opens the ticket.
     */
    private static OrderInfoActivity ticketAfterTheRestaurantList(InputOrder input) {
        ResturantList list = start(nextStarted(input), ResturantList.class);
        idleUntil(() -> !MyApplication.getSharePrefsData("restaurantlist").isEmpty());
        click(list, R.id.main_title_back);
        click(input, R.id.btn_besure);
        return start(nextStarted(input), OrderInfoActivity.class);
    }
}
