/*
 * Drives the shop login from the deal tab to the deal's preview screen. It checks the URL the
 * WebView loaded, the page served at that URL, the URL after each language menu action, and that
 * the share dialog closes after its Facebook button is tapped. Menu actions are fired through the
 * toolbar's own menu, and page bodies are fetched directly from the loaded URL.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** J27: the shop previews its deal's page (seed: deal 403) in the app, switches its language and shares it. */
@RunWith(RobolectricTestRunner.class)
public class EventsPreviewTest extends AppTestBase {

    /**
     * Menu actions go through the Toolbar's menu, so the screen must have a toolbar with id
     * R.id.toolbar whose menu is already inflated.
     */
    private static Menu menu(ToolBarActivity screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Reads the whole response body and decodes it as UTF-8; try-with-resources closes the stream
     * even when reading throws.
     */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void dealPageIsPreviewedInTheChosenLanguageAndShared() throws Exception {
        ShoppingActivity shop = start(ShoppingActivity.class, logIn("shop", "shop123"));
        click(shop, R.id.tab_groupon);
        ListView deals = (ListView) shop.findViewById(R.id.swip).findViewById(R.id.listview);
        // Row 0 is only clicked once the adapter holds exactly one deal; clicking earlier would
        // find no row to click.
        idleUntil(() -> deals.getAdapter().getCount() == 1);
        deals.performItemClick(null, 0, 0);
        AddGrouponActivity deal = start(AddGrouponActivity.class, nextStarted(shop));
        assertTrue(menu(deal).findItem(R.id.action_preview).isVisible());
        menu(deal).performIdentifierAction(R.id.action_preview, 0);

        EventsPreview preview = start(EventsPreview.class, nextStarted(deal));
        WebView web = (WebView) preview.findViewById(R.id.webView_content);
        String url = shadowOf(web).getLastLoadedUrl();
        // The first load uses lang=en; id=403 and isApp=1 stay the same as the language changes
        // below.
        assertEquals(server.url() + "/preview/meal?id=403&isApp=1&lang=en", url);
        assertTrue(page(url).contains("Tea tasting"));
        menu(preview).performIdentifierAction(R.id.action_de, 0);
        assertEquals(server.url() + "/preview/meal?id=403&isApp=1&lang=de", shadowOf(web).getLastLoadedUrl());
        // The action_ch item maps to lang=cn, not ch.
        menu(preview).performIdentifierAction(R.id.action_ch, 0);
        assertEquals(server.url() + "/preview/meal?id=403&isApp=1&lang=cn", shadowOf(web).getLastLoadedUrl());

        menu(preview).performIdentifierAction(R.id.action_share, 0);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.facebook).performClick();
        // Idling the main looper for one second lets the work posted by the tap run before the
        // dialog is checked as closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(share.isShowing());
    }
}
