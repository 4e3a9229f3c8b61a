package com.dorvitix.dorvitixBC.recyclerViewUtils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * StaggeredGridLayoutManager that takes a GridLayoutManager.SpanSizeLookup: a row whose span
 * size is more than one column is laid out across the full width (a staggered grid knows no
 * other widths).
 */
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup;

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    @Override
    public void addView(View child) {
        applySpan(child);
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        applySpan(child);
        super.addView(child, index);
    }

    /**
     * Runs as the layout adds the row's view, before the view is measured.
     */
    private void applySpan(View child) {
        if (mSpanSizeLookup == null) {
            return;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int position = lp.getViewLayoutPosition();
        if (position >= 0) {
            lp.setFullSpan(mSpanSizeLookup.getSpanSize(position) > 1);
        }
    }
}
