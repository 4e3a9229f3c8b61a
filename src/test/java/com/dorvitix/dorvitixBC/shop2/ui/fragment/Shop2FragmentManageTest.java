/*
 * Walks the shop home's manage tab. Reading the one conversation must clear the unread mark in the
 * tab, in the list row and in the stored conversation. Orders and statistics each open with their
 * title and the empty-information text. After the tab's fragment is detached and attached again,
 * NotifyBean events posted on the default EventBus must still drive the mark. Each test starts
 * from a fresh shop login and a click on the manage tab.
 */
package com.dorvitix.dorvitixBC.shop2.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.event.NotifyBean;
import com.dorvitix.dorvitixBC.shop2.ui.activity.CreateMessage;
import com.dorvitix.dorvitixBC.shop2.ui.activity.DataStatistics;
import com.dorvitix.dorvitixBC.shop2.ui.activity.MessageManage;
import com.dorvitix.dorvitixBC.shop2.ui.activity.OrderManage;
import com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivity;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

/** J21 conversations and the unread mark, J23 orders, J24 statistics: the rows of the shop's manage tab. */
@RunWith(RobolectricTestRunner.class)
public class Shop2FragmentManageTest extends AppTestBase {

    private static ShoppingActivity openManageTab() {
        ShoppingActivity shop = start(ShoppingActivity.class, logIn("shop", "shop123"));
        click(shop, R.id.tab_manage);
        return shop;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searching from the window's decor view covers every view the screen shows, not only its
     * content layout.
     */
    private static String title(Activity screen) {
        return text(screen.getWindow().getDecorView(), R.id.txt_title);
    }

    /**
     * The string is looked up in the screen's current language; with FIND_VIEWS_WITH_TEXT, a
     * TextView counts when its text contains that string, ignoring case.
     */
    private static boolean shows(Activity screen, int text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void conversationListShowsTheCustomerAndReadingClearsTheUnreadMarks() {
        ShoppingActivity shop = openManageTab();
        click(shop, R.id.rl_message_manage);
        MessageManage messages = start(MessageManage.class, nextStarted(shop));
        ListView list = (ListView) messages.findViewById(R.id.listview);
        // The row is read only once the adapter reports the single conversation.
        idleUntil(() -> list.getAdapter().getCount() == 1);
        // Building the row through the adapter gives its current content whether or not the
        // ListView has laid it out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("alice", text(row, R.id.txt_name));
        assertEquals("Great, thanks!", text(row, R.id.content));
        // Before the conversation is read, notify shows the unread count 1.
        assertEquals("1", text(row, R.id.notify));
        assertEquals(View.VISIBLE, row.findViewById(R.id.notify).getVisibility());

        list.performItemClick(row, 0, 0);
        CreateMessage chat = start(CreateMessage.class, nextStarted(messages));
        assertEquals("alice", title(chat));
        // This notify is the mark in the shop home, not the row's. It is looked up after the chat
        // opens and must turn GONE once the read is recorded.
        View mark = shop.findViewById(R.id.notify);
        idleUntil(() -> mark.getVisibility() == View.GONE);
        // A fresh getView builds the row from the updated data, so its mark must be gone too.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.notify).getVisibility());
        // The first stored conversation's b_unread_num must drop to 0 after reading.
        assertEquals("0", JsonParser.parseString(server.json("conversations")).getAsJsonArray().get(0)
                .getAsJsonObject().get("b_unread_num").getAsString());
    }

    @Test
    public void orderManageOpensFromTheManageTab() {
        ShoppingActivity shop = openManageTab();
        click(shop, R.id.rl_order_manage);
        OrderManage orders = start(OrderManage.class, nextStarted(shop));
        assertEquals(shop.getString(R.string.lb_manage_order), title(orders));
        // An empty order list is expected, shown by the empty-information string.
        assertTrue(shows(orders, R.string.public_empty_info));
    }

    @Test
    public void dataStatisticsOpensFromTheManageTab() {
        ShoppingActivity shop = openManageTab();
        click(shop, R.id.rl_data_statistics);
        DataStatistics statistics = start(DataStatistics.class, nextStarted(shop));
        assertEquals(shop.getString(R.string.manage_data), title(statistics));
        assertTrue(shows(statistics, R.string.public_empty_info));
    }

    /** The host may take the tab's view down and build it again (detach/attach); the mark goes on following NotifyBean. */
    @Test
    public void unreadMarkFollowsNotifyBeanAfterItsViewIsRebuilt() {
        ShoppingActivity shop = openManageTab();
        FragmentManager fm = shop.getSupportFragmentManager();
        // The manage fragment is found by its container id, panel_manage.
        Fragment manage = fm.findFragmentById(R.id.panel_manage);
        // commitNow runs each transaction at once, so the view is torn down and built again before
        // the next line.
        fm.beginTransaction().detach(manage).commitNow();
        fm.beginTransaction().attach(manage).commitNow();
        // The mark is looked up after the rebuild, so it is the new view's mark.
        View mark = shop.findViewById(R.id.notify);
        // NotifyBean(true) must hide the mark and false must show it. The checks run right after
        // each post, so delivery must happen on the posting thread.
        EventBus.getDefault().post(new NotifyBean(true));
        assertEquals(View.GONE, mark.getVisibility());
        EventBus.getDefault().post(new NotifyBean(false));
        assertEquals(View.VISIBLE, mark.getVisibility());
    }
}
