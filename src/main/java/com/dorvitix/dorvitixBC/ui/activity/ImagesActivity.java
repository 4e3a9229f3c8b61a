/*
 * Shows a business's photos in a three-column grid and, on tap, in a swipeable zoomable gallery. A
 * popup makes a photo the cover or deletes it, and an album picker lets the user upload local
 * photos. A caller fills the static images list through Builder, Width and Start before launching.
 * initData moves that list into imageList, which the grid adapter, the pager adapter and
 * ContentManager all hold by reference, so each edit made after a server call shows in both views
 * once the adapters are notified. Uploads go through UploadFilesHelper, which sends each file from
 * a background thread, gathers the returned ids and hands them to addBusinessImage. Any successful
 * change sets isdirty, which back() turns into result code 2 for the launching screen.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.Image;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.params.BusinessImageDelParams;
import com.dorvitix.dorvitixBC.javabean.params.Restaurant.ModRestaurantParams;
import com.dorvitix.dorvitixBC.shop.javabean.BusinessUuidParams;
import com.dorvitix.dorvitixBC.ui.activity.zoom.ActivityZoomPicList;
import com.dorvitix.dorvitixBC.ui.activity.zoom.ExtendedViewPager;
import com.dorvitix.dorvitixBC.ui.activity.zoom.TouchImageView;
import com.dorvitix.dorvitixBC.ui.fragment.BaseFragment;
import com.dorvitix.dorvitixBC.ui.picAlbum.common.LocalImageHelper;
import com.dorvitix.dorvitixBC.ui.picAlbum.ui.LocalAlbum;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.CoverHelper;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.SHA1;
import com.dorvitix.dorvitixBC.utils.TimeTest;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Hosts the grid in recycleView and the gallery in gallery_fl; ContentManager keeps only one of
 * grid_linear and gallery_fl visible at a time.
 */
