/*
 * Exercises the restaurant's photo screen against the fake server: uploading through the local
 * album, an upload the server refuses, setting the cover, and deleting from the full-size gallery.
 * Media answers the app's media store queries with files that deviceHolds lists and that photo
 * draws in solid blue. openImages opens the grid from the detail screen. Colours are checked with
 * near on the centre pixel, and the server's record is read back with kept.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import static com.dorvitix.dorvitixBC.ui.activity.RestaurantDetailActivityTest.kept;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.ui.picAlbum.ui.LocalAlbum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

/** J17: the restaurant's photos (seed: cover img-rest-1, red; gallery img-rest-1, img-rest-2, blue). */
@RunWith(RobolectricTestRunner.class)
public class ImagesActivityTest extends AppTestBase {
    /**
     * Plain RGB values with no alpha byte; near compares only the three colour bytes, so the alpha
     * that bitmaps carry does not matter.
     */
    private static final int RED = 0xC0392B, BLUE = 0x2980B9;

    /** The device's media store as LocalImageHelper reads it: one image file path per row. */
    public static class Media extends ContentProvider {
        /**
         * Shared by deviceHolds, which fills it, and query, which hands back the same cursor for
         * every query.
         */
        static MatrixCursor rows;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and sort order, so the app sees every row whatever it
         * asks.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Puts the files into the media store and lets the app read it. */
    private static void deviceHolds(File... photos) {
        Media.rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (File f : photos) Media.rows.addRow(new Object[]{f.getAbsolutePath()});
        // Registering under the media store's authority routes the app's media store queries to
        // Media.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        // Granted so that the app's permission check passes before it reads the store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    private static File photo(String name, int w, int h) throws Exception {
        // A solid blue image of the requested size, written as JPEG into the app's files dir; JPEG
        // is lossy, which is why colours are compared with a tolerance.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(BLUE));
        g.fillRect(0, 0, w, h);
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(img, "jpg", f);
        return f;
    }

    private static ImagesActivity openImages(RestaurantDetailActivity detail) {
        click(detail, R.id.album);
        ImagesActivity images = start(nextStarted(detail), ImagesActivity.class);
        // The grid counts as loaded once it has a child view for each adapter item, e.g. two for
        // the seeded gallery.
        idleUntil(() -> grid(images).getChildCount() == grid(images).getAdapter().getItemCount());
        return images;
    }

    private static RecyclerView grid(ImagesActivity images) {
        return images.findViewById(R.id.recycleView);
    }

    /** Picks the album's photos at the given positions, taps done and hands the result back as Android would. */
    private static void pickInAlbum(ImagesActivity images, int... positions) {
        click(images, R.id.upload_fl);
        Intent pick = nextStarted(images);
        LocalAlbum album = start(pick, LocalAlbum.class);
        GridView grid = album.findViewById(R.id.album_grid);
        // Each click uses a fresh item view from the adapter; a single position such as 0 makes
        // the done button read Done (1).
        for (int p : positions) grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
        assertEquals("Done (" + positions.length + ")", ((Button) album.findViewById(R.id.album_done)).getText().toString());
        click(album, R.id.album_done);
        // The album's result code and intent are delivered to the images screen as its
        // onActivityResult would receive them.
        shadowOf(images).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    private static void chooseInPopup(int option) {
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(options.isShowing());
        options.getContentView().findViewById(option).performClick();
    }

    /** Waits until Picasso (which hands pictures over in 200 ms batches) has put one of about this colour into the view. */
    private static void shows(ImageView view, int colour) {
        // Only a drawable that Picasso set counts, and its centre pixel must be near the colour,
        // so an earlier image of another colour does not end the wait.
        MenuTest.waitFor(() -> view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")
                && near(colour, centre(((BitmapDrawable) view.getDrawable()).getBitmap())));
    }

    private static int centre(Bitmap b) {
        // For a 680 x 544 bitmap this reads pixel (340, 272).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static boolean near(int expected, int argb) {
        // Shifts 0, 8 and 16 take the blue, green and red bytes; e.g. BLUE against 0xFF2A7FBA
        // differs by 1 in each and passes, while a gap over 12 in any byte fails.
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((expected >> shift & 0xFF) - (argb >> shift & 0xFF)) > 12) return false;
        }
        return true;
    }

    private static int[] keys(String uuid) throws Exception {
        BufferedImage big = ImageIO.read(new ByteArrayInputStream(server.image(uuid + ".jpg")));
        BufferedImage small = ImageIO.read(new ByteArrayInputStream(server.image(uuid + "_s.jpg")));
        // A pixel near blue shows that the stored full-size image is the uploaded photo.
        assertTrue(near(BLUE, big.getRGB(5, 5)));
        return new int[]{big.getWidth(), big.getHeight(), small.getWidth(), small.getHeight()};
    }

