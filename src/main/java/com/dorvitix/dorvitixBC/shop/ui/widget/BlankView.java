/*
 * Overlays one registered PageView at a time over an anchor view. Pages are registered by their
 * state number. setState only records the requested state and anchor and invalidates. The actual
 * swap runs in onPreDraw, which sizes the chosen page's view to the anchor and positions it over
 * the anchor's on-screen rectangle. The pre-draw listener is added in onAttachedToWindow. The
 * state change listener is told after each swap, and open and close toggle the current page's
 * visibility.
 */
package com.dorvitix.dorvitixBC.shop.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class BlankView extends RelativeLayout implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Pages keyed by their state; registering another page with the same state replaces the
     * earlier one.
     */
    private Map<Integer, PageView> map = new HashMap<>();

    /**
     * Page currently added as a child; null before the first swap and after clear.
     */
    private PageView mPage;

    /**
     * Pending request written by requestChangeState and read in the pre-draw pass; -1 and null
     * mean nothing has been requested.
     */
    int state = -1;
    View root = null;

    public BlankView(Context context) {
        this(context, null);
    }

    public BlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public BlankView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * A null page is ignored. The key is read now, so the page's state must already be set.
     */
    public void register(PageView pageView) {
        if (pageView != null) {
            map.put(pageView.getState(), pageView);
        }
    }

    public boolean setState(int state) {
        return setState(state, this);
    }

    /**
     * Returns false when no page is registered for the state; otherwise it records the request and
     * returns true, though the page only appears at the next pre-draw.
     */
    public boolean setState(int state, View root) {
        PageView pageView = map.get(state);
        if (pageView == null) {
            return false;
        } else {
            return requestChangeState(state, root);
        }
    }

    public void open() {
        if (mPage != null) {
            mPage.open();
        }
    }

    public void close() {
        if (mPage != null) {
            mPage.close();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every pre-draw of the window's view tree now calls onPreDraw, which applies any pending
        // state.
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Each detach removes it again, so the window keeps no listener of a detached view.
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void detachAllViewsFromParent() {
        super.detachAllViewsFromParent();
        // The pre-draw listener is also removed here, when all children are detached.
        getViewTreeObserver().removeOnPreDrawListener(this);
    }


    private boolean requestChangeState(int state, View root) {
        this.state = state;
        this.root = root;
        // Requests a redraw so that a pre-draw pass follows and performs the swap.
        invalidate();
        return true;
    }

    /**
     * Drops every registration and any requested state, whether or not a page is shown.
     */
    public void clear() {
        map.clear();
        if (mPage != null) {
            removeView(mPage.getView());
            mPage = null;
        }
        state = -1;
        root = null;
    }

    /**
     * ViewTreeObserver.onPreDraw
     */
    @Override
    public boolean onPreDraw() {
        // Returning true lets the current drawing pass go ahead.
        setState();
        return true;
    }

    private void setState() {
        // State and root stay set after a swap, so each later pre-draw repeats the lookup; the
        // equals check keeps the same page from being added again.
        if ((root != null) && (state >= 0)) {
            PageView pageView = map.get(state);
            // PageView.equals compares only states, so nothing changes while the shown page has
            // the requested state.
            if (!pageView.equals(mPage)) {
                //移除旧的PageView
                if (mPage != null)
                    removeView(mPage.getView());
                //使用新的PageView
                View anchor = root;
                int[] anchorLocation = new int[2];
                anchor.getLocationOnScreen(anchorLocation);

                // The page takes the anchor's width and height as they are at this pre-draw.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(anchor.getWidth(), anchor.getHeight());
                int[] viewLocation = new int[2];
                getLocationOnScreen(viewLocation);

                // The margins are the anchor's screen position minus this view's screen position.
                // Example: anchor at (0, 300) and this view at (0, 100) give leftMargin 0 and
                // topMargin 200.
                params.leftMargin = anchorLocation[0] - viewLocation[0];
                params.topMargin = anchorLocation[1] - viewLocation[1];

                pageView.getView().setLayoutParams(params);

                addView(pageView.getView());
                mPage = pageView;
                if (onStateChangeListener != null) {
                    // Called only after the new page has been added and stored as current.
                    onStateChangeListener.onStateChange(mPage);
                }
            }
        }
    }

    private OnStateChangeListener onStateChangeListener;

    public OnStateChangeListener getOnStateChangeListener() {
        return onStateChangeListener;
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /**
     * Returns the shown page rather than the requested one, so it lags setState until the next
     * pre-draw.
     */
    public PageView getState() {
        return mPage;
    }

    public interface OnStateChangeListener {
        public void onStateChange(PageView pageView);
    }

    /**
     * Set on a PageView and called when that page's opt view is clicked.
     */
    public interface OnPageViewOptListener {
        public void onpageViewOpt(PageView pageView);
    }
}
