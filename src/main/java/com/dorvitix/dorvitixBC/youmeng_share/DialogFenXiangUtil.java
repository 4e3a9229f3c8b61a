/*
 * Shows a bottom share panel that slides in, and shares a title, text and link through Umeng to
 * WeChat, Facebook or Twitter. Callers construct it with an Activity, call setShareContent, then
 * showDialog; the share fields are read only when a platform button is tapped. Each button and a
 * tap on the dialog's root view play a 500 ms slide-out whose end dismisses the dialog.
 * dismissDialog and isShow tolerate a dialog that was never created.
 */
package com.dorvitix.dorvitixBC.youmeng_share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.dorvitix.dorvitixBC.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class DialogFenXiangUtil implements View.OnClickListener {

    private Dialog mDialog;
    /**
     * Logo bitmap decoded once in the constructor and attached only to WeChat shares.
     */
    private UMImage localImage;
    private Activity mActivity;
    /**
     * Holds whichever slide ran last: the slide-in from showDialog or the slide-out from
     * exitAnimtion.
     */
    private TranslateAnimation myAnimation_Translate;
    private LinearLayout mPanelLayout;
    private String content;
    private String title;
    private String imageUrl;
    private String url;

    public DialogFenXiangUtil(Activity activity) {
        mActivity = activity;
        localImage = new UMImage(mActivity, BitmapFactory
                .decodeResource(mActivity.getResources(), R.drawable.logo_icon));
    }

    public void showDialog(Context context) {
        // Starts 500 px below its final place and moves up over 500 ms, so the panel enters from
        // the bottom.
        myAnimation_Translate = new TranslateAnimation(0.0f, 0.0f, 500.0f, 0.0f);
        myAnimation_Translate.setDuration(500);

        mDialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.custom_board, null);
        view.findViewById(R.id.weichat).setOnClickListener(this);
        view.findViewById(R.id.facebook).setOnClickListener(this);
        view.findViewById(R.id.twitter).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);

        //对线性布局设置进入动画
        mPanelLayout = (LinearLayout) view.findViewById(R.id.rl01);
        mPanelLayout.setAnimation(myAnimation_Translate);
        mDialog.show();
        mDialog.setContentView(view);
        dialogOperation(mDialog);
        // With cancelling disabled, Back and outside touches do not close the dialog; it closes
        // only through exitAnimtion or dismissDialog.
        mDialog.setCancelable(false);
        // Taps on the root view outside the buttons also slide the panel out, giving a
        // tap-to-close area.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitAnimtion();
            }
        });

    }

    private void dialogOperation(final Dialog dialog) {
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        /****** 设定弹出框的宽度 *******/
        WindowManager wm = mActivity.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams mlayoutParams = dialog.getWindow().getAttributes();
        // Integer division rounds the screen width down to a multiple of ten, e.g. 1083 becomes
        // 1080, so the dialog spans nearly the full width.
        mlayoutParams.width = (width / 10) * 10;
        dialog.getWindow().setAttributes(mlayoutParams);
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

    }

    public boolean isShow() {

        return mDialog != null ? mDialog.isShowing() : false;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weichat:
                // WeChat is the only target given the logo image; it also gets the link, title and
                // text from setShareContent.
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).withTargetUrl(url)
                        .withMedia(localImage)
                        .withTitle(title)
                        .withText(content).share();
                exitAnimtion();
                break;
            case R.id.facebook:

                share(SHARE_MEDIA.FACEBOOK);
                exitAnimtion();
                break;
            case R.id.twitter:

                // Twitter receives only the link, sent as the post text.
                new ShareAction(mActivity).setCallback(umShareListener).setPlatform(SHARE_MEDIA.TWITTER)
                        .withText(url).share();
                exitAnimtion();
                break;

            case R.id.btn_cancel:
                // Cancel then falls through to default, which does nothing more.
                exitAnimtion();
            default:
                break;
        }
    }

    private void exitAnimtion() {
        // Mirrors the slide-in by moving the panel 500 px down over 500 ms; the dialog is
        // dismissed only at the animation's end, and mPanelLayout must already be set by
        // showDialog.
        myAnimation_Translate = new TranslateAnimation(0.0f, 0.0f, 0.0f, 500.0f);
        myAnimation_Translate.setDuration(500);
        mPanelLayout.startAnimation(myAnimation_Translate);
        myAnimation_Translate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissDialog();
            }
        });
    }

    /**
     * 设置分享的标题和内容
     */
    public void setShareContent(String title, String content, String imageurl, String url) {
        // Values are only stored and read at the next button tap, so calling this after showDialog
        // still takes effect.
        this.content = content;
        this.title = title;
        this.url = url;
        this.imageUrl = imageurl;
    }

    private void share(SHARE_MEDIA media) {
        if (media == SHARE_MEDIA.FACEBOOK) {
            // Config.isIntentShareFB is a static Umeng setting, so it stays off for later Facebook
            // shares in this process.
            Config.isIntentShareFB = false;
        }
        new ShareAction(mActivity).setPlatform(media)
                .setCallback(umShareListener)
                .withTargetUrl(url).withTitle(title)
                .withText(content)
                .share();
    }

    /**
     * All three callbacks are empty, so success, failure and cancel of a share are not reported
     * anywhere.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
}
