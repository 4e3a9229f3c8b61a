package com.dorvitix.dorvitixBC.ui.widget.customview;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.ui.activity.ImagesActivity;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen chooser (take a photo / choose from the album / cancel) shown over root by openUI.
 * The picture is cropped by the system cropper when the device has one, saved as a JPEG in the
 * cache, handed to onPhotoCut, uploaded the way ImagesActivity uploads, and then reported with
 * its uploaded uuid to onPhotoUploadComplete. The host passes every onActivityResult here; only
 * the request it is waiting for (1 camera, 2 album, 3 crop) is taken. Built from a Fragment, the
 * pickers are started by the fragment so their results return to it.
 */
public class PhotoUploadPopWindow extends PopupWindow {

    public interface OnPhotoStateChangeListener {
        void onPhotoCut(Bitmap bitmap);

        void onPhotoUploadComplete(Bitmap photo, String uuid);
    }

    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;
    /**
     * Longest side of the picture kept after cropping, in pixels.
     */
    private static final int MAX_SIDE = 1280;

    private Activity activity;
    private Fragment fragment;
    private View root;
    private OnPhotoStateChangeListener listener;
    private DefaultLoadingDailog loadingDialog;
    /**
     * Request this window waits for; -1 when none.
     */
    private int pendingRequest = -1;
    /**
     * Gallery entries made for the camera and the cropper to write into; deleted when done.
     */
    private Uri cameraUri;
    private Uri cutUri;

    public PhotoUploadPopWindow(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
        init();
    }

    public PhotoUploadPopWindow(Fragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
        init();
    }

    private Activity getActivity() {
        return activity != null ? activity : fragment.getActivity();
    }

    private void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_photo_upload, null);
        // A tap on the dimmed area closes the window.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.view_photo_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                takePhoto();
            }
        });
        view.findViewById(R.id.view_photo_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                start(intent, PHOTO_REQUEST_GALLERY);
            }
        });
        view.findViewById(R.id.view_photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }

    public void setOnPhotoStateChangeListener(OnPhotoStateChangeListener listener) {
        this.listener = listener;
    }

    public void openUI() {
        showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    private void takePhoto() {
        Activity a = getActivity();
        // With the camera permission declared but not granted the camera intent is refused; it is
        // asked for, and the user taps again once it is given.
        if (ContextCompat.checkSelfPermission(a, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(a, new String[]{Manifest.permission.CAMERA}, PHOTO_REQUEST_TAKEPHOTO);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraUri = newImageUri();
        // Without a gallery entry the camera returns only a small picture in the "data" extra.
        if (cameraUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        start(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
            pendingRequest = requestCode;
        } catch (RuntimeException e) {
            // No app for the intent, or it was refused.
            e.printStackTrace();
            ToastUtils.show(getActivity(), R.string.public_fail);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != pendingRequest) {
            return;
        }
        pendingRequest = -1;
        if (resultCode != Activity.RESULT_OK) {
            cleanUp();
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                if (cameraUri != null) {
                    crop(cameraUri);
                } else {
                    done(null, data);
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                if (data != null && data.getData() != null) {
                    crop(data.getData());
                }
                break;
            case PHOTO_REQUEST_CUT:
                done(cutUri, data);
                break;
        }
    }

    private void crop(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            // No cropper on this device: the whole picture is used.
            done(source, null);
            return;
        }
        cutUri = newImageUri();
        if (cutUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cutUri);
            intent.putExtra("return-data", false);
        } else {
            intent.putExtra("return-data", true);
        }
        start(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Takes the picture from uri, or else from the "data" extra, then stores and uploads it.
     */
    private void done(Uri uri, Intent data) {
        Bitmap bitmap = uri == null ? null : decode(uri);
        if (bitmap == null && data != null && data.getParcelableExtra("data") instanceof Bitmap) {
            bitmap = data.getParcelableExtra("data");
        }
        cleanUp();
        File file = bitmap == null ? null : save(bitmap);
        if (file == null) {
            ToastUtils.show(getActivity(), R.string.public_fail);
            return;
        }
        if (listener != null) {
            listener.onPhotoCut(bitmap);
        }
        upload(bitmap, file);
    }

    private void upload(final Bitmap bitmap, File file) {
        final Activity a = getActivity();
        if (loadingDialog == null) {
            loadingDialog = new DefaultLoadingDailog(a, R.style.dialog);
        }
        loadingDialog.setMessage(R.string.loading);
        loadingDialog.show();
        List<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        ImagesActivity.UploadFilesHelper.start(a, paths, new ImagesActivity.UploadFilesHelper.UploadHandler() {
            @Override
            public void onFinish(List<String> covers) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (CommonUtil.isEmpty(covers)) {
                    ToastUtils.show(a, R.string.public_fail);
                } else if (listener != null) {
                    listener.onPhotoUploadComplete(bitmap, covers.get(0));
                }
            }
        });
    }

    /**
     * A new gallery entry another app can write a picture into, or null when none can be made.
     */
    private Uri newImageUri() {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            return getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void cleanUp() {
        ContentResolver resolver = getActivity().getContentResolver();
        for (Uri uri : new Uri[]{cameraUri, cutUri}) {
            if (uri != null) {
                try {
                    resolver.delete(uri, null, null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        cameraUri = null;
        cutUri = null;
    }

    /**
     * Reads the picture at uri, scaled down by a power of two until its longest side is at most
     * MAX_SIDE; null when it cannot be read.
     */
    private Bitmap decode(Uri uri) {
        ContentResolver resolver = getActivity().getContentResolver();
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = resolver.openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the picture as a JPEG into the app's cache; null when that fails.
     */
    private File save(Bitmap bitmap) {
        File file = new File(getActivity().getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
