/*
 * Lets the user check device images in a three-column grid, keeping the selection in
 * LocalImageHelper's live checked list so it outlives this screen. initData loads the images when
 * the read permission is held; otherwise it asks and loads them in onRequestPermissionsResult. A
 * ScanFileData event refreshes the grid as well. Each tap toggles the image's path in the checked
 * list, and updateDone keeps the done button's count and enabled state in step. Both buttons
 * finish the screen, but only done also sets resultOk and RESULT_OK.
 */
package com.dorvitix.dorvitixBC.ui.picAlbum.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.ScanFileData;
import com.dorvitix.dorvitixBC.ui.activity.BaseActivity;
import com.dorvitix.dorvitixBC.ui.picAlbum.common.LocalImageHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 本地相册: the device's images in a grid with check boxes. The checked images go into
 * LocalImageHelper.getCheckedItems(); "done" sets LocalImageHelper's resultOk and finishes, which
 * is how the opener (ImagesActivity, request code 2) learns of the choice. Back only finishes.
 */
public class LocalAlbum extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request code matching the permission reply to this screen's own request.
     */
    private static final int REQUEST_READ_IMAGES = 1;

    private View back;
    private Button done;
    private GridView gridView;
    private AlbumAdapter adapter;
    /**
     * The grid's own copy of the helper's images; positions in onItemClick and the adapter index
     * this list.
     */
    private final List<LocalImageHelper.LocalFile> images = new ArrayList<>();
    private LocalImageHelper helper;

    @Override
    protected void initView() {
        setContentView(R.layout.album_local);
        back = findViewById(R.id.album_back);
        done = (Button) findViewById(R.id.album_done);
        gridView = (GridView) findViewById(R.id.album_grid);
        gridView.setEmptyView(findViewById(R.id.album_empty));
        adapter = new AlbumAdapter(this);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        helper = LocalImageHelper.getInstance();
        EventBus.getDefault().register(this);
        // From TIRAMISU on, images need READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            // Reads MediaStore right here on the calling thread before showImages copies the
            // result.
            helper.initImage();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_READ_IMAGES);
        }
        // Also runs while the permission request is pending, showing whatever the helper last
        // read, which may be nothing.
        showImages();
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        done.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Refused: the grid stays empty and shows album_empty.
        if (requestCode == REQUEST_READ_IMAGES && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            helper.initImage();
            showImages();
        }
    }

    /**
     * MyReceiver has read the images again after a media scan.
     */
    public void onEventMainThread(ScanFileData data) {
        // Delivery on the main thread lets this touch the adapter and the button.
        showImages();
    }

    private void showImages() {
        // Replaces the grid's copy with a fresh snapshot from getImages, then refreshes the check
        // marks and the button.
        images.clear();
        images.addAll(helper.getImages());
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        // Counts the shared checked list, so images checked on an earlier visit still count unless
        // the opener has cleared it.
        int count = helper.getCheckedItems().size();
        done.setText(getString(R.string.album_done, count));
        // Done is disabled at zero, so resultOk is only set with at least one image checked.
        done.setEnabled(count > 0);
    }

    /**
     * Matches by path, so an image checked before a reload is still found among the entries that
     * initImage creates afresh.
     */
    private int indexOfChecked(String path) {
        List<LocalImageHelper.LocalFile> checked = helper.getCheckedItems();
        for (int i = 0; i < checked.size(); i++) {
            if (checked.get(i).getPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocalImageHelper.LocalFile file = images.get(position);
        int index = indexOfChecked(file.getPath());
        // A checked path is removed by index and an unchecked file appended, so the checked list
        // keeps the order of picking.
        if (index >= 0) {
            helper.getCheckedItems().remove(index);
        } else {
            helper.getCheckedItems().add(file);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_done) {
            // resultOk is set before finish, so the opener sees it when the result arrives.
            helper.setResultOk(true);
            setResult(RESULT_OK);
        }
        // Back and done both end here.
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private class AlbumAdapter extends BaseAdapter {
        private final Context context;
        /**
         * Cell edge in pixels, a third of the screen width; e.g. 1080 px gives 360 px cells, used
         * for the row height and Picasso's resize.
         */
        private final int size;

        AlbumAdapter(Context context) {
            this.context = context;
            // three square columns
            this.size = context.getResources().getDisplayMetrics().widthPixels / 3;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.album_item, parent, false);
                // Only new cells get this height; recycled views keep the one they already have.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.album_item_img);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.album_item_check);
            String path = images.get(position).getPath();
            // Decoding at cell size, cropped, in RGB_565 (two bytes a pixel) keeps thumbnails
            // small; the grey placeholder covers a recycled cell until the new image loads.
            Picasso.with(context).load(new File(path)).resize(size, size).centerCrop()
                    .config(Bitmap.Config.RGB_565).placeholder(new ColorDrawable(Color.LTGRAY)).into(iv);
            // Set on every bind, since a recycled cell still carries the previous image's check
            // state.
            check.setChecked(indexOfChecked(path) >= 0);
            return convertView;
        }
    }
}
