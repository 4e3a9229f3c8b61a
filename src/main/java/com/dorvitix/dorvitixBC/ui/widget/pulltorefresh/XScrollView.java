package com.dorvitix.dorvitixBC.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;

/**
 * ScrollView whose single child is a column of refresh header, content (setContentView, or the
 * child given in XML) and load-more footer. Pulling down at the top grows the header; releasing
 * it past REFRESH_HEIGHT calls onRefresh and shows "loading" until stopRefresh. With pull-load on
 * the footer shows "load more": a tap on it or, with auto-load on, scrolling to the end calls
 * onLoadMore.
 */
public class XScrollView extends ScrollView {

    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final float PULL_RATE = 0.5f;
    private static final int REFRESH_HEIGHT_DP = 60;

    private IXScrollViewListener mListener;
    private LinearLayout mLayout;
    private TextView mHeaderText;
    private TextView mFooterText;
    private View mContent;
    private int mRefreshHeight;
    private int mTouchSlop;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = false;
    private boolean mEnableAutoLoad = false;
    private boolean mRefreshing = false;
    private boolean mPulling = false;
    private boolean mAtEnd = false;
    private float mLastY = -1;
    private float mDownY = -1;

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mRefreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.view_xlistview_header, mLayout, false);
        mHeaderText = (TextView) header.findViewById(R.id.xlistview_header_text);
        mLayout.addView(header);
        View footer = inflater.inflate(R.layout.view_xlistview_footer, mLayout, false);
        mFooterText = (TextView) footer.findViewById(R.id.xlistview_footer_text);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        mFooterText.setVisibility(GONE);
        mLayout.addView(footer);
        setHeaderHeight(0);
    }

    /**
     * Puts the column in as the only child; a child from XML becomes the content.
     */
    private void attachLayout() {
        if (mLayout.getParent() != null) {
            return;
        }
        View xmlChild = getChildCount() > 0 ? getChildAt(0) : null;
        removeAllViews();
        if (xmlChild != null) {
            setContent(xmlChild);
        }
        addView(mLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void setContent(View content) {
        if (mContent != null) {
            mLayout.removeView(mContent);
        }
        mContent = content;
        // Between the header (index 0) and the footer.
        mLayout.addView(content, 1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachLayout();
    }

    public void setContentView(ViewGroup content) {
        attachLayout();
        setContent(content);
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable && !mRefreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    /**
     * Starts a refresh without a pull: the header (if pull-refresh is on) shows "loading" and the
     * listener's onRefresh runs.
     */
    public void autoRefresh() {
        attachLayout();
        mRefreshing = true;
        if (mEnablePullRefresh) {
            setHeaderHeight(mRefreshHeight);
            mHeaderText.setText(R.string.loading);
        }
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    private void startRefresh() {
        mRefreshing = true;
        setHeaderHeight(mRefreshHeight);
        mHeaderText.setText(R.string.loading);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void loadMore() {
        if (mEnablePullLoad && mListener != null) {
            mListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return mHeaderText.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
        lp.height = height;
        mHeaderText.setLayoutParams(lp);
        if (!mRefreshing) {
            mHeaderText.setText(height >= mRefreshHeight ? R.string.view_release_refresh : R.string.view_pull_refresh);
        }
    }

    /**
     * Watches every touch, also those a child of the content would take, so a pull works anywhere.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = mDownY = ev.getRawY();
                }
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mPulling || (mEnablePullRefresh && !mRefreshing && getScrollY() == 0 && dy > 0
                        && ev.getRawY() - mDownY > mTouchSlop)) {
                    if (!mPulling) {
                        // The children and the scroll let go of the touch, so nothing is clicked.
                        mPulling = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    setHeaderHeight(getHeaderHeight() + (int) (dy * PULL_RATE));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (!mRefreshing && getHeaderHeight() > 0) {
                    if (mEnablePullRefresh && getHeaderHeight() >= mRefreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (mPulling) {
                    mPulling = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Loads once each time the end is reached, not on every scroll step there.
        boolean atEnd = t + getHeight() >= mLayout.getHeight();
        if (atEnd && !mAtEnd && mEnableAutoLoad) {
            loadMore();
        }
        mAtEnd = atEnd;
    }
}
