/*
 * Checks the shop's photo album, reached from the album row of the shop profile: a photo from the
 * gallery is uploaded through the local album picker and made the cover, and the single seeded
 * photo is deleted. Each result is read back from the shop record on the server, from its "image"
 * array and its "cover" field. Opening the profile and reading the record come from
 * ShopDetailFragmentTest.
 */
package com.dorvitix.dorvitixBC.shop.ui.fragment;

import static com.dorvitix.dorvitixBC.shop.ui.activity.ShopMainActivityTest.giveBack;
import static com.dorvitix.dorvitixBC.shop.ui.fragment.ShopDetailFragmentTest.detailPage;
import static com.dorvitix.dorvitixBC.shop.ui.fragment.ShopDetailFragmentTest.openDetail;
import static com.dorvitix.dorvitixBC.shop.ui.fragment.ShopDetailFragmentTest.shop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.shop.ui.activity.ShopDetailActivity;
import com.dorvitix.dorvitixBC.ui.activity.ImagesActivity;
import com.dorvitix.dorvitixBC.ui.picAlbum.ui.LocalAlbum;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop's photo album (ImagesActivity, opened from the shop profile). */
@RunWith(RobolectricTestRunner.class)
public class ShopAlbumTest extends AppTestBase {

    /**
     * The photo ids are listed in upload order, so a new upload is appended at the end.
     */
    static JsonArray album() {
        return shop().getAsJsonArray("image");
    }

    /** Long-presses the photo at position and takes the option (pic_setCover or pic_del). */
    static void photoOption(ImagesActivity images, int position, int option) {
        // The item at position must already be bound in the grid; a long press on its image opens
        // a popup window with the photo options.
        RecyclerView grid = images.findViewById(R.id.recycleView);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv).performLongClick();
        shadowOf(images.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
    }

    @Test
    public void uploadAPhotoAndMakeItTheCover() throws Exception {
        ShopDetailActivity detail = openDetail();
        detailPage(detail).findViewById(R.id.album).performClick();
        Intent imagesIntent = nextStarted(detail);
        ImagesActivity images = start(imagesIntent, ImagesActivity.class);
        RecyclerView grid = images.findViewById(R.id.recycleView);
        // The seeded shop has one photo.
        assertEquals(1, grid.getAdapter().getItemCount());

        // The photo goes into MediaStore before LocalAlbum opens, so the picker lists it.
        galleryPhoto(images);
        click(images, R.id.upload_fl);
        Intent albumIntent = nextStarted(images);
        LocalAlbum local = start(albumIntent, LocalAlbum.class);
        GridView photos = local.findViewById(R.id.album_grid);
        // Picks the first grid cell, which is the photo added just before.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        click(local, R.id.album_done);
        giveBack(images, albumIntent, local);

        // The second item appears only after the upload reply has been handled.
        idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        // The uploaded photo's id is the second entry of the record's image array.
        String uuid = album().get(1).getAsString();
        assertNotNull(server.image(uuid + ".jpg"));
        assertNotNull(server.image(uuid + "_s.jpg"));

        photoOption(images, 1, R.id.pic_setCover);
        idleUntil(() -> uuid.equals(shop().get("cover").getAsString()));
        // Once the cover has changed, the back button is expected to finish with result code 2,
        // which giveBack passes to the profile screen.
        click(images, R.id.main_title_back);
        assertEquals(2, shadowOf(images).getResultCode());
        giveBack(detail, imagesIntent, images);
    }

    @Test
    public void deleteAPhoto() {
        ShopDetailActivity detail = openDetail();
        detailPage(detail).findViewById(R.id.album).performClick();
        ImagesActivity images = start(nextStarted(detail), ImagesActivity.class);
        // Deletes the only photo.
        photoOption(images, 0, R.id.pic_del);
        RecyclerView grid = images.findViewById(R.id.recycleView);
        idleUntil(() -> grid.getAdapter().getItemCount() == 0);
        assertEquals(0, album().size());
        // Deleting the photo that was the cover leaves the cover empty.
        assertEquals("", shop().get("cover").getAsString());
    }
}
