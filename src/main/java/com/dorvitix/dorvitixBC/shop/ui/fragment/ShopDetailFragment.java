/*
 * Shows the logged-in user's shop details, lets the user edit them, and lets the cover header be
 * dragged up and down. loadNetData fetches the shop and fills the name, address, phone, email,
 * currency and cover image; taps on a field ask the host ShopDetailActivity to edit that field,
 * and the back button tells the observers to finish. A TouchInterceptionFrameLayout takes over
 * vertical drags and moves the whole screen between minus the image height and zero; upView turns
 * that offset into image parallax and alpha fades. On release an OverScroller fling runs, and
 * updateLayout polls it through chained Handler posts. setListener uses the views found in
 * getContentView, so getContentView must run first.
 */
package com.dorvitix.dorvitixBC.shop.ui.fragment;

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
import com.dorvitix.dorvitixBC.javabean.Gson.BusinessMine.BusinessMineData;
import com.dorvitix.dorvitixBC.javabean.Gson.Image;
import com.dorvitix.dorvitixBC.javabean.Message;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.shop.javabean.UuidParams;
import com.dorvitix.dorvitixBC.shop.javabean.gson.ShopDetailData;
import com.dorvitix.dorvitixBC.shop.ui.activity.ShopDetailActivity;
import com.dorvitix.dorvitixBC.ui.activity.ImagesActivity;
import com.dorvitix.dorvitixBC.ui.fragment.BaseFragment;
import com.dorvitix.dorvitixBC.ui.widget.customview.PhotoUploadPopWindow;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.CoverHelper;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.NetManager;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Of the implemented callbacks, the ObservableScrollViewCallbacks methods are empty and onPhotoCut
 * is empty; the header effect comes only from the TouchInterceptionListener methods.
 */
public class ShopDetailFragment extends BaseFragment implements View.OnClickListener, PhotoUploadPopWindow.OnPhotoStateChangeListener, ObservableScrollViewCallbacks, TouchInterceptionFrameLayout.TouchInterceptionListener {
    TextView name;
    TextView address;
    TextView phone;
    TextView email;
    ImageView iv;
    TextView title;
    TextView money;
    ObservableScrollView scrollView;
    LinearLayout detail_email;
    LinearLayout detail_name;
    LinearLayout detail_address;
    LinearLayout detail_phone;
    LinearLayout scroll;
    LinearLayout scroll_imageView;
    FrameLayout actionBar = null;
    TouchInterceptionFrameLayout screen = null;
    ImageView album;
    ImageView back;
    PhotoUploadPopWindow popWindow;
    LinearLayout content;
    UuidParams businessUuidParams;
    /**
     * Stays null until the first successful load, so the getShop getters below return an empty
     * string before then.
     */
    ShopDetailData data;
    String uuid = "";
    ShopDetailActivity detailActivity;

    /**
     * The request code used when opening ImagesActivity; onActivityResult reloads the shop when
     * this code comes back with result code 2.
     */
    static final int REQ_MULIMAGES = 10;//查看商家图册

