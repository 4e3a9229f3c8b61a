/*
 * Gives the header and footer rows of a HeaderAndFooterRecyclerViewAdapter a set number of grid
 * columns, while every other row takes one column.
 */
package com.dorvitix.dorvitixBC.recyclerViewUtils;

import android.support.v7.widget.GridLayoutManager;

/**
 头部跨列
 */

public class HeaderSpanSizeLookup  extends GridLayoutManager.SpanSizeLookup {


    private HeaderAndFooterRecyclerViewAdapter adapter;
    private int mSpanSize = 1;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize){
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean isHeaderOrFooter = adapter.isHeader(position) || adapter.isFooter(position);
        // With spanSize 3, a header position returns 3 and fills a whole three-column row, while
        // an ordinary item returns 1.
        return isHeaderOrFooter ? mSpanSize : 1;
    }
}
