/*
 * Shows the signed-in user's email, mobile number and username, read from the stored login JSON,
 * and offers log-off and a password-change screen. BaseActivity.onCreate calls initView, initData
 * and setListener in that order, so the views exist before initData fills them. When no user is
 * logged in, loadInfo opens LoginActivity for a result. onActivityResult then reloads and displays
 * the data on RESULT_OK, or closes this screen on any other result. The parsed LoginInfo in li is
 * the state shared between getInfo and initViewData.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.BuildConfig;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.LoginInfo;
import com.dorvitix.dorvitixBC.utils.AppManager;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;

//账户
public class AccountActivity extends BaseActivity implements View.OnClickListener{

	TextView email_tv,phone_tv,name_tv,title_tv;


	Resources res;
	/**
	 * Default title, replaced in initResource by the localized string before initViewData uses it.
	 */
	String title_r = "我的";
	ImageView back;
	Button logoff;
	LinearLayout modPassword;

	String logininfo = "";
	LoginInfo li;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.login_info);
		logoff = (Button) findViewById(R.id.mine_logoff);
		email_tv = (TextView)findViewById(R.id.mine_email);
		phone_tv = (TextView)findViewById(R.id.mine_phone);
		name_tv = (TextView)findViewById(R.id.mine_name);
		modPassword = (LinearLayout)findViewById(R.id.mod_password);
		title_tv = (TextView)findViewById(R.id.main_title_txt);

		// The hint labels get a colon appended each time initView runs, so a label reading "Email"
		// is shown as "Email:".
		fotmatAdjust();

		back = (ImageView) findViewById(R.id.main_title_back);
	}


	private void fotmatAdjust() {
		TextView name_ = (TextView)findViewById(R.id.mine_name_hint);
		TextView email_ = (TextView)findViewById(R.id.mine_email_hint);
		TextView phone_ = (TextView)findViewById(R.id.mine_phone_hint);

		name_.setText(name_.getText()+":");
		email_.setText(email_.getText()+":");
		phone_.setText(phone_.getText()+":");
	}


	@Override
	public void initData() {
		res = getResources();
		initResource();
		loadInfo();
		initViewData();
		// Enables the right-swipe gesture in BaseActivity, which closes this screen.
		setStartGesture(true);
	}


	private void initResource(){
		title_r = res.getString(R.string.setting_account);
	}

	private void initViewData(){
		// li is still null here when loadInfo has launched the login screen, so the fields,
		// including the title, keep their layout text until onActivityResult fills them.
		if(li == null){
			if(BuildConfig.DEBUG_MODE) {
				LogPrint.iPrint(null, "accountActivity_logininfo", "null");
			}
		}else{
			if(BuildConfig.DEBUG_MODE) {
				LogPrint.iPrint(null, "accountActivity_logininfo", li.toString());
			}
			email_tv.setText(li.data.getEmail());
			phone_tv.setText(li.data.getMobile());
			name_tv.setText(li.data.getUsername());
			title_tv.setText(title_r);
		}

	}

	private void loadInfo(){
		if(!MyApplication.isLogin()) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivityForResult(loginIntent, 0);
			overridePendingTransition(R.anim.trans_in_left, R.anim.trans_out_right);
		}else{
			getInfo();
		}
	}

	private void getInfo(){
		// Parses the JSON saved under "logininfo" into li; initViewData reads the result from
		// li.data.
		logininfo = MyApplication.getSharePrefsData("logininfo");
		Gson gson = new Gson();
		li = gson.fromJson(logininfo,LoginInfo.class);
	}

	@Override
	public void setListener() {
		logoff.setOnClickListener(this);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		modPassword.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_title_back:
				finish();
				break;
			case R.id.mod_password:
				openModPasswordUI();
				break;
			case R.id.mine_logoff:
				dologoff();
				break;
			default:

				break;
		}
	}

	private void openModPasswordUI(){
		SwitchHelper.toActivity(this, ModPasswordActivity.class);
	}



	private void dologoff(){
		// The stored login flag is cleared before logout. The login screen is started before every
		// tracked activity is finished, because startActivity returns before the new screen is
		// created.
		MyApplication.updataSharePrefsData("islogin","false");
		MyApplication.logout();
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		AppManager.getAppManager().finishAllActivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, since request code 0 is the only request this screen makes.
		switch (resultCode){
			case RESULT_OK:
				getInfo();
				initViewData();
				break;
			default:
				finish();
				overridePendingTransition(R.anim.trans_in_left, R.anim.trans_out_right);
				break;
		}
	}
}
