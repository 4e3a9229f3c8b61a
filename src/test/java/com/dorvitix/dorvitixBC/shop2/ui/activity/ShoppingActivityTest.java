package com.dorvitix.dorvitixBC.shop2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.shop.javabean.gson.Goods;
import com.dorvitix.dorvitixBC.shop2.ui.fragment.Shop2FragmentGoodsList;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoppingActivityTest extends AppTestBase {

    /** J15: the goods tab shows the first group's goods in a grid; a tap opens the shop2 editor on that item. */
    @Test
    public void goodsTabShowsTheGoodsOfTheFirstGroupAndATapOpensTheEditor() {
        ShoppingActivity shop = start(ShoppingActivity.class, logIn("shop", "shop123"));
        RecyclerView grid = list(shop, goodsPage(shop, 0).getView(), 2);
        assertEquals("Jasmine tea", text(grid.getChildAt(0), R.id.txt_name));
        assertEquals("8.90Euro/1piece", text(grid.getChildAt(0), R.id.txt_price));
        assertEquals("Oolong tea", text(grid.getChildAt(1), R.id.txt_name));

        grid.getChildAt(0).findViewById(R.id.ll).performClick();
        Intent editor = nextStarted(shop);
        assertEquals(ShopAddGoodsActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("901", ((Goods) editor.getSerializableExtra("goodsInfo")).id);
    }

    /** J20: the events tab lists the shop's discount events in words; a tap opens the event. */
    @Test
    public void eventsTabListsTheEventsAndATapOpensOne() {
        ShoppingActivity shop = start(ShoppingActivity.class, logIn("shop", "shop123"));
        click(shop, R.id.tab_events);
        RecyclerView events = list(shop, eventsPanel(shop), 1);
        assertEquals("Spend 50 EUR, save 5 EUR", text(events.getChildAt(0), R.id.txt_name));

        events.getChildAt(0).findViewById(R.id.rl).performClick();
        Intent event = nextStarted(shop);
        assertEquals(CreateEventsActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("951", event.getStringExtra("id"));
    }

    /** The events tab (its ids recur inside the goods pages, which come first). */
    static View eventsPanel(ShoppingActivity shop) {
        ViewGroup panels = (ViewGroup) shop.findViewById(R.id.viewpager).getParent();
        for (int i = 0; ; i++) {
            if (panels.getChildAt(i).getId() == R.id.sw) {
                return panels.getChildAt(i);
            }
        }
    }

    static Shop2FragmentGoodsList goodsPage(FragmentActivity shop, int index) {
        Shop2FragmentGoodsList[] page = new Shop2FragmentGoodsList[1];
        idleUntil(() -> {
            int i = 0;
            for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
                if (f instanceof Shop2FragmentGoodsList && f.getView() != null && i++ == index) {
                    page[0] = (Shop2FragmentGoodsList) f;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** The RecyclerView under root once it holds rows items, laid out as on screen. */
    static RecyclerView list(Activity screen, View root, int rows) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycleView);
        idleUntil(() -> list.getAdapter().getItemCount() == rows);
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        assertTrue(list.getChildCount() >= rows);
        return list;
    }

    /** The screen the activity opened next, started from the very intent it handed on. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    /** Hands what callee set with setResult back to caller, which started it with intent. */
    static void giveBack(Activity caller, Intent intent, Activity callee) {
        shadowOf(caller).receiveResult(intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's record of the collection whose key has value, or null. */
    static JsonObject record(String collection, String key, String value) {
        for (JsonElement e : JsonParser.parseString(server.json(collection)).getAsJsonArray()) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