public class ImagesActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ImageView back;
    private TextView title;
    ImagesAdapter mAdapter;
    /**
     * Single backing list for the grid, the gallery pager and ContentManager; each remove, move or
     * append here has to be followed by the matching adapter notification to keep the RecyclerView
     * in step with its data.
     */
    private List<Image> imageList = new LinkedList<>();
    OptPopupWindow optPopupWindow;
    View root;
    FrameLayout upload_fl;
    private ContentManager contentManager;
    /**
     * Handles the title back button and the upload frame; other ids fall through with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_title_back:
                back();
                break;
            case R.id.upload_fl:
                openUploadUI();
                break;
        }
    }

    /**
     * Request code 2 is the one onActivityResult checks to pick up the album selection.
     */
    private void openUploadUI() {
        Intent intent = new Intent(ImagesActivity.this, LocalAlbum.class);
        startActivityForResult(intent, 2);
    }

    /**
     * While the gallery is visible, the back key returns to the grid instead of leaving, so two
     * presses are needed to exit from the gallery.
     */
    @Override
    public void onBackPressed() {
        if(!contentManager.isShow()){
            back();
        }else{
            contentManager.showGridList();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_images);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        back = (ImageView) findViewById(R.id.main_title_back);
        back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.main_title_txt);
        title.setText(R.string.photo_list);
        root = findViewById(R.id.root);
        upload_fl = (FrameLayout) findViewById(R.id.upload_fl);

        // Grid with three cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter keeps a reference to imageList, which is still empty here and is filled in
        // initData.
        mAdapter = new ImagesAdapter(context, imageList);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Drains the static hand-off list into imageList and clears it, so a later launch whose
     * width() call gets an empty list starts empty instead of showing these photos again.
     */
    @Override
    protected void initData() {
        this.imageList.addAll(images);
        images.clear();
        optPopupWindow = new OptPopupWindow(this, root);
        // ContentManager is built after imageList is filled, so its initial counter already reads,
        // for example, 1/5 for five photos.
        contentManager = new ContentManager(this, findViewById(R.id.grid_linear), findViewById(R.id.gallery_fl),
                imageList);
    }

    /**
     * Dereferences mAdapter, optPopupWindow and contentManager, so it relies on initView and
     * initData having created them first.
     */
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        // A tap on a cell opens the gallery at that index; a long press opens the cover/delete
        // popup for it.
        mAdapter.setOnItemClickListener(new ImagesAdapter.MyOnItemClickListener() {
            @Override
            public void onItemClick(View v,int position) {
                contentManager.showGallery(position);
            }
        });
        mAdapter.setOnItemLongClickListener(new ImagesAdapter.MyOnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v,int position) {
                openOptPopWindow(position);
            }
        });
        upload_fl.setOnClickListener(this);
        optPopupWindow.setOptClistenerListener(new OptPopupWindow.OptClistenerListener() {
            @Override
            public void coverChange(int position) {
                setCover(position);
            }

            @Override
            public void delChange(int position) {
                del(position);
            }
        });
        contentManager.setOnMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuClick(View v, int position) {
                openOptPopWindow(position);
            }
        });
    }

    /**
     * Stores the target index in the popup before showing it, because the popup's buttons report
     * that stored index back to setCover or del.
     */
    private void openOptPopWindow(int position) {
        optPopupWindow.setPosition(position);
        optPopupWindow.openUI();
    }

    /**
     * Becomes true after a successful delete, cover change or upload and is never reset here;
     * back() turns it into result code 2.
     */
    boolean isdirty = false;
    /**
     * Asks the server to delete the image at position and, on success, removes it locally and
     * returns to the grid.
     */
    public void del(final int position){
        //删除这张照片
        BusinessImageDelParams params = new BusinessImageDelParams();
        params.business_uuid = MyApplication.getUuid();
        Image image = imageList.get(position);
        params.images = image.getUuid();

        showLoadingDialog();
        NetManager.delBusinessImage(params, new NetClientHandler(this){
            @Override
            public void onSuccess(String response) {
                ToastUtils.show(ImagesActivity.this,R.string.public_success);
                // Removes by the index captured when the request was sent, so the list must not be
                // reordered while the request is pending.
                imageList.remove(position);
                mAdapter.notifyItemRemoved(position);
                isdirty = true;
                contentManager.showGridList();
                dismissLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ToastUtils.show(ImagesActivity.this,R.string.public_fail);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Makes the image at position the business cover on the server, then moves it to the front of
     * the list.
     */
    public void setCover(final int position){
        ModRestaurantParams params = new ModRestaurantParams();
        params.uuid = MyApplication.getUuid();
        params.cover = imageList.get(position).getUuid();

        showLoadingDialog();
        NetManager.postModRestaurant(params, new NetClientHandler(this){
            @Override
            public void onSuccess(String response) {
                ToastUtils.show(ImagesActivity.this,R.string.public_success);
                // Moves the item to index 0: for position 3 in [a, b, c, d] the list becomes [d,
                // a, b, c], and notifyItemMoved(3, 0) animates that single move.
                Image image = imageList.get(position);
                imageList.remove(position);
                imageList.add(0,image);
                mAdapter.notifyItemMoved(position,0);
                isdirty = true;
                contentManager.showGridList();
                dismissLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ToastUtils.show(ImagesActivity.this,R.string.public_fail);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Without isdirty the result is left unset, which an Activity reports as RESULT_CANCELED.
     */
    public void back(){
        if(isdirty){
            setResult(2);
        }
        finish();
    }

    /**
     * Only request code 2 from openUploadUI is handled; the LocalImageHelper singleton carries
     * both the OK flag and the checked items.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 2:
                if(LocalImageHelper.getInstance().isResultOk()){
                    // Resets the flag so a later return from the album without confirming is not
                    // taken as a new selection.
                    LocalImageHelper.getInstance().setResultOk(false);
                    // Copies the checked items because the singleton's list is cleared right
                    // after; uploadFiles turns the copy into its own path list before returning,
                    // so clearing helpers afterwards does not affect the upload.
                    List<LocalImageHelper.LocalFile> helpers = new LinkedList<>();
                    helpers.addAll(LocalImageHelper.getInstance().getCheckedItems());
                    //执行上传
                    uploadFiles(helpers);
                    helpers.clear();
                }
                // Clears the selection whether or not it was confirmed, so the album starts with
                // nothing checked next time.
                LocalImageHelper.getInstance().getCheckedItems().clear();//清空选中的图片
                break;
        }
    }

    /**
     * Collects the file paths and starts the upload; an empty selection does nothing and shows no
     * loading dialog.
     */
    private void uploadFiles(List<LocalImageHelper.LocalFile> helpers) {
        if(!CommonUtil.isEmpty(helpers)) {
            //上传图片
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < helpers.size(); i++) {
                paths.add(helpers.get(i).getPath());
            }
            showLoadingDialog();
            // The handler runs once the helper has counted the whole batch, receiving the distinct
            // ids the server returned.
            UploadFilesHelper.start(this, paths, new UploadFilesHelper.UploadHandler() {
                @Override
                public void onFinish(List<String> covers) {
                    BusinessImageDelParams params = new BusinessImageDelParams();
                    if (!CommonUtil.isEmpty(covers)) {
                        params.business_uuid = MyApplication.getUuid();
                        // Joins the ids with commas: ["a", "b", "c"] gives "a,b,c" once the
                        // trailing comma is dropped.
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String cover : covers) {
                            stringBuilder.append(cover).append(",");
                        }
                        if (stringBuilder.length() > 0) {
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        }
                        params.images = stringBuilder.toString();

                        addBusinessImage(params,covers);
                    }else{
                        // With no ids there is no second request, so the dialog has to be
                        // dismissed here.
                        dismissLoadingDialog();
                    }
                    LogPrint.iPrint(this,"upload_onFinish",imageList.toString());
                }
            });
        }
    }

    /**
     * Registers the uploaded ids with the business and, on success, appends one Image per id to
     * the end of the grid.
     */
    private void addBusinessImage(BusinessImageDelParams params, final List<String> covers) {
        NetManager.addBusinessImage(params, new NetClientHandler(this){
            @Override
            public void onSuccess(String response) {
                // Range bounds for the insert notification: with 5 images and 2 new ids, from is 5
                // and to is 7, so items 5 and 6 are announced.
                int from = imageList.size();
                for (String cover : covers) {
                    Image image = new Image();
                    image.setUuid(cover);
                    imageList.add(image);
                }
                int to = imageList.size();
                mAdapter.notifyItemRangeInserted(from,to-from);
                dismissLoadingDialog();
                isdirty = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Lets the gallery's menu icon hand its current page index to the activity, which opens the
     * same popup a long press does.
     */
    public interface OnMenuClickListener{
        public void onMenuClick(View v,int position);
    }

    /**
     * 内容管理器
     */
    public class ContentManager implements View.OnClickListener, ViewPager.OnPageChangeListener {

        /**
         * The grid and gallery containers toggled by showGridList and showGallery; the gallery's
         * child views are looked up with the activity's findViewById, so they must belong to the
         * activity layout.
         */
        private View gallery;
        private View grid;
        private Context context;
        /**
         * Same list object as the activity's imageList, so the counter and the pager see deletions
         * and moves without copying.
         */
        private List<Image> images;

        /**
         * Index of the page currently shown; starts at 0 and is updated by showGallery and
         * onPageSelected.
         */
        private int position;
        private TextView count;
        private ZoomPagerAdapter mAdapter;
        private ExtendedViewPager viewpager;
        private RelativeLayout headbar;
        private ActivityZoomPicList.TitleShowAndHidenManager titleManager;
        private RelativeLayout back;
        private ImageView menu_iv;
        public ContentManager(Context context, View grid, View gallery, List<Image> images) {
            this.gallery = gallery;
            this.grid = grid;
            this.context = context;
            this.images = images;
            init();
        }

        /**
         * Order matters: views are looked up first because the data step attaches the adapter to
         * them and the listener step sets their click handlers.
         */
        private void init() {
            initGalleryView();
            initGalleryData();
            initGalleryListener();
        }

        /**
         * Uses isShown, which is true only when the gallery and all its ancestors are visible.
         */
        private boolean isShow() {
            return gallery.isShown();
        }

        private void initGalleryView() {
            viewpager = (ExtendedViewPager) findViewById(R.id.viewpager);
            back = (RelativeLayout) findViewById(R.id.back_rl);
            headbar = (RelativeLayout) findViewById(R.id.album_item_header_bar);
            count = (TextView) findViewById(R.id.count);
            menu_iv = (ImageView) findViewById(R.id.menu_iv);
        }

        private void initGalleryData() {
            mAdapter = new ZoomPagerAdapter(context);
            // titleManager toggles the header bar on taps; its behaviour lives in
            // ActivityZoomPicList.
            titleManager = new ActivityZoomPicList.TitleShowAndHidenManager(headbar);
            mAdapter.setImages(images);
            viewpager.setAdapter(mAdapter);
            viewpager.setOnPageChangeListener(this);
            // position is still 0 here, so the counter shows 1/N for N images.
            setCount(position);
        }

        private void initGalleryListener() {
            back.setOnClickListener(this);
            headbar.setOnClickListener(this);
            menu_iv.setOnClickListener(this);
        }

        /**
         * The isShown check skips redundant visibility changes when the grid is already showing.
         */
        public void showGridList() {
            if (!grid.isShown()) {
                grid.setVisibility(View.VISIBLE);
                gallery.setVisibility(View.GONE);
            }
        }

        /**
         * Opens the gallery at position, refreshing the pager first so its pages reflect any
         * deletes or moves made since it was last shown.
         */
        public void showGallery(int position) {
            this.position = position;

            if (!gallery.isShown()) {
                gallery.setVisibility(View.VISIBLE);
                grid.setVisibility(View.GONE);
            }
            // TimeTest start and end bracket the refresh and jump to measure them under the tag
            // currentItem.
            TimeTest.start();
            // Because ZoomPagerAdapter returns POSITION_NONE, this rebuilds every page rather than
            // reusing stale ones.
            mAdapter.notifyDataSetChanged();
            // false jumps straight to the page with no scroll animation from the previous index.
            viewpager.setCurrentItem(position, false);
            LogPrint.iPrint(this,"currentItem","position= "+position);
            TimeTest.end("currentItem");
        }

        /**
         * Counter is 1-based: index 2 in a list of 5 shows 3/5.
         */
        private void setCount(int position) {
            count.setText((position + 1) + "/" + images.size());
        }

        /**
         * A tap on the header bar lets titleManager toggle it, the back area returns to the grid,
         * and the menu icon forwards the current index.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.album_item_header_bar:
                    titleManager.onSingleTap();
                    break;
                case R.id.back_rl:
                    showGridList();
                    break;
                case R.id.menu_iv:
                    if(onMenuClickListener!=null){
                        onMenuClickListener.onMenuClick(v,position);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Keeps position within the list with the modulo, then updates the counter and reveals the
         * header bar again.
         */
        @Override
        public void onPageSelected(int position) {
            this.position = position % images.size();
            setCount(this.position);
            titleManager.showTitleBar();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
        OnMenuClickListener onMenuClickListener;

        public OnMenuClickListener getOnMenuClickListener() {
            return onMenuClickListener;
        }

        public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
            this.onMenuClickListener = onMenuClickListener;
        }
    }

    /**
     * Pager adapter for the full-screen gallery; it holds the list given to setImages by reference
     * and builds each page fresh.
     */
    public static class ZoomPagerAdapter extends PagerAdapter {
        private Context context;
        private List<Image> images;

        public ZoomPagerAdapter(Context context) {
            this.context = context;
        }

        public void setImages(List<Image> images) {
            this.images = images;
        }

        @Override
        public int getCount() {

            // A null or empty list yields no pages.
            return CommonUtil.isEmpty(images) ? 0 : images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            // pos stays 0 if the list is empty; otherwise the modulo maps the page index into the
            // list.
            int pos = 0;
            if (!CommonUtil.isEmpty(images)) pos = position % images.size();
            View view = LayoutInflater.from(context).inflate(R.layout.zoomimageview, viewGroup, false);
            final LinearLayout loading = (LinearLayout) view.findViewById(R.id.loading_view);

            TouchImageView imageView = (TouchImageView) view.findViewById(R.id.imageView);

            String url = null;
            if (!CommonUtil.isEmpty(images)) {
                // The image id becomes a URL through the image's own load strategy when it has
                // one, otherwise through CoverHelper.
                url = images.get(pos).getUuid();

                if(images.get(pos).getLoadStrategy()!=null){
                    url = images.get(pos).getLoadStrategy().getImageUrl(url);
                }else{
                    url = CoverHelper.getCoverString(url);
                }
            }

            if(!CommonUtil.isEmpty(url)) {
                // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory; the
                // loading overlay is hidden only after a successful load, and the error drawable
                // is shown on failure.
                Picasso.with(context).load(url).placeholder(R.drawable.default_sm).config(Bitmap.Config.RGB_565).error(R.drawable.default_sm).into(imageView, new com.squareup.picasso.Callback(){
                    @Override
                    public void onSuccess() {
                        loading.setVisibility(View.GONE);
                    }
                    @Override
                    public void onError() {
                    }
                });
            }else{
                // With no URL the default drawable is loaded into the same view.
                Picasso.with(context).load(R.drawable.default_sm).config(Bitmap.Config.RGB_565).into(imageView);
            }
            // The page must be added to the container here; destroyItem removes it again.
            viewGroup.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE marks every page as changed, so notifyDataSetChanged recreates all pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * Full-screen popup with set-cover, delete and cancel actions, usable from an activity or a
     * fragment; it reports the stored position through OptClistenerListener.
     */
    public static class OptPopupWindow extends PopupWindow{
        BaseActivity activity;
        BaseFragment fragment;
        View root;
        /**
         * -1 means no target; both action buttons skip the callback until setPosition gives an
         * index of 0 or more.
         */
        int position = -1;
        public OptPopupWindow(BaseActivity context,View root) {
            this.activity = context;
            this.root = root;
            init();
        }
        public OptPopupWindow(BaseFragment fragment,View root) {
            this.fragment = fragment;
            this.root = root;
            init();
        }
        /**
         * Prefers the activity; with only a fragment it returns the fragment's context, and null
         * if neither is set.
         */
        public Context getContext(){
            Context context = null;
            if (activity != null) {
                context = activity;
            } else if (fragment != null) {
                context = fragment.getContext();
            }
            return context;
        }
        /**
         * Called from each constructor after activity or fragment is assigned, because inflating
         * the layout needs getContext.
         */
        private void init(){
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A non-null transparent background, together with outside touch and focus, lets a tap
            // outside or the back key dismiss the window.
            setBackgroundDrawable(new ColorDrawable(0));
            setOutsideTouchable(true);
            setFocusable(true);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.opt_open, null);

            view.findViewById(R.id.pic_setCover).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each action button dismisses the popup whether or not a listener or a valid
                    // position is present.
                    if(optClistenerListener!= null && position >=0){
                        optClistenerListener.coverChange(position);
                    }
                    dismiss();
                }
            });
            view.findViewById(R.id.pic_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(optClistenerListener!= null && position >=0){
                        optClistenerListener.delChange(position);
                    }
                    dismiss();
                }
            });
            view.findViewById(R.id.pic_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            setContentView(view);
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Centres the full-screen window over root's window.
         */
        public void openUI(){
            showAtLocation(root,Gravity.CENTER,0,0);
        }
        public interface OptClistenerListener{
            public void coverChange(int position);
            public void delChange(int position);
        }

        OptClistenerListener optClistenerListener;

        public OptClistenerListener getOptClistenerListener() {
            return optClistenerListener;
        }

        public void setOptClistenerListener(OptClistenerListener optClistenerListener) {
            this.optClistenerListener = optClistenerListener;
        }
    }

    /**
     * Grid adapter; it holds the activity's list by reference and loads each cell through a Fresco
     * SimpleDraweeView.
     */
    public static class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.MyViewHolder> {

        List<Image> images = null;
        Context context = null;
        public ImagesAdapter(Context context, List<Image> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_images, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Uses the size-400 cover URL variant from CoverHelper for grid cells.
            String url = CoverHelper.getCoverString_400(images.get(position).getUuid());
            LogPrint.iPrint(this,"imagesActivity_photo_url",url);
            if(!CommonUtil.isEmpty(url)){
                holder.iv.setImageURI(Uri.parse(url));
            }else{
                holder.iv.setImageURI(Uri.parse("res://drawable/" + R.drawable.default_sm));
            }
        }

        @Override
        public int getItemCount() {
            int ret = 0;
            if(!CommonUtil.isEmpty(images)) ret = images.size();
            return ret;
        }

        /**
         * Click and long click are set on the image view, not the whole cell, and report the
         * holder's position to the adapter's listeners.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            SimpleDraweeView iv ;
            public MyViewHolder(View itemView) {
                super(itemView);
                iv  = ((SimpleDraweeView) itemView.findViewById(R.id.iv));
                iv.setOnClickListener(this);
                iv.setOnLongClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(v,getPosition());
                }
            }

            @Override
            public boolean onLongClick(View v) {
                // Returns true only when a listener handled the long press; otherwise the press is
                // not consumed and a normal click can follow.
                boolean ret = false;
                if(onItemLongClickListener!=null){
                    onItemLongClickListener.onItemLongClick(v,getPosition());
                    ret = true;
                }
                return ret;
            }
        }
        public interface MyOnItemClickListener{
            public void onItemClick(View v,int position);
        }
        MyOnItemClickListener onItemClickListener;
        public interface MyOnItemLongClickListener{
            public void onItemLongClick(View v,int position);
        }
        MyOnItemLongClickListener onItemLongClickListener;

        public MyOnItemLongClickListener getOnItemLongClickListener() {
            return onItemLongClickListener;
        }

        public void setOnItemLongClickListener(MyOnItemLongClickListener onItemLongClickListener) {
            this.onItemLongClickListener = onItemLongClickListener;
        }

        public MyOnItemClickListener getOnItemClickListener() {
            return onItemClickListener;
        }

        public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * Start of the launch chain Builder.from(context).width(list), followed by start or one of the
     * for-result methods.
     */
    public static class Builder{
        public static Width from(Context context){
            return new Width(context);
        }
    }

    public static class Width{
        private Context context;
        public Width(Context context){
            this.context = context;
        }
        /**
         * Replaces the static hand-off list only when params has items; a null or empty list
         * leaves whatever it already holds.
         */
        public Start width(List<Image> params){
            if(!CommonUtil.isEmpty(params)){
                images.clear();
                images.addAll(params);
            }
            return new Start(this.context);
        }
    }
    /**
     * Static hand-off between the launcher and the activity; initData copies and clears it, so it
     * must be filled before the activity is created.
     */
    public static List<Image> images = new LinkedList<>();

    public static class Start{
        private Fragment fragment;
        private Activity activity;
        private Context context;
        public Start(Context context){
            this.context = context;
        }

        /**
         * Plain launch; the caller gets no result, so isdirty reaches a caller only through the
         * for-result methods.
         */
        public void start(){
            Intent intent = new Intent(context,ImagesActivity.class);
            context.startActivity(intent);
        }

        /**
         * Starts from the fragment, so the result goes to that fragment's onActivityResult with
         * reqCode.
         */
        public void startForResult(Fragment fragment, int reqCode){
            Intent intent = new Intent(context,ImagesActivity.class);
            fragment.startActivityForResult(intent,reqCode);
        }
        /**
         * Builds the intent from the given activity rather than the stored context.
         */
        public void sttartForResult(Activity activity, int reqCode){
            Intent intent = new Intent(activity,ImagesActivity.class);
            activity.startActivityForResult(intent,reqCode);
        }
    }

    /**
     * One response handler shared by every file in a batch: each successful response adds the
     * returned id and bumps size, each onFinish bumps failSize, and check fires the UploadHandler
     * when the counts reach the target.
     */
    public static class UploadFilesHelper extends NetClientHandler{
        UploadHandler handler;
        int size = 0;
        int failSize = 0;
        int maxCount = 0;
        List<String> covers = new LinkedList<>();
        /**
         * Does nothing, and never calls handler, for a null or empty list; otherwise the uploads
         * are issued one after another from a new thread.
         */
        public static void start(Context context,final List<String> list, UploadHandler handler){
            if(!CommonUtil.isEmpty(list)) {
                final UploadFilesHelper helper = new UploadFilesHelper(context);
                helper.setHandler(handler);
                // maxCount is twice the file count; with 3 files it is 6, and check delivers once
                // size reaches 6 minus failSize, that is once successes plus onFinish calls add up
                // to 6.
                helper.maxCount = list.size() * 2;
                BusinessUuidParams params = new BusinessUuidParams();
                params.business_uuid = MyApplication.getUuid();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < list.size(); i++) {
                            NetManager.uploadFile_v2(list.get(i), helper, true);
                        }
                    }
                }).start();

            }
        }

        /**
         * Builds a name of IMG_ followed by date, time and milliseconds, ending in .jpg.
         */
        private String getFileName(){
            Date date = new Date(System.currentTimeMillis()); //系统当前时间
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "'IMG'_yyyyMMdd_HHmmss_SSS");
            return dateFormat.format(date) + ".jpg";
        }


        /**
         * Returns a path in the external cache directory named by the SHA-1 of the source path, so
         * the same source always maps to the same cache file.
         */
        public static String getUploadCacheDir(Context context, File file) {
            File dir = context.getExternalCacheDir();
            File ret = new File(dir,  SHA1.encode_sha1(file.getAbsolutePath()));

            String path = "";
            try {
                // createNewFile returns false when the file already exists, so it is deleted and
                // recreated empty; on an IOException the empty path is returned.
                if(!ret.createNewFile()){
                    ret.delete();
                    ret.createNewFile();
                }
                path = ret.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            LogPrint.iPrint(null, "cache_filedir", file.getName() + "=" + path);
            return path;
        }

        @Override
        public void onSuccess(String response) {
            addCover(response);

            setInSize();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // After release sets handler to null, later onFinish calls neither count nor trigger
            // delivery.
            if (!CommonUtil.isEmpty(handler)) {
                failSize++;
                check();
            }
        }

        /**
         * Removes duplicate ids while keeping first-seen order, e.g. [x, y, x] becomes [x, y],
         * then delivers and resets.
         */
        private void check(){
            if(size >=maxCount - failSize){
                if(!CommonUtil.isEmpty(handler)) {
                    List<String> c = new LinkedList<String>();
                    for (String s : covers) {
                        if(!c.contains(s)) {
                            c.add(s);
                        }
                    }
                    handler.onFinish(c);
                    release();
                }
            }
        }
        /**
         * Resetting the counters and dropping the handler makes the batch deliver at most once.
         */
        private void release(){
            size = 0;
            maxCount = 0;
            failSize = 0;
            covers.clear();
            handler = null;
        }

        private void setInSize(){
            size++;
            check();
        }
        private UploadFilesHelper(Context context) {
            super(context);

        }

        /**
         * Both add methods lock the helper so that additions to covers do not interleave.
         */
        private synchronized void addCovers(List<String> list){
            if(!CommonUtil.isEmpty(list)){
                covers.addAll(list);
            }
        }
        private synchronized void addCover(String uuid){
            if(!CommonUtil.isEmpty(uuid)){
                covers.add(uuid);
            }
        }

        public UploadHandler getHandler() {
            return handler;
        }

        public void setHandler(UploadHandler handler) {
            this.handler = handler;
        }

        /**
         * Receives the de-duplicated ids once the batch completes.
         */
        public interface  UploadHandler{
            public void onFinish(List<String> covers);
        }
    }
}
