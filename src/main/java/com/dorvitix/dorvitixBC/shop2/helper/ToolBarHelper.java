package com.dorvitix.dorvitixBC.shop2.helper;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;

/**
 * Builds a screen as a column of the toolbar (layout view_toolbar: a centred title TextView and
 * a right-hand ImageView, id img_finish, hidden until a screen shows it) over the given layout,
 * which fills the rest.
 */
public class ToolBarHelper {

    private LinearLayout mContentView;
    private Toolbar mToolBar;
    private TextView mTxtTitle;
    private ImageView mImgRight;

    public ToolBarHelper(Context context, int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mToolBar = (Toolbar) inflater.inflate(R.layout.view_toolbar, mContentView, false);
        // An empty, non-null title keeps the action bar from showing the activity label beside
        // the title TextView.
        mToolBar.setTitle("");
        mTxtTitle = (TextView) mToolBar.findViewById(R.id.txt_title);
        mImgRight = (ImageView) mToolBar.findViewById(R.id.img_finish);
        mContentView.addView(mToolBar);
        View content = inflater.inflate(layoutId, mContentView, false);
        mContentView.addView(content);
    }

    public View getContentView() {
        return mContentView;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public TextView getmTxtTitle() {
        return mTxtTitle;
    }

    public ImageView getmImgRight() {
        return mImgRight;
    }
}
