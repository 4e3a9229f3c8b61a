/*
 * Base for pages shown by BlankView. It holds a context, a view and a state number. When a view is
 * set, it wires a click handler on the opt view chosen by the subclass, and that handler reports
 * clicks to an OnPageViewOptListener. BlankView keys and compares pages by state.
 */
package com.dorvitix.dorvitixBC.shop.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

public abstract class PageView {
    protected Context context;
    protected View view;
    protected int state = -1;
    protected BlankView.OnPageViewOptListener onPageViewOptListener;

    public PageView(@NonNull Context context) {
        this.context = context;
    }

    /**
     * The state is set before the view because setView immediately calls the subclass's
     * getOptView.
     */
    public PageView(Context context, int state, @NonNull View view) {
        this(context);
        setState(state);
        setView(view);
    }


    /**
     * Two pages are equal when their states match, whatever their views or classes.
     */
    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if ((o != null) && (o instanceof PageView)) {
            PageView other = (PageView) o;
            if (other.getState() == getState()) {
                ret = true;
            }
        }
        return ret;
    }

    public void setView(int id) {
        // Inflates with no parent; BlankView later assigns its own layout params before adding the
        // view.
        setView(LayoutInflater.from(context).inflate(id, null));
    }

    public View getView() {
        return view;
    }


    public void open() {
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    public void close() {
        if (view != null)
            view.setVisibility(View.GONE);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setView(View view) {
        this.view = view;
        registerOpt(view);
    }

    /**
     * getOptView must return a view. The handler reads the listener at click time, so a listener
     * set after setView still receives clicks.
     */
    protected void registerOpt(View view) {
        View optView = getOptView(view);
        optView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPageViewOptListener != null) {
                    onPageViewOptListener.onpageViewOpt(PageView.this);
                }
            }
        });
    }

    protected abstract View getOptView(View view);

    public BlankView.OnPageViewOptListener getOnPageViewOptListener() {
        return onPageViewOptListener;
    }

    public void setOnPageViewOptListener(BlankView.OnPageViewOptListener onPageViewOptListener) {
        this.onPageViewOptListener = onPageViewOptListener;
    }
}
