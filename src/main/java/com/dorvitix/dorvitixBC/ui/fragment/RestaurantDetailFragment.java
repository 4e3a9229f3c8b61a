/*
 * Shows one restaurant's details fetched from the network and lets the header image collapse as
 * the user drags the page. loadNetData pulls the record for the app's uuid, fills the text rows
 * and loads the cover image, and onResume repeats this until a response with code "0" clears
 * flush. Touches on screen are intercepted by shouldInterceptTouchEvent, dragged in
 * onMoveMotionEvent and flung in onUpOrCancelMotionEvent, and all three feed one translation value
 * in [-mImageViewHeight, 0] to upView. Row taps are handed to the owning RestaurantDetailActivity,
 * and the back button is announced to registered Observers rather than closing anything itself.
 */
package com.dorvitix.dorvitixBC.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.BuildConfig;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.Image;
import com.dorvitix.dorvitixBC.javabean.Message;
import com.dorvitix.dorvitixBC.javabean.RestaurantDetailData;
import com.dorvitix.dorvitixBC.ui.activity.ImagesActivity;
import com.dorvitix.dorvitixBC.ui.activity.RestaurantDetailActivity;
import com.dorvitix.dorvitixBC.ui.widget.customview.PhotoUploadPopWindow;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.CoverHelper;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;
import com.dorvitix.dorvitixBC.utils.jsonUtils.JsonHelper;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as its own click, photo-upload, scroll-view and touch-interception listener; the
 * ObservableScrollViewCallbacks methods and onPhotoCut are left empty, so scrolling is driven only
 * by the touch-interception callbacks.
 */
