/*
 * A horizontally scrolling tab strip that follows a ViewPager. setSomeParam inflates a layout
 * holding a RadioGroup and an indicator image, stores the titles and count, and flags the next
 * layout pass. That pass fixes a common tab width from the measured width when count is at least
 * 2, then builds one RadioButton per title and checks the first. Checking a button switches the
 * pager page, recolors the buttons and notifies the adapter. nav_scroll takes a page position and
 * a 0–1 offset, slides and resizes the indicator between two tabs, saves its rectangle so later
 * layout passes keep it there, and scrolls the strip.
 */
package com.dorvitix.dorvitixBC.ui.widget.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;

import java.util.ArrayList;
import java.util.List;

public class SyncHorizontalScrollView extends HorizontalScrollView implements ViewTreeObserver.OnGlobalLayoutListener {

    private Activity mContext;
    private LayoutInflater mInflater;
    // RadioGroup对象
    private RadioGroup rg_nav_content;
    private ImageView iv_nav_indicator;

    private int currentIndicatorLeft = 0;
    private ViewPager mViewPager;
    private int indicationColor = 0xFF993333;

    private Float count;// 每一屏幕放置的控件个数 大于1不一定是int类型
    /**
     * -1 means each tab is sized to its own title; a positive value gives every tab and the
     * indicator that same width.
     */
    private int indicatorWidth;// 每个导航页的指示器的宽度

    private int checkColor = 0xFF993333;
    private int unCheckColor = 0xFF000000;
    private ImageView imageView;
    private int scrollX;

    /**
     * Set by setSomeParam so the next onLayout builds the tabs once the view has a measured width;
     * nav_scroll does nothing while it is set.
     */
    boolean isFirst = false;

