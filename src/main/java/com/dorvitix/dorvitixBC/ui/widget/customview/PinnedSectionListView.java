/*
 * Each frame, dispatchDraw draws the rows, then calls updatePinnedView to pick the section row for
 * the first visible position, build or reuse its view, and work out how far the next section row
 * pushes it up. The cached view, its position and its offset are shared with dispatchTouchEvent,
 * which hit-tests against where the last frame drew the pinned row. Changing the adapter or its
 * data drops the cached view, so the next frame rebuilds it from the adapter.
 */
package com.dorvitix.dorvitixBC.ui.widget.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section row of the rows on screen drawn at its top while they scroll;
 * the next section row pushes it up as it arrives. Section rows are those whose view type the
 * adapter reports as pinned. A touch that starts on the pinned row does not reach the row hidden
 * under it unless it turns into a scroll.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * Called with the type from getItemViewType; true marks a section row.
         */
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Built by the adapter and laid out at its own origin, but never added as a child; it is drawn
     * by hand.
     */
    private View mPinnedView;
    private int mPinnedPosition = -1;
    /**
     * 0, or negative while the next section row pushes the pinned one up.
     */
    private int mPinnedOffset;
    /**
     * Copy of a down that landed on the pinned row, kept until the gesture shows whether it is a
     * scroll; recycled once released or replayed.
     */
    private MotionEvent mHeldDown;
    private final int mTouchSlop;
    private ListAdapter mObservedAdapter;

    /**
     * Any data change may alter rows or types, so the cached pinned view is discarded and rebuilt
     * on the next draw.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mPinnedView = null;
            mPinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer clear this list's
        // pinned state.
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mObserver);
        }
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mPinnedView = null;
        mPinnedPosition = -1;
        super.setAdapter(adapter);
    }

    /**
     * The cast holds only because the sole caller checks instanceof PinnedSectionListAdapter
     * first.
     */
    private boolean isPinned(ListAdapter adapter, int position) {
        return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinnedView() {
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition();
        if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0
                || first >= adapter.getCount()) {
            mPinnedView = null;
            mPinnedPosition = -1;
            return;
        }
        // Walks back from the first visible position to the nearest section row at or above it.
        int section = -1;
        for (int i = first; i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        // Nothing to pin when no section lies above, or the section row itself is fully in view.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            mPinnedView = null;
            mPinnedPosition = -1;
            return;
        }
        // The view is rebuilt only when the section changes; while scrolling within one section
        // the same view is reused.
        if (mPinnedView == null || section != mPinnedPosition) {
            View view = adapter.getView(section, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A fixed height in the row's layout params is kept; otherwise the row takes its
            // natural height.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            mPinnedView = view;
            mPinnedPosition = section;
        }
        mPinnedOffset = 0;
        int count = getChildCount();
        // Only the first section row below the top counts. Example: pinned height 40, that row's
        // top 25 below the padding gives offset 25 - 40 = -15, so the pinned row's bottom meets
        // its top.
        for (int i = 1; i < count; i++) {
            int position = first + i;
            if (position >= adapter.getCount()) {
                break;
            }
            if (isPinned(adapter, position)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < mPinnedView.getHeight()) {
                    mPinnedOffset = top - mPinnedView.getHeight();
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so it covers the row beneath.
        super.dispatchDraw(canvas);
        updatePinnedView();
        if (mPinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
            canvas.clipRect(0, 0, mPinnedView.getWidth(), mPinnedView.getHeight());
            mPinnedView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && mPinnedView != null) {
            // Example: padding 8, offset -15 and height 40 give a hit band from -7 to 33.
            float top = getPaddingTop() + mPinnedOffset;
            if (ev.getY() >= top && ev.getY() < top + mPinnedView.getHeight()) {
                // Held back until the finger moves, so a tap on the pinned row stays there.
                mHeldDown = MotionEvent.obtain(ev);
                return true;
            }
        }
        if (mHeldDown != null) {
            // Past the touch slop the held down is replayed before the move, so the list scrolls
            // as if it had seen the whole gesture.
            if (action == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - mHeldDown.getY()) > mTouchSlop) {
                super.dispatchTouchEvent(mHeldDown);
                mHeldDown.recycle();
                mHeldDown = null;
                return super.dispatchTouchEvent(ev);
            }
            // A tap that never moves is swallowed here; neither the pinned row nor the row under
            // it gets a click.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHeldDown.recycle();
                mHeldDown = null;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
