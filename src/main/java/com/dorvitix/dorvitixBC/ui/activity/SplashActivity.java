/*
 * Shows a splash image and makes sure a device id is stored, then after two seconds goes to the
 * login screen or the main screen. The device id is generated only when none is stored, and is
 * saved so later launches reuse it. Routing goes to the main screen only when the user is logged
 * in and stored business data exists. A Handler field maps two message codes to showing and hiding
 * a progress dialog.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.utils.BitmapUtils;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.GenDeviceid;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.PreferenceUtil;

public class SplashActivity extends BaseActivity {

    final int INIT_START = 10;
    final int INIT_END = 11;

    ImageView splash_img;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_splash);
        // init runs before the delayed routing is scheduled, so the device id is stored before
        // openMainUI runs.
        init();
        splash_img = (ImageView) findViewById(R.id.splash_img);
        setBackImage();

        //延迟2秒执行
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openMainUI();
            }
        }, 2 * 1000);

    }
    private void setBackImage(){
        splash_img.setImageBitmap(BitmapUtils.getDefaultLocalRestaurant(this, R.drawable.splash));
    }

    /**
     * 进入时完成初始化工作
     */
    private void init(){
        //获取设备唯一ID
        GenDeviceid.GenIdFactory genIdFactory = new GenDeviceid.GenIdFactory(SplashActivity.this);
        // The factory is created on every launch, but genId is called only when no id is stored
        // yet.
        String deviceId = PreferenceUtil.getString_version("genIdFactory_device_id", "");
        if(CommonUtil.isEmpty(deviceId)){
            deviceId = genIdFactory.genId();
            PreferenceUtil.commitString_version("genIdFactory_device_id", deviceId);
        }
    }
    private void openMainUI(){
        // Not logged in, or logged in with no stored business data, both lead to login.
        if(!MyApplication.isLogin()){
            LoginHelper.toLogin(this);
        }else{
            String jsr = LoginHelper.loadBusinessMine();
            if(!CommonUtil.isEmpty(jsr)) {
                LoginHelper.toMainUI(this,jsr);
            }else{
                LoginHelper.toLogin(this);
            }
        }

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {

    }

    /**
     * INIT_START shows a loading progress dialog, INIT_END hides it, and any other message code is
     * ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case INIT_START:
                    showPDialog(getString(R.string.loading));
                    break;
                case INIT_END:
                    hidePDialog();
                    break;
            }
        }
    };

}
