/*
 * Shows a picture through one Matrix in MATRIX scale mode and keeps it in a valid place after
 * every change. fitImage resets the matrix to the fitted, centred state and sets mZoom to 1
 * whenever the picture or the view size changes. zoomBy and one-finger drags post changes onto
 * that matrix, and keepInView then corrects the translation. mZoom tracks the zoom relative to the
 * fitted state, so clamping between 1 and MAX_ZOOM needs no reading of the matrix.
 * canScrollHorizontally reports whether a pan can still move, which ExtendedViewPager uses to
 * choose between panning and paging.
 */
package com.dorvitix.dorvitixBC.ui.activity.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that shows its picture fitted and centred, zooms it with two fingers (up to MAX_ZOOM
 * times the fitted size) or a double tap, and pans it with one finger while zoomed. A picture set
 * through setImageDrawable (as Picasso sets its placeholder and its result) or setImageBitmap is
 * fitted anew.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 3f;
    /**
     * Factor a double tap applies from the fitted state; from mZoom 1 it lands at 2.5, inside
     * MAX_ZOOM.
     */
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    private Matrix mMatrix;
    /**
     * Scratch copy of mMatrix, refreshed by getValues before its scale and translation entries are
     * read.
     */
    private final float[] mValues = new float[9];
    /**
     * Zoom relative to the fitted size; 1 is fitted.
     */
    private float mZoom = 1f;
    /**
     * Last finger position; each move pans by the difference from it.
     */
    private float mLastX, mLastY;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mMatrix = new Matrix();
        // MATRIX scale type makes the view draw with the image matrix set here; other scale types
        // ignore it.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap on a zoomed picture returns it to fitted; on a fitted one it zooms
                // in around the tap.
                if (mZoom > 1f) {
                    fitImage();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }
        });
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, which is 0 before layout, so refitting here applies
        // the real dimensions.
        fitImage();
    }

    /**
     * Scales the picture to fit the view and centres it.
     */
    private void fitImage() {
        // ImageView's constructor may set a picture before init has run.
        if (mMatrix == null) {
            return;
        }
        mZoom = 1f;
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        mMatrix.reset();
        // Without a picture, with one that reports no intrinsic size, or before layout, the matrix
        // stays at identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            // Example: a 1000x500 picture in a 400x400 view gives scale min(0.4, 0.8) = 0.4, drawn
            // 400x200 and shifted down (400 - 200) / 2 = 100.
            float scale = Math.min((float) vw / d.getIntrinsicWidth(), (float) vh / d.getIntrinsicHeight());
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate((vw - d.getIntrinsicWidth() * scale) / 2f, (vh - d.getIntrinsicHeight() * scale) / 2f);
        }
        setImageMatrix(mMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamp first, then recompute the factor actually applied: at mZoom 2.5 a pinch factor of
        // 2 asks for 5, is clamped to 3, and applies 3 / 2.5 = 1.2.
        float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * factor));
        factor = zoom / mZoom;
        mZoom = zoom;
        // Scaling about the focus keeps the point under the fingers or the tap in place.
        mMatrix.postScale(factor, factor, focusX, focusY);
        keepInView();
    }

    private float imageWidth() {
        Drawable d = getDrawable();
        // Drawn width is intrinsic width times the current scale; valid only after mValues was
        // refreshed from mMatrix.
        return d == null ? 0 : d.getIntrinsicWidth() * mValues[Matrix.MSCALE_X];
    }

    private float imageHeight() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicHeight() * mValues[Matrix.MSCALE_Y];
    }

    /**
     * A picture larger than the view may not show a gap at its edges; a smaller one is centred.
     */
    private void keepInView() {
        mMatrix.getValues(mValues);
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = fixTrans(mValues[Matrix.MTRANS_X], vw, imageWidth());
        float dy = fixTrans(mValues[Matrix.MTRANS_Y], vh, imageHeight());
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    /**
     * Returns the shift to add to trans. With a 400 view: a 300 picture at trans 20 gets (400 -
     * 300) / 2 - 20 = 30 to centre it; a 1200 picture at trans 50 gets -50 to close the left gap,
     * and at trans -900 gets 400 - 1200 + 900 = 100 so its right edge meets the view's.
     */
    private static float fixTrans(float trans, float viewSize, float imageSize) {
        if (imageSize <= viewSize) {
            return (viewSize - imageSize) / 2f - trans;
        }
        if (trans > 0) {
            return -trans;
        }
        if (trans + imageSize < viewSize) {
            return viewSize - imageSize - trans;
        }
        return 0;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        mMatrix.getValues(mValues);
        float width = imageWidth();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        // The one-pixel tolerance absorbs float rounding, so a fitted picture never counts as
        // scrollable.
        if (width <= vw + 1) {
            return false;
        }
        float trans = mValues[Matrix.MTRANS_X];
        // A negative direction asks whether hidden content remains on the left, which holds while
        // the left edge sits left of the view.
        if (direction < 0) {
            return trans < -1;
        }
        // A positive direction asks whether content remains past the right edge.
        return trans + width > vw + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both detectors see every event first; pinch and double tap are handled there.
        mScaleDetector.onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Go on from the finger that stays down.
                int index = ev.getActionIndex() == 0 ? 1 : 0;
                mLastX = ev.getX(index);
                mLastY = ev.getY(index);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Only a single finger outside a pinch pans. The last position updates even while
                // fitted, so a zoom in the middle of a drag causes no jump.
                if (ev.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    if (mZoom > 1f) {
                        mMatrix.postTranslate(ev.getX() - mLastX, ev.getY() - mLastY);
                        keepInView();
                    }
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
