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
        // no restaurant list is known yet: the screen opens it first
        ResturantList list = start(nextStarted(input), ResturantList.class);
        idleUntil(() -> !MyApplication.getSharePrefsData("restaurantlist").isEmpty());
        click(list, R.id.main_title_back);
        click(input, R.id.btn_besure);
        OrderInfoActivity info = start(nextStarted(input), OrderInfoActivity.class);
        assertEquals("Lunch set", ((TextView) info.findViewById(R.id.ticket_txt)).getText().toString());
        assertEquals("777788889999", ((TextView) info.findViewById(R.id.ticket_num)).getText().toString());
    }
}
