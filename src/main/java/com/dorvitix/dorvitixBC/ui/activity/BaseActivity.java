/*
 * Abstract base for the app's screens. onCreate sets a title-less portrait window, registers the
 * activity with AppManager and applies the stored language. It then calls the subclass hooks
 * initView, initData and setListener, in that order, and notifies the push agent. The class also
 * offers language preference helpers, a reusable progress dialog and a loading dialog, and an
 * optional right-swipe gesture that closes the screen or runs a posted Runnable. onDestroy removes
 * the activity from AppManager again.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.content.pm.ActivityInfo;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.BuildConfig;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.params.PullicDataParams;
import com.dorvitix.dorvitixBC.ui.widget.customview.DefaultLoadingDailog;
import com.dorvitix.dorvitixBC.ui.widget.customview.ShowMsgDialog;
import com.dorvitix.dorvitixBC.utils.AppManager;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.PreferenceUtil;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;
import com.umeng.message.PushAgent;

import java.util.Locale;

public abstract class BaseActivity extends FragmentActivity {

	
	private ProgressDialog pd;
	public ShowMsgDialog showMsgDialog;
	public static final int ERR = 3;
	public static final int OK = 2;
	public static final int OK_ALL = 4;

	public static final String LANGUAGE = "language";
	/**
	 * These hold the bare language codes from Locale, for example "en" and "zh"; they are what is
	 * stored under LANGUAGE.
	 */
	public static final String EN = Locale.ENGLISH.getLanguage();
	public static final String DE = Locale.GERMAN.getLanguage();
	public static final String FR = Locale.FRENCH.getLanguage();
	public static final String CN = Locale.SIMPLIFIED_CHINESE.getLanguage();
	public static final String DefaultLanguage = Locale.ENGLISH.getLanguage();


	PullicDataParams publicDataParams;

	Resources res;
	public Context context;

	protected abstract void setListener();

	protected abstract void initView();

	protected abstract void initData();
	
	private DefaultLoadingDailog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The window feature is requested before super.onCreate, and before any subclass calls
		// setContentView in initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		
		AppManager.getAppManager().addActivity(this);
        showMsgDialog = new ShowMsgDialog(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		}


		// The language is applied after super.onCreate but before doCreate, so layouts inflated in
		// initView already use the chosen locale.
		super.onCreate(savedInstanceState);
		initLanuage();

		context = this;
		res = getResources();
		
		initBarTint();
		initGesture();
		doCreate();

		PushAgent.getInstance(context).onAppStart();
	}


	private void initLanuage() {
		PreferenceUtil.init(this);
		// With no stored choice, the language of the current resource configuration is used
		// instead.
		String lan = PreferenceUtil.getString(LANGUAGE,"");
		if(CommonUtil.isEmpty(lan)){
			lan = getResources().getConfiguration().locale.getLanguage();
			if(BuildConfig.DEBUG) {
				LogPrint.iPrint(null, "default_language", lan + "/" + Locale.getDefault());
			}
		}

		String local_lan = switchLanguage(lan);



		new PublicDataHelper(this).init(local_lan);//公共数据
	}
	/**
	 * Sets the resource locale for the given language code, stores the normalized code under
	 * LANGUAGE, and returns a region-style code that is also saved as "_i18n_". For example, "zh"
	 * gives SIMPLIFIED_CHINESE and "zh_CN". Any code other than de, fr or zh, such as "ja", falls
	 * back to English, returns "en_US" and stores "en".
	 */
	protected String switchLanguage(String language){
		Resources resources = getResources(); // 获得res资源对象
		Configuration config = resources.getConfiguration(); // 获得设置对象
		DisplayMetrics dm = resources.getDisplayMetrics(); // 获得屏幕参数：主要是分辨率，像素等。
		String lan;
		if(language.equals(DE)){
			config.locale = Locale.GERMAN;
			lan = "de";
		}else if(language.equals(FR)){
			config.locale = Locale.FRENCH;
			lan = "fr";
		}else if(language.equals(CN)){
			config.locale = Locale.SIMPLIFIED_CHINESE;
			lan = "zh_CN";
		}else {
			config.locale = Locale.ENGLISH;
			lan = "en_US";
			language = EN;
		}
		resources.updateConfiguration(config, dm);

		PreferenceUtil.commitString(LANGUAGE,language);

		MyApplication.updataSharePrefsData("_i18n_",lan);
		return lan;
	}

	/**
	 * Maps the stored language to a position: zh gives 0, en 1, de 2 and fr 3. An unset or unknown
	 * value gives 0, because the default is CN.
	 */
	public static int getLanguage(){
		String lan = PreferenceUtil.getString(LANGUAGE,CN);
		int pos = 0;
		if(EN.equals(lan)){
			pos = 1;
		}else if(DE.equals(lan)){
			pos = 2;
		}else if(FR.equals(lan)){
			pos = 3;
		}
		return pos;
	}
	/**
	 * This is the inverse of getLanguage. A position outside 0..3 leaves the preference unchanged.
	 * The choice is only stored here; it takes effect when initLanuage next runs in some
	 * activity's onCreate.
	 */
	public static void setLanguage(int pos){
		switch (pos){
			case 0:
				PreferenceUtil.commitString(LANGUAGE,CN);
				break;
			case 1:
				PreferenceUtil.commitString(LANGUAGE,EN);
				break;
			case 2:
				PreferenceUtil.commitString(LANGUAGE,DE);
				break;
			case 3:
				PreferenceUtil.commitString(LANGUAGE,FR);
				break;
		}

	}

	private void initBarTint(){
	}

	private void initGesture() {
		// The detector is always built, but dispatchTouchEvent feeds it only after
		// setStartGesture(true).
		mDetector = new GestureDetector(getApplicationContext(), new MyGestureListener());
	}

	private void doCreate(){

		initView();
		initData();
		setListener();
	}



	/**
	 * 无参数启动Intent
	 *
	 * @param cls
	 */
	public void startOtherActivity(Class cls) {

		startOtherActivity(cls, null);
	}

	/**
	 * 启动Activity
	 *
	 * @param cls
	 * @param bundle
	 */
	public void startOtherActivity(Class cls, Bundle bundle) {

		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setClass(this, cls);
		startActivity(intent);
	}
	/**
	 * 启动Activity
	 *
	 * @param cls
	 * @param bundle
	 */
	public void startOtherActivityForResult(Class cls, Bundle bundle, int resultCode) {

		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setClass(this, cls);
		startActivityForResult(intent, resultCode);
	}

	public void showAlertDialog() {

	}


	/**
	 * The message is set only when the dialog is first created, so later calls show the first text
	 * whatever s is passed.
	 */
	public void showPDialog(String s){
		if(pd==null){
			pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage(s);
			pd.setCancelable(false);
		}
		pd.show();
	}
	public void hidePDialog(){
		if(pd != null && pd.isShowing()){
			pd.dismiss();
		}
	}
	public void showLoadingDialog(int resId){
		 showLoadingDialog(getResources().getString(resId));
	}
	/**
	 * One loading dialog per activity is created lazily and reused; its message is updated on
	 * every call.
	 */
	public void showLoadingDialog(String message){
		if (loadingDialog == null) {
			loadingDialog = new DefaultLoadingDailog(this,R.style.dialog);
		}
		loadingDialog.setMessage(message);
		loadingDialog.show();
	} 
	/**
	 * Does nothing while the loading dialog is already showing.
	 */
	public void showLoadingDialog(){
		if(!isShowing()) {
			showLoadingDialog(R.string.loading);
		}
	}
	public void dismissLoadingDialog(){
		if(loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}
	public boolean isShowing(){
		boolean ret = false;
		if(loadingDialog != null && loadingDialog.isShowing())
			ret =  true;
		return  ret;
	}
	


	GestureDetector mDetector;
	/**
	 * The distance is in dp and is converted to pixels with dip2px; the velocity is compared in
	 * pixels per second.
	 */
	private static final int FLING_MIN_DISTANCE = 160;//滑动的最短距离
	private static final int FLING_MIN_VELOCITY = 300;//滑动的最小速度
	private Handler mhandler = new Handler();

	public Runnable r;
	long time = 0;

	public void setStartGesture(boolean startGesture) {
		this.startGesture = startGesture;
	}
	/**
	 * r replaces the default finish on a qualifying swipe, and time is the moment handed to
	 * postAtTime.
	 */
	public void setStartGesture(boolean startGesture,Runnable r, int time) {
		setStartGesture(startGesture);
		this.r = r;
		this.time = time;
	}
	private boolean startGesture = false;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector only observes the events; super.dispatchTouchEvent still delivers every
		// event to the views.
		if(startGesture) {
			mDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {//滑动之后所做的操作该方法在MotionEvent.ACTION_UP后执行//e1到e2滑动后的速度velocityX:每秒x移动像素velocityY:每秒y移动像素
			// A fling counts only when the finger moves rightward by more than 160 dp and the
			// horizontal speed exceeds 300 px/s in either direction. A leftward swipe never
			// qualifies, because e2.getX()-e1.getX() is then negative.
			if(e2.getX()-e1.getX()>CommonUtil.dip2px(getApplicationContext(), FLING_MIN_DISTANCE) && Math.abs(velocityX)>FLING_MIN_VELOCITY)
			{
				gestureFront();
				if(r!=null){
					// postAtTime takes an absolute SystemClock.uptimeMillis time, not a delay; a
					// value already in the past runs r on the next loop pass.
					mhandler.postAtTime(r,time);
				}
				else {
					finish();
					overridePendingTransition(R.anim.trans_in_left, R.anim.trans_out_right);
				}
			}
			// Returning false leaves the fling unconsumed, and since the detector's result is
			// ignored in dispatchTouchEvent, views still receive the touch.
			return false;
		}
	}

	public void gestureFront(){



	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from AppManager's list once it is destroyed.
		AppManager.getAppManager().finishActivity(this);
	}
}
