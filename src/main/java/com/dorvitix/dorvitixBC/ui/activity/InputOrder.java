/*
 * Lets the user enter a 12-digit code, prefilled from the "result" extra, and sends it to the
 * check-ticket API. A second text watcher groups the digits in fours as they are typed. A check is
 * sent either from the confirm button or automatically once the grouped text reaches 14
 * characters. Each check is a Volley POST carrying the code and the uuid of the first stored
 * restaurant. A valid answer opens OrderInfoActivity with the raw response, and mhandler shows or
 * hides the loading dialog around each request.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.BuildConfig;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.CheckData;
import com.dorvitix.dorvitixBC.javabean.NetMessage;
import com.dorvitix.dorvitixBC.javabean.RestaurantData;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.RequestHelper;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;
import com.dorvitix.dorvitixBC.utils.UrlInterfaceHelper;
import com.dorvitix.dorvitixBC.utils.jsonUtils.JsonHelper;

import java.util.List;
import java.util.Map;

public class InputOrder extends BaseActivity implements View.OnClickListener,TextWatcher {

	Button check_btn;
	EditText order_et;
	String order = "";

	/**
	 * These are the message codes mhandler understands. LOAD_START shows the dialog and disables
	 * the confirm button for the length of a request, and LOAD_END undoes both.
	 */
	final int LOAD_START = 10;
	final int LOAD_END = 11;

	String checking = "",order_invalid = "";
	String net_err = "",no_res = "";
	String title_r = "";
	Resources res;
	ImageView back;
	/**
	 * The Handler is built without a Looper argument, so it binds to the thread that creates the
	 * activity, and its UI changes run there.
	 */
	Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case LOAD_START:
				showLoadingDialog(checking);
				check_btn.setEnabled(false);
				break;
			case LOAD_END:
				dismissLoadingDialog();
				check_btn.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Shared by the grouping watcher's callbacks. beforeTextChanged records the old length so
	 * afterTextChanged can tell typing from deleting.
	 */
	int beforelen = 0;
	private TextView title;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_inputorder);
		title = (TextView)findViewById(R.id.main_title_txt);
		order_et = (EditText)findViewById(R.id.order_edittext);
		check_btn = (Button)findViewById(R.id.btn_besure);
		back = (ImageView)findViewById(R.id.main_title_back);
	}



	@Override
	protected void initData() {
		res = getResources();
		initResource();
		title.setText(title_r);

		// The caller passes the scanned or typed code under the "result" key. An empty or null
		// value leaves the box blank.
		order = getIntent().getExtras().getString("result");
		Log.i("order", "---->"+order);
		handlerOrder(order);
		setStartGesture(true);

		initEditText();
	}

	private void initEditText(){
	}

	private void initResource(){
		checking = res.getString(R.string.loading);
		order_invalid = res.getString(R.string.check_code_invalid);
		net_err = res.getString(R.string.public_network_error);
		no_res = res.getString(R.string.public_fail);
		title_r = res.getString(R.string.check_inputCode_button);
	}

	private void handlerOrder(String order) {
		if(!"".equals(order) && order != null){
			order_et.setText(order);
		}
	}

	@Override
	protected void setListener() {
		check_btn.setOnClickListener(this);
		order_et.addTextChangedListener(this);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		// This second watcher groups digits for display. It reformats only when the text grew, so
		// deleting characters is not undone by the reformat, and only when the grouping changes.
		order_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			// s still holds the text before the edit here, so this is the old length.
			beforelen = s.length();
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				int afterlen = content.length();
				LogPrint.iPrint(null, "order_et", "oooo");
				if(afterlen>beforelen){
					// The spaces are stripped first, so text that is already grouped keeps its length.
					String formatted = format(parse(content));
					LogPrint.iPrint(null, "order_et", parse(formatted));
					// The equality test ends the loop. Typing "12345" gives "1234 5", which is set
					// back into the box. That pass sees "1234 5", formats it to the same string
					// and stops.
					if(!CommonUtil.isEmpty(formatted) && !formatted.equals(content)){
						// setText runs every watcher again, including the 14-character check in
						// afterTextChanged.
						order_et.setText(formatted);
						// setText moves the cursor to the start, so it is put back at the end for
						// further typing.
						order_et.setSelection(formatted.length());
					}
						
				}
			}
		});
	}
	/**
	 * Removes every plain space character and leaves all other characters untouched. Input that
	 * CommonUtil.isEmpty reports empty gives "".
	 */
	private String parse(String content) {
		String ret = "";
		if(!CommonUtil.isEmpty(content)){
			char[] chars = content.toCharArray();
			int len = chars.length;
			StringBuilder sb = new StringBuilder();
			for (int i=0;i<len;i++){
				if(chars[i] == ' ')continue;
				sb.append(chars[i]);
			}
			ret = sb.toString();
		}
		return ret;
	}
	/**
	 * Expects text without spaces and inserts a space before every fourth character after the
	 * first. For example, "123456789012" becomes "1234 5678 9012", which is 14 characters.
	 */
	private String format(String content) {
		String ret = "";
		if(!CommonUtil.isEmpty(content)){
			char[] chars = content.toCharArray();
			StringBuilder sb = new StringBuilder();
			int len = chars.length;
			for (int i=0;i<len;i++){
				if(i%4==0&&i>0){
					sb.append(" ");
				}
				sb.append(chars[i]);
			}
			ret = sb.toString();
		}
		return ret;
	}


	@Override
	public void onClick(View v) {
		// The login test comes before the switch, so when logged out even the back arrow goes to
		// the login screen.
		if(!MyApplication.isLogin()){
			startOtherActivity(LoginActivity.class);
			overridePendingTransition(R.anim.trans_in_left, R.anim.trans_out_right);
			finish();
			return ;
		}
		
		switch(v.getId()){
		case R.id.main_title_back:
			finish();
			break;
		case R.id.btn_besure:
			// Passes the current text of the box without its grouping spaces.
			checkOrder(parse(order_et.getText().toString()));
		}
	}

	private void checkOrder(final String order){
		// checkParams also fills the uuid field that getParams reads, so it must run before the
		// request is built.
		if(!checkParams()){
			LogPrint.iPrint(null, "checkparams", "params_error");
			return;
		}
		String url = UrlInterfaceHelper.getUrlByCode(UrlInterfaceHelper.id.API_USER_CHECK_TICKET);

		if (BuildConfig.DEBUG_MODE){
			Log.i("inputOrder_CheckUrl", "--->" + url);
		}
		// Both the success and error listeners send LOAD_END, so the dialog is dismissed on either
		// outcome.
		mhandler.sendEmptyMessage(LOAD_START);
		StringRequest checkRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(BuildConfig.DEBUG_MODE){
					LogPrint.iPrint(null, "checkRequest_success", response);
				}
				Gson gson = new Gson();
				NetMessage nm = gson.fromJson(response, NetMessage.class);
				// Code "0" means the call succeeded, and the code is accepted only when is_valid
				// is "1". Code "-2" clears the stored login flag and goes to login. Any other code
				// only ends the loading state.
				if ("0".equals(nm.code)) {
					CheckData cd = JsonHelper.getCheckData(response);
					if(cd != null && "1".equals(cd.is_valid)){
						Bundle rparams = new Bundle();
						// The whole unparsed response is handed to OrderInfoActivity under the
						// "response" key.
						rparams.putString("response", response);
						startOtherActivity(OrderInfoActivity.class,rparams);
						overridePendingTransition(R.anim.trans_in_left, R.anim.trans_out_right);
						finish();
					}else{
						Toast.makeText(InputOrder.this,order_invalid, Toast.LENGTH_SHORT)
								.show();
					}

				} else if (nm.code.equals("-2")) {
					MyApplication.updataSharePrefsData("islogin", "false");
					SwitchHelper.toLogin(InputOrder.this);
				}
				mhandler.sendEmptyMessage(LOAD_END);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(InputOrder.this, net_err, Toast.LENGTH_SHORT)
						.show();
				mhandler.sendEmptyMessage(LOAD_END);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				// Volley calls this when it builds the body, so it reads uuid at send time,
				// together with the space-free code passed to checkOrder.
				return RequestHelper.getTicketParams(uuid,order);
			}
		};
		MyApplication.requestQueue.add(checkRequest);
		
	}

	String uuid = "";

	/**
	 * to check order 's params valid
	 * 
	 * @return
	 */
	private boolean checkParams() {
		// With no saved restaurant list it opens the restaurant list screen and returns false.
		// With a saved list that parses to nothing it shows no_res and returns false. Otherwise it
		// keeps the first restaurant's uuid and returns true.
		boolean ret = false;
		String jsr = MyApplication.getSharePrefsData("restaurantlist");
		if(jsr == null || "".equals(jsr)){
			openResturantListUI();
			return ret;
		}else{
			List<RestaurantData> list = JsonHelper.getRestaurantList(jsr);
			if(list == null || list.isEmpty()){
				Toast.makeText(this, no_res, Toast.LENGTH_SHORT).show();
				ret = false;
			}else{
				uuid =list.get(0).getUuid();
				if(BuildConfig.DEBUG_MODE){
					LogPrint.iPrint(null, "inputorder_uuid", uuid);
				}
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 跳转到餐厅列表页面
	 */
	private void openResturantListUI(){
		startOtherActivity(ResturantList.class);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A check starts automatically once the text is exactly 14 characters long, spaces
		// included: a 12-digit code grouped as "1234 5678 9012".
		if(s.length() == 14){
			checkOrder(parse(s.toString()));
		}
	}

}
