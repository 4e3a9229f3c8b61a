/*
 * Base activity that wraps each subclass layout in a shared toolbar, applies the saved app
 * language, and keeps activity bookkeeping and analytics in step with the lifecycle. onCreate
 * locks portrait, hides the window title and registers the activity with AppManager; onDestroy
 * removes it again. The one-argument setContentView builds the layout through ToolBarHelper,
 * exposes toolbar, txt_title and img_right to subclasses as public fields, and then resolves the
 * language. Resolving the language updates the resources configuration, stores the choice and
 * initializes PublicDataHelper. The class also offers a reusable loading dialog, and both the home
 * button and the menu key close the activity.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.BuildConfig;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.shop2.helper.ToolBarHelper;
import com.dorvitix.dorvitixBC.ui.widget.customview.DefaultLoadingDailog;
import com.dorvitix.dorvitixBC.utils.AppManager;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.PreferenceUtil;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public abstract  class ToolBarActivity extends AppCompatActivity{

    public static final String LANGUAGE = "language";

    /**
     * These are the two-letter codes that switchLanguage compares against. CN resolves to zh, so
     * any stored or system value of zh selects simplified Chinese.
     */
    public static final String EN = Locale.ENGLISH.getLanguage();
    public static final String DE = Locale.GERMAN.getLanguage();
    public static final String FR = Locale.FRENCH.getLanguage();
    public static final String CN = Locale.SIMPLIFIED_CHINESE.getLanguage();


    private ToolBarHelper mToolBarHelper;
    public Toolbar toolbar;
    public TextView txt_title;
    public ImageView img_right;
    private DefaultLoadingDailog loadingDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, which is why it comes ahead of
        // super.onCreate and the subclass's setContentView call.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏显示
        AppManager.getAppManager().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(final int layoutResID) {
        // The helper combines the toolbar with the given layout, and the getters below return
        // views from that combined tree.
        mToolBarHelper = new ToolBarHelper(this, layoutResID);
        toolbar = mToolBarHelper.getToolBar();
        txt_title = mToolBarHelper.getmTxtTitle();//标题
        img_right = mToolBarHelper.getmImgRight();//图片
        // Every screen that uses this overload gets the save icon on img_right; each subclass
        // still decides whether it is visible.
        img_right.setImageResource(R.drawable.icon_save);
        // This calls the View overload inherited from AppCompatActivity, not this method again.
        setContentView(mToolBarHelper.getContentView());
        setSupportActionBar(toolbar);
        onCreateCustomToolBar(toolbar);
        // The language is applied on each call, after the views exist. The two-argument overload
        // below skips this step and leaves txt_title and img_right unassigned.
        initLanuage();
    }

    public void setContentView(final int layoutResID,String title) {
        mToolBarHelper = new ToolBarHelper(this, layoutResID);
        toolbar = mToolBarHelper.getToolBar();
        setContentView(mToolBarHelper.getContentView());
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        onCreateCustomToolBar(toolbar);

    }

    private void initLanuage(){
        PreferenceUtil.init(this);
        // An empty stored value means no explicit choice has been made, so the system locale's
        // language is used instead. switchLanguage then saves it, and later starts read it from
        // preferences.
        String lan = PreferenceUtil.getString(LANGUAGE, "");
        if (CommonUtil.isEmpty(lan)) {
            lan = getResources().getConfiguration().locale.getLanguage();
            if (BuildConfig.DEBUG){
                LogPrint.iPrint(null, "default_language", lan + "/" + Locale.getDefault());
            }
        }
        String local_lan = switchLanguage(lan);
        PublicDataHelper publicDataHelper = new PublicDataHelper(this);
        publicDataHelper.init(local_lan);
    }

    /**
     * Maps a language code to a locale and falls back to English for anything other than de, fr or
     * zh. It returns the tag stored under _i18n_. For example, zh gives zh_CN, while ja gives
     * en_US and saves en as the preference.
     */
    protected String switchLanguage(String language) {
        Resources resources = getResources(); // 获得res资源对象
        Configuration config = resources.getConfiguration(); // 获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics(); // 获得屏幕参数：主要是分辨率，像素等。
        String lan;

        if (language.equals(DE)) {
            config.locale = Locale.GERMAN;
            lan = "de";
        } else if (language.equals(FR)) {
            config.locale = Locale.FRENCH;
            lan = "fr";
        } else if (language.equals(CN)) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
            lan = "zh_CN";
        } else {
            language = EN;
            config.locale = Locale.ENGLISH;
            lan = "en_US";
        }

        // Resources loaded after this call use the new locale; views that are already inflated
        // keep their current text.
        resources.updateConfiguration(config, dm);

        PreferenceUtil.commitString(LANGUAGE, language);
        MyApplication.updataSharePrefsData("_i18n_", lan);
        return lan;
    }

    public void onCreateCustomToolBar(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume and pause are paired here, so every subclass reports them without extra
        // code.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The dialog is created lazily and reused. Calling this while it is already showing only
     * resets the message.
     */
    public void showLoadingDialog(){
        if (loadingDailog == null) {
            loadingDailog = new DefaultLoadingDailog(this, R.style.dialog);
        }
        loadingDailog.setMessage(R.string.loading);
        if (!loadingDailog.isShowing()){
            loadingDailog.show();
        }
    }
    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void dismissLoadingDialog(){
        if (loadingDailog != null) {
            if (loadingDailog.isShowing()) {
                loadingDailog.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {//菜单键关闭页面
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the AppManager list that onCreate added it to.
        AppManager.getAppManager().finishActivity(this);
    }


}
