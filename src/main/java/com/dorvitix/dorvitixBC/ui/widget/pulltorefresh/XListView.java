package com.dorvitix.dorvitixBC.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;

/**
 * ListView with a pull-down refresh header and a load-more footer.
 * Pulling the list down from its top grows the header; releasing it past REFRESH_HEIGHT starts a
 * refresh (onRefresh) that lasts until stopRefresh. With pull-load on, the footer shows "load
 * more": a tap on it, a pull up at the end of the list or, with auto-load on, scrolling to the end
 * calls onLoadMore, and the footer says "loading" until stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * A scroll listener that is also told when the header changes height during a pull.
     */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

    /**
     * The header moves half the finger distance.
     */
    private static final float PULL_RATE = 0.5f;
    private static final int REFRESH_HEIGHT_DP = 60;

    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;

    private View mHeader;
    private TextView mHeaderText;
    private TextView mFooterText;
    private int mRefreshHeight;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = false;
    private boolean mEnableAutoLoad = false;
    private boolean mRefreshing = false;
    private boolean mLoadingMore = false;
    /**
     * True while a refresh started by autoRefresh() runs, false for one the user pulled.
     */
    private boolean mAuto = false;

    private float mLastY = -1;
    private float mDownY = -1;
    private float mPullUp = 0;
    private int mTouchSlop;
    /**
     * True while the finger drags the header; the list itself then gets no touch events.
     */
    private boolean mPulling = false;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mRefreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeader = inflater.inflate(R.layout.view_xlistview_header, this, false);
        mHeaderText = (TextView) mHeader.findViewById(R.id.xlistview_header_text);
        setHeaderHeight(0);
        addHeaderView(mHeader, null, false);

        View footer = inflater.inflate(R.layout.view_xlistview_footer, this, false);
        mFooterText = (TextView) footer.findViewById(R.id.xlistview_footer_text);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooterText.setVisibility(GONE);
        addFooterView(footer, null, false);

        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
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

    public boolean getAuto() {
        return mAuto;
    }

    /**
     * Starts a refresh without a pull: the header (if pull-refresh is on) shows "loading" and the
     * listener's onRefresh runs.
     */
    public void autoRefresh() {
        mAuto = true;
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
        mAuto = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoadingMore = false;
        mFooterText.setText(R.string.view_load_more);
    }

    private void startRefresh() {
        mAuto = false;
        mRefreshing = true;
        setHeaderHeight(mRefreshHeight);
        mHeaderText.setText(R.string.loading);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mLoadingMore) {
            return;
        }
        mLoadingMore = true;
        mFooterText.setText(R.string.loading);
        if (mListener != null) {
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
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(mHeader);
        }
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private boolean isAtEnd() {
        return getLastVisiblePosition() == getCount() - 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down on a clickable row may never reach onTouchEvent, so it is recorded here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = mDownY = ev.getRawY();
            mPullUp = 0;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = mDownY = ev.getRawY();
                mPullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = mDownY = ev.getRawY();
                }
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mPulling || (mEnablePullRefresh && !mRefreshing && isAtTop() && dy > 0
                        && ev.getRawY() - mDownY > mTouchSlop)) {
                    if (!mPulling) {
                        // The list lets go of the touch, so releasing does not click a row.
                        mPulling = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    setHeaderHeight(getHeaderHeight() + (int) (dy * PULL_RATE));
                    return true;
                }
                if (mEnablePullLoad && isAtEnd() && dy < 0) {
                    mPullUp -= dy * PULL_RATE;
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
                if (mPullUp >= mRefreshHeight) {
                    startLoadMore();
                }
                mPullUp = 0;
                if (mPulling) {
                    mPulling = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mEnableAutoLoad && isAtEnd()) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
