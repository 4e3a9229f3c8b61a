/*
 * Shows a full-screen gallery of either remote images or local files that the user can swipe in a
 * loop, with a header bar that fades in and out. Callers go through openNetInstance or
 * openLocalInstance, which fill the static slots and start the activity. The constructor moves the
 * slot contents into instance lists, empties the slots, and fixes type and COUNT. initData then
 * sets up the pager, which needs the views that initView found. The pager has a very large virtual
 * page count, and each page index is mapped back to an item by taking it modulo COUNT.
 */
package com.dorvitix.dorvitixBC.ui.activity.zoom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.Gson.Image;
import com.dorvitix.dorvitixBC.javabean.zoom.LocalFile;
import com.dorvitix.dorvitixBC.ui.activity.BaseActivity;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.CoverHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityZoomPicList extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, View.OnTouchListener {

    /**
     * Static handoff slots. They are filled just before startActivity (or by onSaveInstanceState
     * for a recreated instance) and emptied by the constructor of the next instance.
     */
    private static List<Image> netData = new ArrayList<>();
    private static List<LocalFile> localData = new ArrayList<>();

    private TextView count;
    /**
     * Index that the next instance opens at; the constructor resets it to 0 after reading it, so a
     * later open that sets no index starts at the first item.
     */
    private static int startPosition = 0;
    /**
     * Current item index within the shown list, kept in 0..COUNT-1 by onPageSelected.
     */
    private int position = 0;

    private RelativeLayout back;

    private ExtendedViewPager viewpager;
    private ZoomPagerAdapter mAdapter;
    /**
     * 顶部导航bar
     */
    private RelativeLayout headbar;

    private List<Image> images = new ArrayList<>();
    private List<LocalFile> localFiles = new ArrayList<>();
    /**
     * 1 means remote images, 2 means local files and 0 means nothing to show; remote images win if
     * both lists are filled.
     */
    private final int type;

    /**
     * Size of the shown list; it is the divisor that maps a virtual page to an item and the total
     * shown in the counter.
     */
    private final int COUNT;
    private TitleShowAndHidenManager titleManager;

    /**
     * Runs before onCreate, so the slots must be filled before startActivity. Because the slots
     * are emptied here, an instance built without a fresh open or a saved state gets empty lists
     * and type 0.
     */
    public ActivityZoomPicList() {
        images.addAll(netData);
        localFiles.addAll(localData);

        netData.clear();
        localData.clear();
        position = startPosition;
        startPosition = 0;

        if (!CommonUtil.isEmpty(images)) {
            type = 1;
            COUNT = images.size();
        } else if (!CommonUtil.isEmpty(localFiles)) {
            type = 2;
            COUNT = localFiles.size();
        } else {
            type = 0;
            COUNT = 0;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_zoom_piclist);

        viewpager = (ExtendedViewPager) findViewById(R.id.viewpager);


        back = (RelativeLayout) findViewById(R.id.back_rl);

        headbar = (RelativeLayout) findViewById(R.id.album_item_header_bar);

        count = (TextView) findViewById(R.id.count);


    }

    @Override
    public void initData() {
        int pos = 0;
        mAdapter = new ZoomPagerAdapter(this);
        titleManager = new TitleShowAndHidenManager(headbar);
        switch (type) {
            case 1:
                mAdapter.setImages(images);
                // Starts near the middle of the virtual pages at a multiple of the list size, so
                // the user can swipe far in both directions and that page maps to item 0. With 5
                // images, Integer.MAX_VALUE / 2 = 1073741823 and 1073741823 % 5 = 3, so pos =
                // 1073741820, which is divisible by 5. With one item the adapter reports only 1
                // page, and ViewPager clamps the page to 0.
                pos = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % images.size();
                break;
            case 2:
                pos = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % localFiles.size();
                mAdapter.setLocalFiles(localFiles);
                break;
            default:
                break;
        }

        viewpager.setAdapter(mAdapter);

        // Adds the requested index, so with 5 items and position 2 the first page is 1073741822,
        // which maps to item 2.
        pos = pos + position;
        viewpager.setCurrentItem(pos);
        // The listener is attached after setCurrentItem, so the initial jump does not trigger
        // onPageSelected; setCount below fills the counter for that first page.
        viewpager.setOnPageChangeListener(this);

        setCount(position);
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        headbar.setOnClickListener(this);
    }

    /**
     * A recreated instance (e.g. after a configuration change) is built by the constructor again,
     * so the slots get back the list and the index this instance shows.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        netData.clear();
        localData.clear();
        netData.addAll(images);
        localData.addAll(localFiles);
        startPosition = position;
    }


    /**
     * pos % size brings any index into range, so pos 7 with 5 items gives 2. A negative pos leaves
     * a negative remainder in Java (-3 stays -3), which is reset to 0. The local slot is cleared
     * so the constructor picks type 1.
     */
    public static void openNetInstance(Context context, List<Image> netData, final int pos) {
        if (CommonUtil.isEmpty(netData)) {
            ToastUtils.show(context, R.string.params_illegal);
        } else {
            int start = pos % netData.size();
            if (start < 0 || start >= netData.size()) {
                start = 0;
            }
            ActivityZoomPicList.netData.clear();
            localData.clear();
            ActivityZoomPicList.startPosition = start;
            ActivityZoomPicList.netData.addAll(netData);

            context.startActivity(new Intent(context, ActivityZoomPicList.class));
        }
    }

    public static void openNetInstance(Context context, List<Image> netData) {
        openNetInstance(context, netData, 0);
    }

    /**
     * Does not set startPosition, so the start index is whatever the slot holds, which is 0 after
     * any constructor has run. Clearing netData makes the constructor pick type 2.
     */
    public static void openLocalInstance(Context context, List<LocalFile> localFiles) {
        if (CommonUtil.isEmpty(localFiles)) {
            ToastUtils.show(context, R.string.params_illegal);
        } else {
            netData.clear();
            localData.clear();

            localData.addAll(localFiles);

            context.startActivity(new Intent(context, ActivityZoomPicList.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_item_header_bar:
                // A tap on the header toggles it between shown and hidden.
                titleManager.onSingleTap();
                break;
            case R.id.back_rl:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Maps the virtual page back to an item. For example, page 1073741822 with 5 items gives
        // 2, and the counter then reads "3/5".
        this.position = position % COUNT;
        setCount(this.position);
        // Any page change brings the header back if it was hidden.
        titleManager.showTitleBar();
    }

    private void setCount(int position) {
        // Builds the one-based counter from the field, so position 0 of 5 shows "1/5".
        count.setText(this.position + 1 + "/" + COUNT);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        return false;
    }

    /**
     * Builds one zoomable image page per virtual position. Remote images are used when set, and
     * local files otherwise.
     */
    public static class ZoomPagerAdapter extends PagerAdapter {

        private List<Image> images;
        private List<LocalFile> localFiles;
        private Context context;


        public ZoomPagerAdapter(Context context) {
            this.context = context;
        }

        public void setImages(List<Image> images) {
            this.images = images;
        }

        public void setLocalFiles(List<LocalFile> localFiles) {
            this.localFiles = localFiles;
        }

        @Override
        public int getCount() {
            // Returns 0 when both lists are empty and 1 when the list in use has a single entry,
            // so one picture does not loop. Any larger list gets Integer.MAX_VALUE pages for
            // endless swiping.
            if (CommonUtil.isEmpty(images) && CommonUtil.isEmpty(localFiles)) {
                return 0;
            }
            if (CommonUtil.isEmpty(images)) {
                if (!CommonUtil.isEmpty(localFiles) && localFiles.size() == 1) {
                    return 1;
                }
            } else {
                if (images.size() == 1) {
                    return 1;
                }
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            int pos = 0;
            if (!CommonUtil.isEmpty(images)) {
                // Wraps the virtual position into the list, the same way onPageSelected does.
                pos = position % images.size();
            } else if (!CommonUtil.isEmpty(localFiles)) {
                pos = position % localFiles.size();
            }
            View view = LayoutInflater.from(context).inflate(R.layout.zoomimageview, viewGroup, false);
            final LinearLayout loading = (LinearLayout) view.findViewById(R.id.loading_view);
            final TouchImageView imageView = (TouchImageView) view.findViewById(R.id.imageView);
            String url = null;
            if (!CommonUtil.isEmpty(images)) {
                // A remote URL starts from the image uuid. The image's own load strategy turns it
                // into a URL when present, and CoverHelper does so otherwise.
                url = images.get(pos).getUuid();
                if (images.get(pos).getLoadStrategy() != null) {
                    url = images.get(pos).getLoadStrategy().getImageUrl(url);
                } else {
                    url = CoverHelper.getCoverString(url);
                }

            } else if (!CommonUtil.isEmpty(localFiles)) {
                url = localFiles.get(pos).path;
            }
            if (!CommonUtil.isEmpty(url)) {
                // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves
                // bitmap memory. The loading overlay is hidden only on success, so on error it
                // stays above the error drawable.
                Picasso.with(context).load(url).placeholder(R.drawable.default_sm).
                        config(Bitmap.Config.RGB_565).error(R.drawable.default_sm).into(imageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                // With no URL the page shows the default drawable.
                Picasso.with(context).load(R.drawable.default_sm).config(Bitmap.Config.RGB_565).into(imageView);
            }
            viewGroup.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page be rebuilt when notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The inflated view itself is the page key, as isViewFromObject below expects.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * HEAD_VISIBLE tracks the header state and starts true. Each show and hide call does nothing
     * when the header is already in that state, so repeated calls do not restart the fade.
     */
    public static class TitleShowAndHidenManager {
        private View headbar;

        private boolean HEAD_VISIBLE = true;

        public TitleShowAndHidenManager(View headbar) {
            this.headbar = headbar;
        }

        public void onSingleTap() {
            if (HEAD_VISIBLE) {
                hideTitleBar();
            } else {
                showTitleBar();
            }
        }

        /**
         * 显示
         */
        public void showTitleBar() {
            if (!HEAD_VISIBLE) {
                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(300);

                headbar.startAnimation(animation);
                // AlphaAnimation changes only how the view is drawn, so setAlpha sets the lasting
                // value; the 300 ms fade plays on top of it.
                headbar.setAlpha(1);
                headbar.findViewById(R.id.back_rl).setEnabled(true);

                HEAD_VISIBLE = true;
            }
        }

        public void hideTitleBar() {
            if (HEAD_VISIBLE) {
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                animation.setDuration(300);

                headbar.startAnimation(animation);
                headbar.setAlpha(0);
                // The back button is disabled while the header is invisible, so an unseen tap
                // cannot finish the activity; a tap on the header area still reaches onClick and
                // shows it again.
                headbar.findViewById(R.id.back_rl).setEnabled(false);
                HEAD_VISIBLE = false;
            }
        }
    }
}