    @Test
    public void uploadsAPhotoPickedInTheAlbum() throws Exception {
        deviceHolds(photo("photo.jpg", 1000, 800));
        ImagesActivity images = openImages(RestaurantDetailActivityTest.openDetail());
        pickInAlbum(images, 0);

        MenuTest.waitFor(() -> grid(images).getChildCount() == 3);
        shows(openGallery(images, 2), BLUE);
        String gallery = kept("businesses", "uuid", "rest-0001", "image");
        // Takes the id that follows the two seeded ones in the server's gallery array; text not of
        // that shape comes back unchanged and is then checked by its length.
        String uuid = gallery.replaceAll("^\\[\"img-rest-1\",\"img-rest-2\",\"([0-9a-f-]{36})\"]$", "$1");
        assertEquals(36, uuid.length());
        // A 1000 x 800 photo is stored as 680 x 544 and its _s copy as 420 x 336, both keeping the
        // 5:4 shape.
        assertEquals("[680, 544, 420, 336]", java.util.Arrays.toString(keys(uuid)));
    }

    /** When the STS side refuses the token every put fails: nothing is added and the loading dialog goes away. */
    @Test
    public void anUploadTheStsSideRefusesAddsNothing() throws Exception {
        deviceHolds(photo("photo.jpg", 300, 200));
        ImagesActivity images = openImages(RestaurantDetailActivityTest.openDetail());
        // Set before the pick, so the upload that the pick starts is refused.
        server.refuseSts();
        pickInAlbum(images, 0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        idleUntil(() -> !loading.isShowing());
        assertEquals(2, grid(images).getAdapter().getItemCount());
        assertEquals("[\"img-rest-1\",\"img-rest-2\"]", kept("businesses", "uuid", "rest-0001", "image"));
    }

    /** The new cover is kept by the server and, put first by MyApplication.getImages, is the first photo next time. */
    @Test
    public void setsTheCoverWhichThenComesFirst() {
        RestaurantDetailActivity detail = RestaurantDetailActivityTest.openDetail();
        ImagesActivity images = openImages(detail);
        grid(images).getChildAt(1).findViewById(R.id.iv).performLongClick();
        chooseInPopup(R.id.pic_setCover);
        idleUntil(() -> "Done".equals(lastToast()));
        assertEquals("img-rest-2", kept("businesses", "uuid", "rest-0001", "cover"));
        assertEquals("[\"img-rest-1\",\"img-rest-2\"]", kept("businesses", "uuid", "rest-0001", "image"));

        click(images, R.id.main_title_back);
        // Hands the images screen's result back to the detail screen; the wait below ends once the
        // detail content is shown again.
        shadowOf(detail).receiveResult(images.getIntent(), shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
        idleUntil(() -> detail.findViewById(R.id.content).isShown());
        // Position 0 was the red img-rest-1; now it must show the blue cover, img-rest-2.
        shows(openGallery(openImages(detail), 0), BLUE);
    }

    /** Taps the photo at this position and returns the picture the gallery shows. */
    private static ImageView openGallery(ImagesActivity images, int position) {
        grid(images).getChildAt(position).findViewById(R.id.iv).performClick();
        // Runs the queued main-thread work so the gallery has opened before its counter is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The counter is 1-based, e.g. position 0 of two photos reads 1/2.
        assertEquals(position + 1 + "/" + grid(images).getAdapter().getItemCount(),
                ((TextView) images.findViewById(R.id.count)).getText().toString());
        ViewPager pages = images.findViewById(R.id.viewpager);
        View[] current = new View[1];
        MenuTest.waitFor(() -> { // the page laid out where the pager has scrolled to
            for (int i = 0; i < pages.getChildCount(); i++) {
                View page = pages.getChildAt(i);
                // Pages beside the current one are laid out too, so the shown page is the one
                // whose left edge equals the pager's scroll; a width of 0 means the page is not
                // laid out yet.
                if (page.getWidth() > 0 && page.getLeft() == pages.getScrollX()) current[0] = page;
            }
            return current[0] != null;
        });
        return current[0].findViewById(R.id.imageView);
    }

    /** Tapping a photo shows it full size; its menu deletes it from the server and the grid. */
    @Test
    public void deletesAPhotoShownInTheGallery() {
        ImagesActivity images = openImages(RestaurantDetailActivityTest.openDetail());
        shows(openGallery(images, 0), RED);

        click(images, R.id.menu_iv);
        chooseInPopup(R.id.pic_del);
        // Deleting img-rest-1 leaves one photo; the grid is shown again, and the server keeps only
        // img-rest-2.
        idleUntil(() -> grid(images).getAdapter().getItemCount() == 1);
        assertTrue(grid(images).isShown());
        assertEquals("Done", lastToast());
        assertEquals("[\"img-rest-2\"]", kept("businesses", "uuid", "rest-0001", "image"));
    }
}
