/*
 * A ScrollView whose single child can be dragged past the edge when the content fits or is
 * scrolled to an end, and springs back when the finger lifts. onLayout records the child's resting
 * bounds. dispatchTouchEvent moves the child by laying it out again at an offset, then puts it
 * back at rest with a 300 ms slide on ACTION_UP. Every touch is still passed to ScrollView's
 * normal dispatch afterwards, so ordinary scrolling keeps working alongside the drag.
 */
package com.dorvitix.dorvitixBC.ui.widget.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.dorvitix.dorvitixBC.utils.LogPrint;

public class ReScrollView extends ScrollView {
    private static final String TAG = "ElasticScrollView";
    private View contentView;
    /**
     * Resting bounds from the last layout pass; the drag offsets from them and the release snaps
     * back to them.
     */
    private Rect originalRect = new Rect();
    private boolean canPullDown = false;
    private boolean canPullUp = false;
    private boolean isMoved = false;
    private static final int ANIM_TIME = 300;
    /**
     * The child moves half as far as the finger.
     */
    private static final float MOVE_FACTOR = 0.5f;
    boolean upScroll = false, downScroll = false;


    public ReScrollView(Context context) {
        super(context);
    }

    public ReScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
            originalRect.set(contentView.getLeft(), contentView.getTop(),
                    contentView.getRight(), contentView.getBottom());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * startY is the baseline each drag offset is measured from.
     */
    float oldY = 0, startY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The child is fetched again on each event, so a child added after inflation is still
        // picked up. With no child, the event goes straight to onTouchEvent and skips ScrollView's
        // dispatch.
        contentView = getChildAt(0);
        if (contentView == null) {
            return onTouchEvent(ev);
        }
        // When the content fits, both checks are true, so a drag works in either direction.
        upScroll = isUpScroll();
        downScroll = isDownScroll();
        // Dragging applies only when the content fits or is at an end. Otherwise it is plain
        // scrolling, and the finger's last point is kept so a drag from an end reached by
        // scrolling starts there.
        if (!(upScroll || downScroll)) {
            LogPrint.iPrint(this, "onTouchEvent", "other do");
            startY = ev.getY();
        } else {
            LogPrint.iPrint(this, "onTouchEvent", "i do");
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    upScroll = isUpScroll();
                    downScroll = isDownScroll();
                    oldY = ev.getY();
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // TranslateAnimation takes offsets from the view's laid-out position. After
                    // the immediate relayout below to the rest position, the child slides from its
                    // dragged top back to the rest top; this holds exactly when the rest top is 0.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
                    translateAnimation.setDuration(ANIM_TIME);
                    contentView.startAnimation(translateAnimation);
                    contentView
                            .layout(originalRect.left, originalRect.top,
                                    originalRect.right, originalRect.bottom);
                    // Clears the baseline so the next gesture starts fresh.
                    startY = 0;
                    oldY = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float nowy = ev.getY();
                    // Measured from the down point (or where scrolling reached the end), not the
                    // last move. Example: from y=100 to y=300, top = originalRect.top + 100.
                    int offsety = (int) (nowy - startY);
                    oldY = ev.getY();
                    // A zero offset leaves the layout untouched.
                    if (offsety == 0)
                        break;
                    int top = (int) (originalRect.top + offsety * MOVE_FACTOR);
                    // The bottom is top plus the current height, so the child keeps its size while
                    // it moves.
                    contentView.layout(contentView.getLeft(), top,
                            contentView.getRight(),
                            contentView.getHeight() + top);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    LogPrint.iPrint(this, "onTouchEvent", "cancel");
                    // A cancelled drag puts the content back at rest, without the animation.
                    contentView
                            .layout(originalRect.left, originalRect.top,
                                    originalRect.right, originalRect.bottom);
                    break;
                default:
                    break;
            }
        }
        // Returning the superclass result keeps the scrolling, clicks and child touch handling of
        // ScrollView.
        return super.dispatchTouchEvent(ev);
    }


    /**
     * True when the content fits, or when it is scrolled exactly to the bottom. Example: height
     * 800, content 1200 and scrollY 400 give 800 + 400 = 1200, so it is true.
     */
    private boolean isUpScroll() {
        boolean ret;
        int height = getHeight();
        int contentHeight = contentView.getHeight();
        int scrollY = getScrollY();
        if (contentHeight <= height) {
            ret = true;
        } else if (contentHeight > height) {
            if (height + scrollY == contentHeight) ret = true;
            else ret = false;
        } else ret = false;
        upScroll = ret;
        return ret;
    }


    /**
     * True when the content fits, or when the content is taller and scrollY is 0, at the top. In
     * the taller case it returns before writing the field, and dispatchTouchEvent stores the
     * result itself.
     */
    private boolean isDownScroll() {
        boolean ret = false;
        int height = getHeight();
        int contentHeight = contentView.getHeight();
        int scrollY = getScrollY();
        if (contentHeight <= height) {
            ret = true;
        } else if (contentHeight > height) {
            ret = scrollY == 0;
            return ret;
        }
        downScroll = ret;
        return ret;
    }

}
