/*
 * Waits for both the camera and the drawing surface before it starts the preview. onResume opens
 * the camera once the permission is granted, surfaceCreated marks the surface as ready, and
 * whichever of openCamera or surfaceCreated runs second starts the preview. Frames are requested
 * one at a time through a one-shot callback, so each frame is decoded before the next is asked
 * for. onPause releases the camera and the next onResume opens it again.
 */
package com.dorvitix.dorvitixBC.zxing.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.ui.activity.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.List;

/**
 * 扫描二维码: decodes the camera preview frames (NV21) with ZXing. On the first decoded QR code it
 * finishes with RESULT_OK and the text in the extra "result" (read by ConsumeFragment). Without
 * the camera permission or a camera it finishes with RESULT_CANCELED.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int REQUEST_CAMERA = 1;

    private SurfaceHolder surfaceHolder;
    private boolean hasSurface = false;
    /**
     * Set before the request is made. The permission dialog pauses the activity, and the onResume
     * after it would otherwise ask again.
     */
    private boolean permissionAsked = false;
    private Camera camera;
    /**
     * Read once in openCamera, then used by decode to describe the frame layout; they must match
     * the size of the frames the camera delivers.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * One reader serves every frame; decode resets it after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void initView() {
        setContentView(R.layout.capture_activity);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        surfaceHolder = surfaceView.getHolder();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (!permissionAsked) {
            permissionAsked = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When granted, onResume (which follows) opens the camera.
        if (requestCode == REQUEST_CAMERA
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released while the activity is in the background, so other apps can open
        // it.
        closeCamera();
        super.onPause();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            // Throws when the camera is in use or unavailable, and returns null when the device
            // has no back-facing camera; both cases end in finish below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (camera == null) {
            finish();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // Read after setParameters, so it gives the size actually used for preview frames, e.g.
        // 640x480.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        // This only rotates what is shown on screen; the frame bytes stay in sensor orientation,
        // which is what decode reads.
        camera.setDisplayOrientation(90);// the screen is portrait
        // Registered before the preview starts, so the first frame after startPreview reaches
        // onPreviewFrame.
        camera.setOneShotPreviewCallback(this);
        if (hasSurface) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // Clears any pending one-shot callback, so no frame is delivered for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * One preview frame (NV21, previewWidth x previewHeight). Decoded here; when no code is found
     * the next frame is asked for.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        String text = decode(data, previewWidth, previewHeight);
        if (text != null) {
            Intent intent = new Intent();
            intent.putExtra("result", text);
            setResult(RESULT_OK, intent);
            finish();
        } else if (camera != null) {
            // The callback is renewed only while the camera is still open; after closeCamera the
            // loop stops until onResume opens the camera again.
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * The text of the QR code in an NV21 frame (only its luminance plane is read), or null.
     */
    private String decode(byte[] data, int width, int height) {
        // The luminance plane alone takes width*height bytes: for a 640x480 frame, at least 307200
        // bytes.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        // The crop covers the whole frame, and the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs after a hit or a miss, so no state carries over into the next frame.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera may open after this call, so openCamera checks this flag.
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera itself is released in onPause.
        hasSurface = false;
    }
}
