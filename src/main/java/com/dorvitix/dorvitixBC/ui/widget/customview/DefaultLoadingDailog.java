/*
 * A loading dialog with a frame-animated image and a message line. The animation runs only while
 * the dialog window has focus. show records the time the dialog appears, and dismissDely uses that
 * time to keep the dialog up for at least 800 ms, waiting out any remainder before it dismisses.
 */
package com.dorvitix.dorvitixBC.ui.widget.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;

/**
 * 包含加载动画和文字样式的DiaLogDialog
 */
public class DefaultLoadingDailog extends Dialog {
    /**
     * Minimum time on screen in milliseconds, measured from show().
     */
    private static final long DELAY_TIME = 800;

    ImageView iv;
    TextView msg;

    private long start_time;
    public String msg_txt = "";


    public DefaultLoadingDailog(Context context) {
        // Theme 0 lets Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public DefaultLoadingDailog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected DefaultLoadingDailog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.merge_loading);
        iv = (ImageView) findViewById(R.id.iv);
        msg = (TextView) findViewById(R.id.tipTextView);
        // Field initializers have run by now, so the text starts empty until setMessage is called.
        msg.setText(msg_txt);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Applies the centred gravity to the window at once.
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (iv != null) {
            // The iv background must be an AnimationDrawable, such as an animation-list; any other
            // drawable throws ClassCastException here.
            AnimationDrawable ad = (AnimationDrawable) iv.getBackground();
            if (hasFocus) {
                ad.start();
            } else {
                ad.stop();
            }
        }
    }

    public void setMessage(String title) {
        msg_txt = title;
        // msg is always bound in the constructor, so this can be called before or after show().
        msg.setText(msg_txt);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }

    @Override
    public void show() {
        super.show();
        // Recorded after super.show(), so the timer starts once the dialog is actually showing.
        start_time = System.currentTimeMillis();
    }

    /**
     * 控制动画至少显示的时间,防止等待框闪晃
     */
    public void dismissDely() {
        // A dialog that is not showing is left alone. Example: dismissed 300 ms after show, the
        // dismiss is posted to run 500 ms later; at 900 ms it closes at once.
        if (isShowing()) {
            long end_time = System.currentTimeMillis();
            long del = end_time - start_time;
            if (del >= DELAY_TIME) {
                super.dismiss();
            } else {
                // new Handler() binds to the calling thread's Looper, so this must be called from
                // a thread that has one, normally the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DefaultLoadingDailog.super.dismiss();
                    }
                }, DELAY_TIME - del);
            }
        }
    }
}
