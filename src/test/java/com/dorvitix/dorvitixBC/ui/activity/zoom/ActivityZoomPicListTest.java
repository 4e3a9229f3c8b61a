/*
 * Builds two photo records, asks ActivityZoomPicList.openNetInstance to show them at index 1 from
 * a bare caller activity, then builds the viewer from the intent that call started. After
 * recreating the viewer, the test reads the counter and idles the main looper until the first
 * pager child shows a bluish centre pixel. It then pages forward once, checks the counter again
 * and taps the back bar.
 */
package com.dorvitix.dorvitixBC.ui.activity.zoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.Gson.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The full-screen photo viewer; nothing in the app opens it, so the test calls its own opener. */
@RunWith(RobolectricTestRunner.class)
public class ActivityZoomPicListTest extends AppTestBase {
    @Test
    public void showsTheChosenPhotoAndCountsWhileSwiping() {
        List<Image> photos = new ArrayList<>();
        for (String uuid : new String[]{"img-rest-1", "img-rest-2"}) {
            Image image = new Image();
            image.setUuid(uuid);
            photos.add(image);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityZoomPicList.openNetInstance(caller, photos, 1);
        // Robolectric does not launch started activities by itself, so the intent taken from the
        // caller is handed to a fresh controller and set up here.
        ActivityController<ActivityZoomPicList> viewer = Robolectric.buildActivity(ActivityZoomPicList.class, nextStarted(caller)).setup();
        // recreated (e.g. after a configuration change), the viewer still shows the same photos at the chosen one
        ActivityZoomPicList zoom = viewer.recreate().get();
        TextView count = zoom.findViewById(R.id.count);
        // Index 1 of two photos is expected to read 2/2, the one-based position over the number of
        // photos.
        assertEquals("2/2", count.getText().toString());
        ViewPager pages = zoom.findViewById(R.id.viewpager);
        // The pixel check below assumes that the first child of the pager holds the chosen photo.
        ImageView shown = pages.getChildAt(0).findViewById(R.id.imageView);
        // Each check first idles the main looper for 100 ms, so that queued image deliveries get a
        // chance to run before the drawable is inspected.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso hands pictures over in 200 ms batches
            // Any drawable that is not a BitmapDrawable, or no drawable at all, counts as not
            // loaded yet, and the check is repeated.
            if (!(shown.getDrawable() instanceof BitmapDrawable)) return false;
            Bitmap b = ((BitmapDrawable) shown.getDrawable()).getBitmap();
            int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            // Only the red and blue channels are tested. 0x2980B9 has red 0x29, below 0x40, and
            // blue 0xB9, above 0xA0, so it passes, while a red picture fails on the red channel.
            return (c >> 16 & 0xFF) < 0x40 && (c & 0xFF) > 0xA0; // img-rest-2 is blue (0x2980B9), img-rest-1 red
        });

        // One step forward is expected to change the counter to 1/2.
        pages.setCurrentItem(pages.getCurrentItem() + 1);
        assertEquals("1/2", count.getText().toString());
        click(zoom, R.id.back_rl);
        // isFinishing() is true as soon as finish() has been called, so no further idling is
        // needed before this assertion.
        assertTrue(zoom.isFinishing());
    }
}
