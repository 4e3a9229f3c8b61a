/*
 * Robolectric tests of the shop's chat screen CreateMessage in alice's conversation. chatIntent
 * walks from the shop's manage tab to the message list and returns the intent for the first
 * conversation, so each test can start the chat under its own conditions, such as without a
 * network or through ActivityController. The chat shows a first batch of the latest messages,
 * loads older ones on a pull-down and polls for new ones. The tests advance the main looper clock
 * to let the poll run, then compare the list with the server's "messages" and "conversations"
 * records.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** J22: the shop answers a customer in the chat of the conversation (seed: alice, 12 messages). */
@RunWith(RobolectricTestRunner.class)
public class CreateMessageTest extends AppTestBase {

    /** Shop login, manage tab, messages: the intent that a tap on alice's conversation starts. */
    private static Intent chatIntent() {
        ShoppingActivity shop = start(ShoppingActivity.class, logIn("shop", "shop123"));
        click(shop, R.id.tab_manage);
        click(shop, R.id.rl_message_manage);
        MessageManage messages = start(MessageManage.class, nextStarted(shop));
        ListView rows = (ListView) messages.findViewById(R.id.listview);
        // Alice's is the only conversation, so position 0 is hers.
        idleUntil(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        return nextStarted(messages);
    }

    /** Alice's chat, once its first batch is shown. */
    private static CreateMessage openChat() {
        CreateMessage chat = start(CreateMessage.class, chatIntent());
        idleUntil(() -> list(chat).getAdapter().getCount() > 0);
        return chat;
    }

    /**
     * Reads the shop's unread count from the first conversation record as a string.
     */
    private static String unread() {
        return JsonParser.parseString(server.json("conversations")).getAsJsonArray().get(0)
                .getAsJsonObject().get("b_unread_num").getAsString();
    }

    private static ListView list(CreateMessage chat) {
        return (ListView) chat.findViewById(R.id.listview);
    }

    /** The text of the bubble at a position (top = 0). */
    private static String bubble(CreateMessage chat, int position) {
        ListView list = list(chat);
        // Builds the row from the adapter instead of the visible children, so positions that are
        // off screen can be read as well.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_chatcontent)).getText().toString();
    }

    @Test
    public void replyIsSentAndShownBelowTheLatestMessages() {
        CreateMessage chat = openChat();
        // The seed holds 12 messages and the first batch holds 10, so positions 0 to 9 are the
        // newest ten, oldest first.
        assertEquals(10, list(chat).getAdapter().getCount());
        assertEquals("Great, thanks!", bubble(chat, 9));
        assertEquals("Do you have green tea from Japan?", bubble(chat, 0));

        // A tap with an empty box comes first; the 13 stored messages below (12 seeded plus one)
        // show that it sent nothing.
        click(chat, R.id.img_msg_send);
        type(chat, R.id.edit_msg, "See you on Sunday!");
        click(chat, R.id.img_msg_send);
        idleUntil(() -> list(chat).getAdapter().getCount() == 11);
        assertEquals("See you on Sunday!", bubble(chat, 10));
        // A sent reply clears the input box.
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_msg)).getText().toString());

        JsonArray stored = JsonParser.parseString(server.json("messages")).getAsJsonArray();
        assertEquals(13, stored.size());
        JsonObject reply = stored.get(12).getAsJsonObject();
        // The reply is stored under conversation "961" with type "2".
        assertEquals("961", reply.get("cst_id").getAsString());
        assertEquals("2", reply.get("type").getAsString());
        assertEquals("See you on Sunday!", reply.get("content").getAsString());

        // after a second reply, the customer's answer comes with the next poll, once
        type(chat, R.id.edit_msg, "Bring a friend.");
        click(chat, R.id.img_msg_send);
        idleUntil(() -> list(chat).getAdapter().getCount() == 12);
        server.customerMessage("961", "Will do!");
        // Moves the main looper clock on by 15 seconds so that a queued poll comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // requestsAnswered makes sure no request is still pending, so a count of 13 means the
        // customer's answer was added once and not twice.
        idleUntil(() -> list(chat).getAdapter().getCount() > 12 && requestsAnswered());
        assertEquals(13, list(chat).getAdapter().getCount());
        assertEquals("Will do!", bubble(chat, 12));
    }

    @Test
    public void pullingDownLoadsTheOlderMessagesAboveTheFirstBatch() throws Exception {
        CreateMessage chat = openChat();
        SwipeRefreshLayout swip = (SwipeRefreshLayout) chat.findViewById(R.id.swip);
        // SwipeRefreshLayout offers no public call to fire its listener, so the private mListener
        // field is read through reflection and onRefresh is called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swip.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swip)).onRefresh();
        // 12 rows are the first 10 plus the 2 older ones, which are put on top.
        idleUntil(() -> list(chat).getAdapter().getCount() == 12);
        assertEquals("Hi, are you open on Sunday?", bubble(chat, 0));
        assertEquals("Yes, from 10 to 18.", bubble(chat, 1));
        assertEquals("Great, thanks!", bubble(chat, 11));
        // The spinner turned on by hand has to be turned off once the older messages are in.
        assertFalse(swip.isRefreshing());
    }

    /** The first batch did not come (no network at the open): the polls bring what is written after the open, only. */
    @Test
    public void withNoBatchLoadedThePollBringsTheMessagesWrittenAfterTheOpen() throws Exception {
        Intent open = chatIntent();
        // A one-slot array, because the lambda can only assign through an effectively final
        // reference.
        CreateMessage[] chat = new CreateMessage[1];
        withoutNetwork(() -> {
            chat[0] = start(CreateMessage.class, open);
            idleUntil(() -> chat[0].getString(R.string.public_network_error).equals(lastToast()));
        });
        Thread.sleep(1100); // message times are in seconds: the customer writes in a later one than the open
        server.customerMessage("961", "Will do!");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        idleUntil(() -> list(chat[0]).getAdapter().getCount() > 0 && requestsAnswered());
        // One row only: the poll did not bring back the 12 seeded messages, only the one written
        // after the open.
        assertEquals(1, list(chat[0]).getAdapter().getCount());
        assertEquals("Will do!", bubble(chat[0], 0));
    }

    /** A chat closed with a poll queued, or before its first batch came, reads no more: the shop's unread mark stays. */
    @Test
    public void closedChatReadsNoMore() throws Exception {
        Intent open = chatIntent();
        // setup runs the chat through create, start and resume, so it loads its batch and starts
        // polling.
        ActivityController<CreateMessage> polling = Robolectric.buildActivity(CreateMessage.class, open).setup();
        idleUntil(() -> list(polling.get()).getAdapter().getCount() > 0);
        polling.pause().stop().destroy();
        server.customerMessage("961", "Will do!");
        // A second chat is destroyed straight after create, before its first batch can arrive.
        Robolectric.buildActivity(CreateMessage.class, open).create().destroy();
        // Waits until the unread mark reads "0" with no request pending, which is the starting
        // point for the check below.
        idleUntil(() -> unread().equals("0") && requestsAnswered());

        server.customerMessage("961", "See you!");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // The real-time pause gives any background request from the closed chats time to be sent
        // before the check.
        Thread.sleep(300);
        idleUntil(AppTestBase::requestsAnswered);
        // The mark stays at "1", so neither closed chat read the new message.
        assertEquals("1", unread());
    }
}