public class RestaurantDetailFragment extends BaseFragment implements View.OnClickListener, PhotoUploadPopWindow.OnPhotoStateChangeListener, ObservableScrollViewCallbacks, TouchInterceptionFrameLayout.TouchInterceptionListener {

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurantdetail, container, false);
        name = (TextView) view.findViewById(R.id.textview_res_name);
        TextView name_h = (TextView) view.findViewById(R.id.name_h);
        name_h.setText(res.getString(R.string.restaurant_name) + ":");

        address = (TextView) view.findViewById(R.id.textview_res_address);
        TextView address_h = (TextView) view.findViewById(R.id.address_h);
        address_h.setText(res.getString(R.string.restaurant_address) + ":");

        phone = (TextView) view.findViewById(R.id.textview_res_tele);
        TextView phone_h = (TextView) view.findViewById(R.id.phone_h);
        phone_h.setText(res.getString(R.string.restaurant_phone) + ":");

        email = (TextView) view.findViewById(R.id.textview_res_email);
        TextView email_h = (TextView) view.findViewById(R.id.email_h);
        email_h.setText(res.getString(R.string.restaurant_email) + ":");

        money = (TextView) view.findViewById(R.id.textview_res_currency);
        TextView money_h = (TextView) view.findViewById(R.id.currency_h);
        money_h.setText(res.getString(R.string.restaurant_currency) + ":");

        iv = (ImageView) view.findViewById(R.id.imageview_resdetail_pic);

        content = (LinearLayout) view.findViewById(R.id.content);

        back = (ImageView) view.findViewById(R.id.main_title_back);
        back.setVisibility(View.VISIBLE);
        title = (TextView) view.findViewById(R.id.main_title_txt);
        title.setText(R.string.restaurant_info);
        detail_email = (LinearLayout) view.findViewById(R.id.detail_email);
        detail_name = (LinearLayout) view.findViewById(R.id.detail_name);
        detail_address = (LinearLayout) view.findViewById(R.id.detail_address);
        detail_phone = (LinearLayout) view.findViewById(R.id.detail_phone);
        actionBar = (FrameLayout) view.findViewById(R.id.action_bar);
        scrollView = (ObservableScrollView) view.findViewById(R.id.scrollview);
        screen = (TouchInterceptionFrameLayout) view.findViewById(R.id.screen);
        scroll = (LinearLayout) view.findViewById(R.id.scroll);
        scroll_imageView = (LinearLayout) view.findViewById(R.id.scroll_cover);


        // getDimension returns pixels, and the image height is how far screen may slide up before
        // the header is fully hidden.
        mImageViewHeight = getResources().getDimension(R.dimen.img_height);
        actionbarHeight = getResources().getDimension(R.dimen.main_title_height);
        final ViewConfiguration vc = ViewConfiguration.get(context);
        // The slop separates a horizontal swipe from a vertical drag in shouldInterceptTouchEvent,
        // and the maximum velocity caps the fling speed in onUpOrCancelMotionEvent.
        mSlop = vc.getScaledTouchSlop();
        mMaximumVelocity = vc.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context.getApplicationContext());
        overView = view.findViewById(R.id.overView);

        // Deferred until layout, because before that contantView reports a height of 0 and the
        // sizing below would be wrong.
        ScrollUtils.addOnGlobalLayoutListener(screen, new Runnable() {
            @Override
            public void run() {
                // screen is made taller than the visible area by the image height, so sliding it
                // fully up still fills the view; for example a 1600 px area and a 400 px image
                // give 2000 px, and at translation -400 its bottom edge meets the bottom of the
                // area.
                int screenHeight = (int) (getScreenHeight() + mImageViewHeight);
                ViewGroup.LayoutParams lp = screen.getLayoutParams();
                lp.height = screenHeight;
                screen.requestLayout();
                // Reapplies the current translation so the image, overlay and album match the
                // resized frame.
                upView();
            }
        });

        screen.setScrollInterceptionListener(this);
        album = (ImageView) view.findViewById(R.id.album);
        return view;
    }

    private void upView() {
        upView(ViewHelper.getTranslationY(screen));
    }

    ObservableScrollView scrollView;
    TextView name;
    TextView address;
    TextView phone;
    TextView email;
    TextView money;
    ImageView iv;
    LinearLayout content;
    ImageView back;
    TextView title;
    ImageView album;
    LinearLayout detail_name;
    LinearLayout detail_address;
    LinearLayout detail_phone;
    LinearLayout detail_email;
    FrameLayout actionBar;
    LinearLayout scroll;
    LinearLayout scroll_imageView;
    String uuid = "";
    /**
     * Stays null until the first response arrives, which is why the getShop methods fall back to
     * "".
     */
    RestaurantDetailData data = null;
    public static final int REQ_IMAGESUI = 10;
    TouchInterceptionFrameLayout screen;
    View overView;
    /**
     * Translation of screen at touch-down, used to offset move events fed to the velocity tracker.
     */
    private float mBaseTranslationY;
    private VelocityTracker mVelocityTracker;
    private int mMaximumVelocity;
    private OverScroller mScroller;
    /**
     * -1 means no pointer is being tracked between gestures.
     */
    private int mActivePointerId = -1;
    private int mSlop;
    float mImageViewHeight = 0;
    float actionbarHeight = 0f;
    /**
     * Set once a vertical drag begins, so later sideways movement past the slop no longer stops
     * interception within the same gesture.
     */
    private boolean mScrolled;
    /**
     * While true, onResume reloads the data; only a response with code "0" clears it, so failed or
     * rejected loads are retried on the next resume.
     */
    boolean flush = true;
    int scrollY = 0;

    @Override
    protected void initViewData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    private int getScreenHeight() {
        // Height of the fragment's root view, which is 0 until it has been laid out.
        return contantView.getHeight();
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        detail_email.setOnClickListener(this);
        detail_name.setOnClickListener(this);
        detail_address.setOnClickListener(this);
        detail_phone.setOnClickListener(this);
        iv.setOnClickListener(this);
        scrollView.setScrollViewCallbacks(this);
        album.setOnClickListener(this);

    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flush) {
            flush();
        }
    }

    RestaurantDetailActivity detailActivity;

    public void setDetailActivity(RestaurantDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    public String getShopName() {
        String ret = "";
        if (data != null) {
            ret = data.data.business.name;
        }
        return ret;
    }

    public String getShopAddress() {
        String ret = "";
        if (data != null) {
            ret = data.data.business.address;
        }
        return ret;
    }

    public String getShopPhone() {
        String ret = "";
        if (data != null) {
            ret = data.data.business.phone;
        }
        return ret;
    }

    public String getShopEmail() {
        String ret = "";
        if (data != null) {
            ret = data.data.business.email;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_back:
                // The back button does not finish anything here; it logs how many observers are
                // registered and sends them a METHOD_FINISH message to act on.
                LogPrint.iPrint(this, "RestaurantDetailFragment", "finish()_observerCount=" + observable.countObservers());
                observable.hasChanged();
                observable.notifyObservers(new Message(Message.METHOD_FINISH));
                break;
            case R.id.detail_name:
                requestModRestaurant(RestaurantDetailActivity.TYPE_MODE_NAME);
                break;
            case R.id.detail_address:
                requestModRestaurant(RestaurantDetailActivity.TYPE_MODE_ADDRESS);
                break;
            case R.id.detail_phone:
                requestModRestaurant(RestaurantDetailActivity.TYPE_MODE_PHONE);
                break;
            case R.id.detail_email:
                requestModRestaurant(RestaurantDetailActivity.TYPE_MODE_EMAIL);
                break;
            case R.id.album:
                openImagesUI();
                break;
            default:
                break;
        }

    }

    private void openImagesUI() {
        // Hands over the image list from the last successful load, so the images screen sees
        // whatever the cover and image fields held then.
        ImagesActivity.Builder.from(this.context).width(images).startForResult(this, REQ_IMAGESUI);
    }

    private void requestModRestaurant(int typeMode) {
        // Does nothing if setDetailActivity was never called; the same guard applies to setModType
        // and onPhotoUploadComplete.
        if (detailActivity != null)
            detailActivity.requestType(typeMode);
    }

    private void setModType(int typeMode) {
        if (detailActivity != null)
            detailActivity.setTypeMode(typeMode);
    }

    /**
     * java.util.Observable only delivers when its changed flag is set, so this override sets it on
     * every call; without it notifyObservers would silently do nothing.
     */
    Observable observable = new Observable() {
        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }
    };

    public void addObserver(Observer observer) {
        if (observer != null)
            observable.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        observable.deleteObserver(observer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every observer so none is still referenced once the fragment is destroyed.
        observable.deleteObservers();
    }

    public void flush() {
        loadNetData();
    }

    List<Image> images = null;

    private void loadNetData() {
        // Without a uuid nothing is requested, no dialog is shown and the current views are left
        // as they are.
        uuid = MyApplication.getUuid();
        if (uuid == null || "".equals(uuid)) return;
        showDialog();

        //这里添加这行代码避免数据没下载完，或 下载失败 页面显示不全
        content.setVisibility(View.GONE);

        NetManager.pullRestaurantDetail(uuid, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Shown again for any server reply, including codes other than "0"; only the error
                // path keeps content hidden.
                content.setVisibility(View.VISIBLE);

                hideDialog();
                data = JsonHelper.getRestaurantData(response);
                // Code "0" is the only reply that fills the views and stops further reloads; "-2"
                // clears the stored login flag and sends the user to the login screen, and any
                // other code just leaves the views empty.
                if ("0".equals(data.code)) {
                    flush = false;
                    if (data.data != null && data.data.business != null) {
                        name.setText(data.data.business.name);
                        address.setText(data.data.business.address);
                        phone.setText(data.data.business.phone);
                        email.setText(data.data.business.email);
                        if (data.data.business.currency != null)
                            money.setText(data.data.business.currency.name);
                        // Cover and image fields are merged into one list, and its first entry
                        // supplies the cover picture loaded below.
                        images = MyApplication.getImages(data.data.business.cover, data.data.business.image);
                        LogPrint.iPrint(this, "cover_url_images", images.toString());
                        if (!CommonUtil.isEmpty(images)) {
                            // This local shadows the uuid field, which keeps the id used for the
                            // request.
                            String uuid = images.get(0).getUuid();
                            String cover_url = CoverHelper.getCoverString_120(uuid);
                            if (BuildConfig.DEBUG_MODE) {
                                LogPrint.iPrint(null, "cover_url", cover_url);
                            }
                            // The header is drawn 200 dp tall, converted here to pixels; with the
                            // screen width it sets the resize target that centerCrop fills.
                            int h = CommonUtil.dip2px(context, 200f);
                            // RGB_565 drops the alpha channel and uses half the memory of
                            // ARGB_8888, and the default image shows both while loading and on
                            // error.
                            Picasso.with(context).load(cover_url).centerCrop()
                                    .error(R.drawable.default_sm)
                                    .placeholder(R.drawable.default_sm)
                                    .resize(MyApplication.mScreenWidth, h)
                                    .config(Bitmap.Config.RGB_565)
                                    .error(R.drawable.default_sm).into(iv);
                        }
                    }
                } else if ("-2".equals(data.code)) {
                    MyApplication.updataSharePrefsData(
                            "islogin", "false");
                    SwitchHelper.toLogin(context);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure content stays hidden and flush stays true, so the next resume tries
                // again.
                hideDialog();
            }
        });
    }

    @Override
    public void onPhotoCut(Bitmap cutPhoto) {

    }

    @Override
    public void onPhotoUploadComplete(Bitmap bitmap, String bitmapUUID) {
        if (detailActivity != null) {
            // The mode is set to picture before the uploaded image's id is passed to
            // handlerCommit, so the commit runs under that mode.
            setModType(RestaurantDetailActivity.TYPE_MODE_PIC);
            detailActivity.handlerCommit(bitmapUUID, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 2 for the images screen triggers a reload; other results are
        // ignored.
        if (resultCode == 2) {
            switch (requestCode) {
                case REQ_IMAGESUI:
                    flush();
                    break;
            }
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    public boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX, float diffY) {
        // Before any vertical drag has started, sideways movement beyond the slop is left to child
        // views.
        if (!mScrolled && mSlop < Math.abs(diffX)) {
            // Horizontal scroll is maybe initiated, return false to do nothing
            return false;
        }

        // A positive diffY is the finger moving down and a negative one the finger moving up,
        // whatever the names say.
        boolean scrollingUp = 0 < diffY;
        boolean scrollingDown = diffY < 0;
        if (scrollingUp || scrollingDown) {
            mScrolled = true;
            int flexibleSpace = (int) mImageViewHeight;
            int translationY = (int) ViewHelper.getTranslationY(screen);

            // Intercepts only while the header can still move that way; with a 400 px image, at
            // translation -400 an upward finger move is not intercepted and the scroll view
            // scrolls instead, and at 0 a downward move is not intercepted.
            if (scrollingUp && translationY < 0) {
                return true;
            } else if (scrollingDown && -flexibleSpace < translationY) {
                return true;
            }
        }
        // Reset whenever the gesture is not taken, so the slop check applies again on the next
        // call.
        mScrolled = false;
        return false;
    }

    private void upView(float headerTranslationY) {
        float mFlexibleSpaceImageHeight = mImageViewHeight;
        // The image moves at half the rate of the page and never below its resting place, which
        // gives the parallax effect.
        ViewHelper.setTranslationY(iv, Math.min(headerTranslationY / 2, 0));
        ViewHelper.setTranslationY(screen, headerTranslationY);
        // The overlay fades in as the header collapses; with a 400 px image, translation -200
        // gives alpha 0.5 and -400 gives 1.
        ViewHelper.setAlpha(overView, Math.max(-headerTranslationY / mFlexibleSpaceImageHeight, 0));
        // The album icon fades twice as fast and is gone at half collapse; with a 400 px image,
        // -100 gives alpha 0.5 and -200 gives 0.
        ViewHelper.setAlpha(album, Math.max(1f + 2 * headerTranslationY / mFlexibleSpaceImageHeight, 0));
        // A fully transparent album is made GONE so it cannot be tapped, and is shown again when
        // it fades back in.
        if (ViewHelper.getAlpha(album) == 0) {
            album.setVisibility(View.GONE);
        } else if (!album.isShown()) {
            album.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDownMotionEvent(MotionEvent ev) {
        // Only the first pointer's velocity is measured for the fling.
        mActivePointerId = ev.getPointerId(0);

        // Stops any running fling, so updateLayout's computeScrollOffset returns false and its
        // repost loop ends.
        mScroller.forceFinished(true);
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
        // The tracker is reused across gestures and cleared here, so velocity covers only the
        // current gesture.
        mBaseTranslationY = ViewHelper.getTranslationY(screen);
        mVelocityTracker.addMovement(ev);
    }

    @Override
    public void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY) {
        int flexibleSpace = (int) mImageViewHeight;
        // The new translation is clamped to [-image height, 0], so the header can neither
        // overshoot nor drop below its resting place.
        float translationY = ScrollUtils.getFloat(
                ViewHelper.getTranslationY(screen) + diffY,
                -flexibleSpace,
                0
        );
        MotionEvent e = MotionEvent.obtainNoHistory(ev);
        // The event copy is shifted by how far the header has moved since touch-down, so the
        // tracker measures the header's motion rather than raw finger positions.
        e.offsetLocation(0, translationY - mBaseTranslationY);
        mVelocityTracker.addMovement(e);
        upView(translationY);
    }

    @Override
    public void onUpOrCancelMotionEvent(MotionEvent ev) {
        mScrolled = false;
        int velocityY = 0;
        if (mVelocityTracker != null) {
            // Units of 1000 give pixels per second, capped at the system's maximum fling velocity.
            mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
            velocityY = (int) mVelocityTracker.getYVelocity(mActivePointerId);
        }
        mActivePointerId = -1;
        mScroller.forceFinished(true);
        int baseTranslationY = (int) ViewHelper.getTranslationY(screen);
        int minY = (int) -mImageViewHeight;
        int maxY = 0;
        // The fling starts at the current translation and is bounded to the same [-image height,
        // 0] range used while dragging.
        mScroller.fling(0, baseTranslationY, 0, velocityY, 0, 0, minY, maxY);
        // updateLayout runs on a later pass of this thread's message loop and keeps reposting
        // itself to animate the fling.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                updateLayout();
            }
        });
    }

    private void updateLayout() {

        boolean needsUpdate = false;
        float translationY = 0;

        // computeScrollOffset returns false once the fling has ended or been force-finished, which
        // leaves needsUpdate false and stops the loop.
        if (mScroller.computeScrollOffset()) {
            translationY = mScroller.getCurrY();
            int flexibleSpace = (int) mImageViewHeight;
            // Positions outside the range are clamped to the nearer edge and still applied, so the
            // header settles exactly at fully open or fully collapsed.
            if (-flexibleSpace <= translationY && translationY <= 0) {
                needsUpdate = true;
            } else if (translationY < -flexibleSpace) {
                translationY = -flexibleSpace;
                needsUpdate = true;
            } else if (0 < translationY) {
                translationY = 0;
                needsUpdate = true;
            }
        }

        if (needsUpdate) {
            upView(translationY);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    updateLayout();
                }
            });
        }
    }

}
