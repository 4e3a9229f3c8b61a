/*
 * A page view that inflates the blank_flush layout, registers under state 1, and uses the view
 * with id opt as its click target.
 */
package com.dorvitix.dorvitixBC.shop.ui.widget;

import android.content.Context;
import android.view.View;

import com.dorvitix.dorvitixBC.R;

public class BlankPageView extends PageView {
    public static final int STATE = 1;

    public BlankPageView(Context context) {
        super(context);
        setView(R.layout.blank_flush);
        setState(STATE);
    }

    @Override
    protected View getOptView(View view) {
        return view.findViewById(R.id.opt);
    }
}
