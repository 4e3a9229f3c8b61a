/*
 * Callback for loading the next page of a list, given the triggering view.
 */
package com.dorvitix.dorvitixBC.recyclerViewUtils;

import android.view.View;

/**
 * ListView 翻页
 *
 */
public interface OnListLoadNextPageListener {
    void onLoadNextPage(View view);
}
