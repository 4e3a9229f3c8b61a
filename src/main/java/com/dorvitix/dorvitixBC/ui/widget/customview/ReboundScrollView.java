package com.dorvitix.dorvitixBC.ui.widget.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rebound ScrollView under the name the layouts use; ReScrollView does the work.
 */
public class ReboundScrollView extends ReScrollView {

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