    boolean isInit = true;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalFadingEdgeEnabled(false);
    }

    public void setSomeParam(ViewPager viewPager, String[] tabTitle, Activity context) {
        // A count of -1 stays below 2, so onLayout keeps indicatorWidth at -1 and the tabs are
        // sized to their titles.
        setSomeParam(viewPager, tabTitle, -1f, context);
    }

    public void setSomeParam(ViewPager viewPager, String[] tabTitle, Float count, Activity context) {

        // Drops the previously inflated content so repeated calls don't stack layouts; with null
        // titles the strip is simply left empty.
        removeAllViews();

        if (tabTitle != null) {
            mContext = context;
            mViewPager = viewPager;

            mInflater = LayoutInflater.from(context);
            view = mInflater.inflate(R.layout.sync_hsv_item, null);
            addView(view);

            this.count = count;
            this.tabTitle = tabTitle;

            int sc = getResources().getDisplayMetrics().widthPixels;

            LogPrint.iPrint(this, "scroll_screen", sc + "");
            LogPrint.iPrint(this, "scroll_width=", getWidth() + "");

            // Reset here and replaced in onLayout only when count is at least 2, so a new call
            // never keeps the old fixed width.
            indicatorWidth = -1;

            init(tabTitle);

            isFirst = true;

            // Forces the layout pass in which isFirst triggers the button build.
            requestLayout();

        }
    }

    private View view;
    String[] tabTitle;

    private void init(String[] tabTitle) {
        rg_nav_content = (RadioGroup) view.findViewById(R.id.rg_nav_content);
        // 获取遮罩层
        iv_nav_indicator = (ImageView) view.findViewById(R.id.iv_nav_indicator);
        iv_nav_indicator.setBackgroundColor(indicationColor);
        setListener();

    }

    private void initIndicatorWidth() {
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;
        iv_nav_indicator.setLayoutParams(cursor_Params);
    }

    
    int padding = CommonUtil.dip2px(mContext, 12.0f);
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);


        if (isFirst) {
            isFirst = false;

            if (count >= 2) {
                // The strip's measured width is shared evenly, e.g. 1080 px with count 4 gives 270
                // px per tab, and 1080 with count 2.5 gives 432.
                indicatorWidth = (int) (getMeasuredWidth() / count);
            }
            
            LogPrint.iPrint(this, "scroll_tab_width=", indicatorWidth + "");
            LogPrint.iPrint(this, "scroll_width_2=", (getRight() - getLeft()) + "");
            initNavigationHSV(tabTitle);
        }
        // Places the indicator under the first tab. In title mode it is inset by the padding on
        // both sides, e.g. widths[0] 120 and padding 24 give left 24 and right 96. In fixed mode
        // it spans 0 to indicatorWidth.
        if (!CommonUtil.isEmpty(widths) && iv_nav_indicator != null) {
            int left = padding;
            int right = -padding + widths[0];
            if (indicatorWidth > 0) {
                left = 0;
                right = indicatorWidth;
            }
            iv_nav_indicator.layout(
                    left,
                    iv_nav_indicator.getTop(),
                    right,
                    iv_nav_indicator.getBottom());
        }
        
        // A rectangle saved by nav_scroll overrides the default above, so a later layout pass does
        // not move the indicator back to the first tab.
        if (old != null) {
            iv_nav_indicator.layout(old.left, old.top, old.right, old.bottom);
        }

    }

    private void initColor() {
        if (rg_nav_content != null) {
            int len = rg_nav_content.getChildCount();
            for (int i = 0; i < len; i++) {
                // Every child is cast to RadioButton; the checked one gets checkColor and the rest
                // unCheckColor.
                RadioButton rb = (RadioButton) rg_nav_content.getChildAt(i);
                if (rb.isChecked()) {
                    rb.setTextColor(checkColor);
                } else {
                    rb.setTextColor(unCheckColor);
                }
            }
        }
    }

    private void setIndicatorWidth(int width) {
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = width;
        iv_nav_indicator.setLayoutParams(cursor_Params);
    }

    Integer[] widths;

    private void initNavigationHSV(String[] tabTitle) {

        rg_nav_content.removeAllViews();
        List<Integer> widthList = new ArrayList<Integer>();
        widthList.clear();
        // Sized to the title count so toArray fills this same array.
        widths = new Integer[tabTitle.length];

        for (int i = 0; i < tabTitle.length; i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(
                    R.layout.sync_nav_radiogroup_item, null);
            // The id equals the index, which the checked-change listener relies on to use
            // checkedId both as a page number and as a child index.
            rb.setId(i);
            rb.setText(tabTitle[i]);
            rb.setTextColor(Color.BLACK);
            TextPaint paint = rb.getPaint();
            // The measured title width plus padding on each side, so a title 72 px wide with
            // padding 24 gives 120. A fixed indicatorWidth replaces it.
            int width = (int) (paint.measureText(tabTitle[i]) + padding * 2);
            if (indicatorWidth > 0) {
                width = indicatorWidth;
            }
            rb.setLayoutParams(new FrameLayout.LayoutParams(width,
                    LayoutParams.MATCH_PARENT));
            rg_nav_content.addView(rb);
            widthList.add(width);
        }

        widths = widthList.toArray(widths);
        if (widths.length > 0) {
            //默认第一个
            selectItem(0);
        }
    }

    public void selectItem(int pos) {
        rg_nav_content.check(pos);
    }

    public void nav_scroll(int currentPos, float offset, int pxoffset) {
        if (iv_nav_indicator == null || isFirst) return;

        LogPrint.iPrint(this, "scroll", "pos=" + currentPos + " offset=" + offset + " pxoffset=" + pxoffset);

        Interpolator interpolator = new AccelerateDecelerateInterpolator();
        /**
         * 利用offset绘制导航条 0-1 当前页滑动
         */
        int width = 0;
        // width becomes the right edge of the current tab, the sum of widths 0 through currentPos.
        for (int i = 0; i <= currentPos; i++) {
            width += widths[i];
        }

        int nextPos = currentPos + 1;
        // On the last page the next tab is clamped to itself, so the indicator keeps its size and
        // position.
        if (nextPos >= widths.length) {
            nextPos = widths.length - 1;
        }

        // pw eases from the current tab's width to the next tab's width. left places the
        // indicator's center on a path from the current tab's center to the next tab's center. For
        // widths 100 and 140, currentPos 0 and an eased offset of 0.5: width is 100, pw is 120,
        // and the center moves from 50 to 170, reaching 110. That gives left 50 and right 170
        // before padding.
        int pw = (int) (widths[currentPos] + (widths[nextPos] - widths[currentPos]) * interpolator.getInterpolation(offset));
        int left = (int) (width - widths[currentPos] / 2 + ((width + widths[nextPos] / 2) - (width - widths[currentPos] / 2)) * interpolator.getInterpolation(offset) - pw / 2);
        int right = left + pw;

        int tempL = left;

        // Title mode trims the padding from both ends; fixed mode restores the untrimmed left and
        // uses the fixed width.
        left += padding;
        right -= padding;
        if (indicatorWidth > 0) {
            left = tempL;
            right = left + indicatorWidth;
        }
        iv_nav_indicator.layout(
                left,
                iv_nav_indicator.getTop(),
                right,
                iv_nav_indicator.getBottom());

        // Saved for onLayout so the indicator stays where the scroll last put it.
        if (old == null) {
            old = new Rect();
        }
        old.left = left;
        old.top = iv_nav_indicator.getTop();
        old.right = right;
        old.bottom = iv_nav_indicator.getBottom();

        final int len = widths.length;

        // The scroll target depends on count and on having more than two tabs. With count below 2
        // the indicator's left edge is scrolled to the strip's start. Above 2, a gap the width of
        // the first two tabs stays before it. At exactly 2, a gap of one tab stays. Any other case
        // scrolls to 0.
        int sx = 0;
        if (count < 2 && len > 2) {
            sx = tempL;
        } else if (count > 2 && len > 2) {
            sx = tempL - widths[0] - widths[1];
        } else if (count == 2) {
            sx = tempL - widths[0];
        }

        LogPrint.iPrint(this, "nav_scroll", "left=" + left + "  pos=" + currentPos);

        smoothScrollTo(sx, 0);
    }

    Rect old = null;

    /**
     * Checking the button fires the listener, which sets the same pager item again.
     */
    public void onPageSelect(int pos) {
        stopAnimation = true;
        selectItem(pos);
    }

    boolean stopAnimation = false;

    private void setListener() {
        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId doubles as the child index; ids with no child, such as -1 after a
                // cleared check, are ignored.
                if (rg_nav_content.getChildAt(checkedId) != null) {

                    mViewPager.setCurrentItem(checkedId);

                    initColor();

                    PagerAdapter adapter = mViewPager.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * 移动动画
     */
    private void moveAnimation(int checkedId) {

        int width = 0;
        for (int i = 0; i <= checkedId; i++) {
            width += widths[i];
        }

        int pw = widths[checkedId];
        int left = width - pw;

        iv_nav_indicator.layout(left, iv_nav_indicator.getTop(), iv_nav_indicator.getRight(), iv_nav_indicator.getBottom());

        scrollX = 0;
        if (widths.length > 2) {

            scrollX = left - widths[0] - widths[1];

        }

        LogPrint.iPrint(this, "moveAnimation", "checkedId=" + checkedId + "|indicatorWidth=" + indicatorWidth + "|indicatorWidth * checkedId=" + indicatorWidth * checkedId + "|scrollX=" + scrollX);

        post(runnable);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollTo(scrollX, 0);
        }
    };

    @Override
    public void onGlobalLayout() {
    }

    /**
     * 执行点击标签
     */
    public void performLabelClick(int position) {
        // Positions past the last tab are ignored; the click checks the button and so runs the
        // checked-change listener.
        if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
            RadioButton rb = (RadioButton) rg_nav_content.getChildAt(position);
            rb.performClick();
        }
    }

    public int getIndicatorWidth() {
        return indicatorWidth;
    }
}
