package com.dorvitix.dorvitixBC.ui.picAlbum.common;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册: the device's images (read from MediaStore) and the ones checked in LocalAlbum.
 * LocalAlbum fills getCheckedItems() and sets resultOk; the opener (ImagesActivity) reads the
 * selection back, resets the flag and clears the list.
 */
public class LocalImageHelper {
    private static LocalImageHelper instance;

    private final Context context;
    /**
     * Every image on the device, newest first; replaced as a whole by initImage().
     */
    private List<LocalFile> images = new ArrayList<>();
    private final List<LocalFile> checkedItems = new ArrayList<>();
    private boolean resultOk = false;

    private LocalImageHelper(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new LocalImageHelper(context);
    }

    public static LocalImageHelper getInstance() {
        return instance;
    }

    /**
     * Reads the images again from MediaStore. It may run on any thread (MyReceiver calls it
     * from a worker thread).
     */
    public void initImage() {
        List<LocalFile> list = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && path.length() > 0) {
                    list.add(new LocalFile(path));
                }
            }
        } catch (SecurityException e) {
            // no permission to read the images: the album stays empty
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        synchronized (this) {
            images = list;
        }
    }

    public synchronized List<LocalFile> getImages() {
        return new ArrayList<>(images);
    }

    /**
     * The live selection list, not a copy.
     */
    public List<LocalFile> getCheckedItems() {
        return checkedItems;
    }

    public boolean isResultOk() {
        return resultOk;
    }

    public void setResultOk(boolean resultOk) {
        this.resultOk = resultOk;
    }

    /**
     * One local image; path is the absolute file path.
     */
    public static class LocalFile extends com.dorvitix.dorvitixBC.javabean.zoom.LocalFile {
        public LocalFile(String path) {
            super(path);
        }

        public String getPath() {
            return path;
        }
    }
}
