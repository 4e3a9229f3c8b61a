/*
 * Main screen with four tabbed fragments (consume, restaurant, order, setting) in a ViewPager
 * above a bottom bar of icons and labels. setTitle keeps the title, the bar highlight and the page
 * in step; it runs on page swipes, bottom-bar clicks and at start-up. Every fragment gets the same
 * handler, so START and END messages from any tab show or hide one shared loading dialog. Push
 * registration runs on creation and on each new intent, storing the device token in MyApplication
 * and sending it to the server when logged in. Back must be pressed twice within two seconds to
 * close.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.MyPagerAdapter;
import com.dorvitix.dorvitixBC.app.BuildConfig;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.params.PullicDataParams;
import com.dorvitix.dorvitixBC.javabean.params.pushToken.PushTokenParams;
import com.dorvitix.dorvitixBC.ui.fragment.BaseFragment;
import com.dorvitix.dorvitixBC.ui.fragment.ConsumeFragment;
import com.dorvitix.dorvitixBC.ui.fragment.OrderFragment;
import com.dorvitix.dorvitixBC.ui.fragment.RestaurantFragment;
import com.dorvitix.dorvitixBC.ui.fragment.SettingFragment;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.ToastUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.List;

public class MyActivity extends BaseActivity implements View.OnClickListener, IUmengRegisterCallback {
	/**
	 * Message codes the fragments send through mhandler: START shows the loading dialog and END
	 * dismisses it.
	 */
	public static final int END = 11;
	public static final int START = 10;
	TextView title;
	ViewPager viewPager;
	Resources res;

	MyPagerAdapter mAdapter;
	List<Fragment> fragmentList;
	/**
	 * Indexed by tab position 0 to 3; the order must match the fragments added in
	 * initFragmentList.
	 */
	static int[] titleId = { R.string.tab_check, R.string.tab_restaurant, R.string.tab_order, R.string.tab_setting };
	static int[] checkIconId = { R.drawable.consume, R.drawable.main_botton_res, R.drawable.main_botton_order,
			R.drawable.main_botton_set };
	static int[] uncheckIconId = { R.drawable.consume_un, R.drawable.main_botton_res_un, R.drawable.main_botton_order_un,
			R.drawable.main_botton_set_un };
	static int uncheckColor = R.color.gray;
	static int checkColor = R.color.titlebar;
	private ImageView[] img_tabs = new ImageView[4];
	private TextView[] txt_tabs = new TextView[4];
	PullicDataParams pullicDataParams;
	PushTokenParams tokenParams;

	/**
	 * Fallback text, replaced by the localized string in initResource before any fragment can send
	 * START.
	 */
	String loading = "正在加载...";

	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case START:
				showLoadingDialog(loading);
				break;
			case END:
				dismissLoadingDialog();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.activity_tab_main);
		// The activity itself is passed to enable as the register callback, so onRegistered runs
		// when registration completes later.
		initPush();
		title = (TextView) findViewById(R.id.main_title_txt);
		viewPager = (ViewPager) findViewById(R.id.main_vp);
		// A limit of 4 keeps all four pages alive, so switching tabs does not recreate fragments.
		viewPager.setOffscreenPageLimit(4);

		img_tabs[0] = (ImageView) findViewById(R.id.main_botton_img1);
		img_tabs[1] = (ImageView) findViewById(R.id.main_botton_img2);
		img_tabs[2] = (ImageView) findViewById(R.id.main_botton_img3);
		img_tabs[3] = (ImageView) findViewById(R.id.main_botton_img4);

		txt_tabs[0] = (TextView) findViewById(R.id.main_botton_txt1);
		txt_tabs[1] = (TextView) findViewById(R.id.main_botton_txt2);
		txt_tabs[2] = (TextView) findViewById(R.id.main_botton_txt3);
		txt_tabs[3] = (TextView) findViewById(R.id.main_botton_txt4);
	}

	private void initPush() {
		PushAgent mPushAgent = PushAgent.getInstance(context);
		// Enable the app to receive notification, otherwise the app cannot
		// receive notification
		mPushAgent.enable(this);
		mPushAgent.setDebugMode(BuildConfig.DEBUG);
		String token = "";
		// Before registration the token stays empty; it is then delivered through onRegistered
		// instead.
		if (mPushAgent.isRegistered()) {
			token = UmengRegistrar.getRegistrationId(context);
			MyApplication.setDevice_token(token);
			pushToken();
		}

		LogPrint.iPrint(MyActivity.this, "token", token);
		LogPrint.iPrint(MyActivity.this, "local_token", MyApplication.getDevice_token());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-reads the push registration each time the running screen is brought back with a new
		// intent.
		initPush();
	}

	@Override
	public void setTitle(int pos) {
		// Positions of 4 or more are ignored, so a bad "pos" extra leaves the screen unchanged.
		if (title != null&&pos <4) {
			title.setText(getResources().getString(titleId[pos]));
			// 恢复
			for (int i = 0; i < 4; i++) {
				txt_tabs[i].setTextColor(getResources().getColor(uncheckColor));
				img_tabs[i].setImageResource(uncheckIconId[i]);
			}
			// 设置
			txt_tabs[pos].setTextColor(getResources().getColor(checkColor));
			img_tabs[pos].setImageResource(checkIconId[pos]);

			// false switches without animation; if the page actually changes, onPageSelected calls
			// setTitle again with the same position, which repeats the same settings.
			viewPager.setCurrentItem(pos, false);
		}
	}

	@Override
	protected void initData() {
		// res must be set before initResource reads the loading string from it.
		res = getResources();
		initResource();
		initFragmentList();
	}

	private void initResource() {
		loading = res.getString(R.string.loading);
	}

	private void initFragmentList() {
		fragmentList = new ArrayList<Fragment>();
		// 消费
		BaseFragment fragment = new ConsumeFragment();
		fragment.setHandler(mhandler);
		fragmentList.add(fragment);
		// 餐厅
		fragment = new RestaurantFragment();
		fragment.setHandler(mhandler);
		fragmentList.add(fragment);
		// 订单
		fragment = new OrderFragment();
		fragment.setHandler(mhandler);
		fragmentList.add(fragment);
		// 设置
		fragment = new SettingFragment();
		fragment.setHandler(mhandler);
		fragmentList.add(fragment);

		fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().addToBackStack(null).commit();

		mAdapter = new MyPagerAdapter(fragmentManager, fragmentList);

		viewPager.setAdapter(mAdapter);
		viewPager.setOffscreenPageLimit(4);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTitle(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// The screen opens on the tab given by "pos" (the first by default) with its title and
		// highlight already applied.
		setTitle(getIntent().getIntExtra("pos", 0));
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onClick(View v) {
		// Maps each bottom-bar button to its tab index.
		switch (v.getId()) {
		case R.id.main_botton_l1:
			setTitle(0);
			break;
		case R.id.main_botton_l2:
			setTitle(1);
			break;
		case R.id.main_botton_l3:
			setTitle(2);
			break;
		case R.id.main_botton_l4:
			setTitle(3);
			break;
		}
	}

	private FragmentManager fragmentManager;

	/**
	 * Time of the last back press that showed the exit toast; 0 makes the first press always
	 * toast.
	 */
	private long pretime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean hit = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long current = System.currentTimeMillis();
			// Example: a press at t=0 s shows the toast, a second at 1.5 s finishes, but one at 3
			// s shows the toast again and restarts the two-second window.
			if (current - pretime > 2 * 1000) {
				ToastUtils.show(MyActivity.this, R.string.click_againt_exit);
				pretime = current;
			} else {
				finish();
			}
			// Back is consumed either way, so the default close never runs on the first press.
			hit = true;
		} else {
			hit = super.onKeyDown(keyCode, event);
		}
		return hit;
	}

	/** umeng推送注册 */
	@Override
	public void onRegistered(String device_token) {
		LogPrint.iPrint(MyActivity.this, "device_token_MyActivity:", device_token);
		// Saves the new token before pushToken reads it from MyApplication.
		MyApplication.setDevice_token(device_token);
		pushToken();
	}

	private void pushToken() {
		// Without a login the token is only kept in MyApplication and is not sent.
		if (!MyApplication.isLogin()) {
			LogPrint.iPrint(MyActivity.this, "pushToken", "no login, try to login!");
		} else {
			// Reuses one request object across calls, refreshing device and token each time.
			if (tokenParams == null) {
				tokenParams = new PushTokenParams();
			}
			tokenParams.device = "Android";
			tokenParams.token = MyApplication.getDevice_token();
			// An empty token is not sent; only a log line is written.
			if (!CommonUtil.isEmpty(tokenParams.token)) {

				LogPrint.iPrint(MyActivity.this, "pushToken", "start:" + tokenParams.token);
				NetManager.pushToken(tokenParams, new NetClientHandler(MyActivity.this) {
					@Override
					public void onSuccess(String response) {
						// The response body is not used; only success or failure is logged.
						LogPrint.iPrint(this, "pushToken", "success");
					}

					@Override
					public void onStateFaile(String state, String msg) {
						super.onStateFaile(state, msg);
						LogPrint.iPrint(this, "pushToken", "err");
					}

					@Override
					public void onNetFaile(int err) {
						super.onNetFaile(err);
					}

					@Override
					public void onInternalFail(Exception e) {
						super.onInternalFail(e);
					}
				});
			} else {
				LogPrint.iPrint(MyActivity.this, "pushToken", "Not Device_id");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only logs; the fragments and the handler need no extra cleanup here.
		Log.d("tonet", "完全销毁了");
	}
}