    @Override
    protected void initViewData() {

    }

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurantdetail, container, false);

        name = (TextView) view.findViewById(R.id.textview_res_name);
        TextView name_h = (TextView) view.findViewById(R.id.name_h);
        // Each field label is a string resource with a colon appended; the value views next to it
        // are filled later by loadNetData.
        name_h.setText(res.getString(R.string.shop_name) + ":");


        address = (TextView) view.findViewById(R.id.textview_res_address);
        TextView address_h = (TextView) view.findViewById(R.id.address_h);
        address_h.setText(res.getString(R.string.shop_address) + ":");

        phone = (TextView) view.findViewById(R.id.textview_res_tele);
        TextView phone_h = (TextView) view.findViewById(R.id.phone_h);
        phone_h.setText(res.getString(R.string.shop_phone) + ":");

        email = (TextView) view.findViewById(R.id.textview_res_email);
        TextView email_h = (TextView) view.findViewById(R.id.email_h);
        email_h.setText(res.getString(R.string.shop_email) + ":");

        money = (TextView) view.findViewById(R.id.textview_res_currency);
        TextView money_h = (TextView) view.findViewById(R.id.currency_h);
        money_h.setText(res.getString(R.string.shop_currency) + ":");

        iv = (ImageView) view.findViewById(R.id.imageview_resdetail_pic);
        content = (LinearLayout) view.findViewById(R.id.content);


        back = (ImageView) view.findViewById(R.id.main_title_back);
        back.setVisibility(View.VISIBLE);
        title = (TextView) view.findViewById(R.id.main_title_txt);

        title.setText(R.string.shop_info);
        detail_email = (LinearLayout) view.findViewById(R.id.detail_email);
        detail_name = (LinearLayout) view.findViewById(R.id.detail_name);
        detail_address = (LinearLayout) view.findViewById(R.id.detail_address);
        detail_phone = (LinearLayout) view.findViewById(R.id.detail_phone);

        // The popup gets this fragment and the root view; onActivityResult passes every activity
        // result to it, so it can pick up its own results.
        popWindow = new PhotoUploadPopWindow(this, view);

        actionBar = (FrameLayout) view.findViewById(R.id.action_bar);
        scrollView = (ObservableScrollView) view.findViewById(R.id.scrollview);
        screen = (TouchInterceptionFrameLayout) view.findViewById(R.id.screen);
        scroll = (LinearLayout) view.findViewById(R.id.scroll);
        scroll_imageView = (LinearLayout) view.findViewById(R.id.scroll_cover);
        // The image height is the farthest the screen can be moved up, so every translation below
        // is clamped to the range from minus this value to 0.
        mImageViewHeight = getResources().getDimension(R.dimen.img_height);
        actionbarHeight = getResources().getDimension(R.dimen.main_title_height);
        final ViewConfiguration vc = ViewConfiguration.get(context);
        // mSlop limits how much sideways movement a drag may have before shouldInterceptTouchEvent
        // ignores it.
        mSlop = vc.getScaledTouchSlop();
        mMaximumVelocity = vc.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context.getApplicationContext());
        overView = view.findViewById(R.id.overView);
        // Runs after layout, when the container height is known. The screen is made taller by one
        // image height, so it still reaches the bottom when moved fully up; for example, a 1000 px
        // container and a 300 px image give 1300 px, whose bottom sits at 1000 px at translation
        // -300.
        ScrollUtils.addOnGlobalLayoutListener(screen, new Runnable() {
            @Override
            public void run() {
                LogPrint.iPrint(this, "addOnGlobalayoutListener_hahahah", "ok");
                int heightPixels = (int) (getScreenHeight() + mImageViewHeight);
                LogPrint.iPrint(this, "addOnGlobalayoutListener_hahahah", "heightPixels=" + heightPixels);
                ViewGroup.LayoutParams params = screen.getLayoutParams();
                params.height = heightPixels;
                screen.requestLayout();
                // Applies the current translation once, so the overlay and album alphas match the
                // starting position.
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

    private int getScreenHeight() {
        // Returns 0 before layout, so it is only useful inside the global-layout callback above.
        return contantView.getHeight();
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        detail_email.setOnClickListener(this);
        detail_name.setOnClickListener(this);
        detail_address.setOnClickListener(this);
        detail_phone.setOnClickListener(this);
        iv.setOnClickListener(this);
        popWindow.setOnPhotoStateChangeListener(this);
        scrollView.setScrollViewCallbacks(this);
        album.setOnClickListener(this);
    }

    /**
     * Starts true so the first onResume loads data. Only a successful response clears it, so a
     * failed load is tried again on the next resume.
     */
    boolean flush = true;

    /**
     * Lets the host force a reload the next time this fragment resumes.
     */
    public void requestFlush() {
        flush = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flush)
            flush();
    }

    public void setDetailActivity(ShopDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_back:
                // hasChanged only reads the flag; the overridden notifyObservers below sets the
                // flag itself, so every observer gets METHOD_FINISH.
                LogPrint.iPrint(this, "RestaurantDetailFragment", "finish()_observerCount=" + observable.countObservers());
                observable.hasChanged();
                observable.notifyObservers(new Message(Message.METHOD_FINISH));
                break;
            case R.id.imageview_resdetail_pic:
                LogPrint.iPrint(this, "RestaurantDetailFragment", "popupwindwo_show");
                popWindow.openUI();
                break;
            case R.id.detail_name:
                requestModRestaurant(ShopDetailActivity.TYPE_MODE_NAME);
                break;
            case R.id.detail_address:
                requestModRestaurant(ShopDetailActivity.TYPE_MODE_ADDRESS);
                break;
            case R.id.detail_phone:
                requestModRestaurant(ShopDetailActivity.TYPE_MODE_PHONE);
                break;
            case R.id.detail_email:
                requestModRestaurant(ShopDetailActivity.TYPE_MODE_EMAIL);
                break;
            case R.id.album:
                openImagesUI();
                break;
            default:
                break;
        }
    }

    private void openImagesUI() {
        // Passes the image list from the last load, which is still null if no load has succeeded
        // yet.
        ImagesActivity.Builder.from(context).width(images).startForResult(this, REQ_MULIMAGES);
    }

    /**
     * Does nothing until setDetailActivity has given it an activity; the activity decides how to
     * edit the field of the given type.
     */
    private void requestModRestaurant(int typeMode) {
        if (detailActivity != null) {
            detailActivity.requestType(typeMode);
        }
    }

    private void setModType(int typeMode) {
        if (detailActivity != null) {
            detailActivity.setTypeMode(typeMode);
        }
    }

    /**
     * java.util.Observable skips notification unless setChanged was called, so this override sets
     * it on each call and every notification reaches the observers.
     */
    Observable observable = new Observable() {
        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }
    };

    public void addObserver(Observer observer) {
        // Null is ignored here, because Observable.addObserver throws NullPointerException on a
        // null observer.
        if (observer != null)
            observable.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        observable.deleteObserver(observer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops all observers so none of them is called after the fragment is destroyed.
        observable.deleteObservers();
    }

    boolean loadComplete = false;
    List<Image> images = null;


    public void flush() {
        loadNetData();

    }

    private void loadNetData() {
        businessUuidParams = new UuidParams();
        // Without a stored business there is nothing to request, so only a log line is written and
        // the screen stays as it was.
        BusinessMineData.Business business = LoginHelper.getMineBussiness(context).business;
        if (!CommonUtil.isEmpty(business)) {
            businessUuidParams.business_uuid = business.uuid;
            // The dialog shows and the content hides until a response arrives. onFinish hides the
            // dialog whatever the outcome, but only onSuccess shows the content again.
            showDialog();
            content.setVisibility(View.GONE);
            NetManager.getShopDetail(context, businessUuidParams, new NetClientHandler(context) {
                @Override
                public void onSuccess(String response) {
                    flush = false;
                    content.setVisibility(View.VISIBLE);
                    hideDialog();
                    data = ShopDetailData.parseData(response);
                    name.setText(data.business.name);
                    address.setText(data.business.address);
                    phone.setText(data.business.phone);
                    email.setText(data.business.email);
                    // Currency is optional; when it is absent the currency view keeps its earlier
                    // text.
                    if (data.business.currency != null) {
                        money.setText(data.business.currency.name);
                    }

                    // The cover and the gallery images are combined into one list; its first entry
                    // becomes the header image, and the whole list is later handed to
                    // ImagesActivity.
                    images = MyApplication.getImages(data.business.cover, data.business.image);
                    LogPrint.iPrint(this, "cover_url_images", images.toString());

                    if (!CommonUtil.isEmpty(images)) {
                        String url = CoverHelper.getCoverString_120(images.get(0).getUuid());
                        if (BuildConfig.DEBUG_MODE)
                            LogPrint.iPrint(null, "cover_url", url);
                        // The header is decoded at screen width by 200 dp, center-cropped, using
                        // RGB_565, which stores 2 bytes per pixel instead of the 4 of ARGB_8888.
                        final int h = CommonUtil.dip2px(context, 200);
                        Picasso.with(context).load(url).centerCrop().error(R.drawable.default_sm)
                                .placeholder(R.drawable.default_sm).resize(MyApplication.mScreenWidth, h)
                                .config(Bitmap.Config.RGB_565).error(R.drawable.default_sm).into(iv);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideDialog();
                }
            });

        } else {
            LogPrint.iPrint(this, "initData", "uuid no be empty!");
        }
    }

    @Override
    public void onPhotoCut(Bitmap bitmap) {

    }

    /**
     * @Title: onPhotoUploadComplete
     * @Package: com.dorvitix.dorvitixBC.shop.ui.fragment
     * @Description: 图片上传完成后回调
     */
    @Override
    public void onPhotoUploadComplete(Bitmap photo, String cover) {
        // Sets the picture mode before handing the uploaded cover to the activity's commit;
        // without an attached activity the upload result is dropped.
        if (detailActivity != null) {
            setModType(ShopDetailActivity.TYPE_MODE_PIC);
            detailActivity.handlerCommit(cover, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        popWindow.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 for the album request triggers a reload; other codes are handled only
        // by the popup forwarding above.
        if (resultCode == 2) {
            switch (requestCode) {
                case REQ_MULIMAGES:
                    flush();
                    break;
            }
        }
    }

    /**
     * Each getter returns the matching field of the last loaded shop, or an empty string when
     * nothing has loaded yet.
     */
    public String getShopName() {
        String ret = "";
        if (data != null) {
            ret = data.business.name;
        }
        return ret;
    }

    public String getShopAddress() {
        String ret = "";
        if (data != null) {
            ret = data.business.address;
        }
        return ret;
    }

    public String getShopPhone() {
        String ret = "";
        if (data != null) {
            ret = data.business.phone;
        }
        return ret;
    }

    public String getShopEmail() {
        String ret = "";
        if (data != null) {
            ret = data.business.email;
        }
        return ret;
    }
    /**
     * -------下拉图片放大-----------------
     */

    int scrollY = 0;
    /**
     * Once set, a gesture keeps being intercepted without rechecking the sideways slop. It is
     * cleared on up or cancel, or when neither direction applies.
     */
    private boolean mScrolled;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX, float diffY) {

        boolean intercept = false;
        // A drag is considered when it is already being intercepted or its sideways movement is
        // within the slop. A positive diffY is taken only while the screen is above rest, and a
        // negative one only until it reaches minus the image height; for example, at -300 with a
        // 300 px image, a drag with diffY -5 is left to the scroll view.
        if (mScrolled || !(mSlop < Math.abs(diffX))) {
            int maxScrollY = (int) mImageViewHeight;
            int translationY = (int) ViewHelper.getTranslationY(screen);
            boolean scrollingUp = 0 < diffY;
            boolean scrollingDown = diffY < 0;
            if (scrollingUp) {
                if (translationY < 0) {
                    mScrolled = true;
                    return true;
                }
            } else if (scrollingDown) {
                if (-maxScrollY < translationY) {
                    mScrolled = true;
                    return true;
                }
            }
            mScrolled = false;
        }
        return intercept;
    }

    float mImageViewHeight = 0;
    float actionbarHeight = 0;

    /**
     * Moves the image by half the offset for parallax, capped at 0. The overlay alpha is -trs/max,
     * so trs -150 with max 300 gives 0.5. The album alpha is 2*trs/max+1, which is 1 at rest and
     * reaches 0 halfway up, where the album is hidden so it cannot be tapped.
     */
    private void upView(float trs) {
        final float maxScrollY = mImageViewHeight;
        ViewHelper.setTranslationY(iv, Math.min(trs / 2, 0));
        ViewHelper.setTranslationY(screen, trs);
        ViewHelper.setAlpha(overView, Math.max(-trs / maxScrollY, 0));
        ViewHelper.setAlpha(album, Math.max(2 * trs / maxScrollY + 1, 0));
        if (ViewHelper.getAlpha(album) == 0) {
            album.setVisibility(View.GONE);
        } else if (!album.isShown()) {
            album.setVisibility(View.VISIBLE);
        }

    }

    private VelocityTracker mVelocityTracker;
    private OverScroller mScroller;
    private float mBaseTranslationY;
    /**
     * -1 means no finger is being tracked; it is set on down and reset on up or cancel.
     */
    private int mActivePointerId = -1;
    private int mSlop;
    private int mMaximumVelocity;

    View overView = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDownMotionEvent(MotionEvent ev) {
        // Stops any fling still running, so the finger takes over at the current offset, which is
        // saved as the base for this gesture.
        mActivePointerId = ev.getPointerId(0);
        mScroller.forceFinished(true);
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
        mBaseTranslationY = ViewHelper.getTranslationY(screen);
        mVelocityTracker.addMovement(ev);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY) {
        int maxScrollY = (int) mImageViewHeight;
        // Adds diffY to the current offset and clamps the result; for example, -100 plus 30 gives
        // -70, and -100 plus 200 is clamped to 0.
        float translationY = ScrollUtils.getFloat(ViewHelper.getTranslationY(screen)
                        + diffY,
                -maxScrollY, 0);
        MotionEvent e = MotionEvent.obtainNoHistory(ev);
        // The tracker gets a copy shifted by how far the screen has moved since the down event.
        // The copy is recycled, and the original event is not changed.
        e.offsetLocation(0, translationY - mBaseTranslationY);
        mVelocityTracker.addMovement(e);
        e.recycle();
        upView(translationY);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUpOrCancelMotionEvent(MotionEvent ev) {
        mScrolled = false;
        int yVelocity = 0;
        if (mVelocityTracker != null) {
            // The velocity is in pixels per second (a 1000 ms unit), capped at the platform's
            // maximum fling speed.
            mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
            yVelocity = (int) mVelocityTracker.getYVelocity(mActivePointerId);
        }
        mActivePointerId = -1;
        mScroller.forceFinished(true);
        int translationY = (int) ViewHelper.getTranslationY(screen);
        int maxY = 0;
        int minY = (int) -mImageViewHeight;
        // The fling starts from the current offset, with x fixed at 0 and y limited to the same
        // range as a drag.
        mScroller.fling(0, translationY, 0, yVelocity, 0, 0, minY, maxY);
        // The first step is posted rather than run here, so the fling advances one message-queue
        // turn at a time.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                updateLayout();
            }
        });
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

    /**
     * fling后的自动滚动效果
     */
    private void updateLayout() {
        // computeScrollOffset returns false once the fling is done, so needsUpdate stays false and
        // the chain of posts stops. An offset outside the range is clamped to the nearer edge
        // before being applied.
        boolean needsUpdate = false;
        float translationY = 0;

        if (mScroller.computeScrollOffset()) {
            translationY = mScroller.getCurrY();
            int maxScrollY = (int) mImageViewHeight;
            if (-maxScrollY <= translationY && translationY <= 0) {
                needsUpdate = true;
            } else if (translationY < -maxScrollY) {
                translationY = -maxScrollY;
                needsUpdate = true;
            } else if (0 < translationY) {
                translationY = 0;
                needsUpdate = true;
            }
        }

        if (needsUpdate) {
            upView(translationY);
            // Each step posts the next one, so the header keeps moving until the scroller finishes
            // or a new down event force-finishes it.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    updateLayout();
                }
            });
        }
    }

}
