/*
 * Shows the signed-in business's bill history in a list that is only refreshed by the swipe
 * gesture or on first window focus. initData fills the title and adapter; the first focus then
 * starts the spinner and calls onRefresh, which goes to loadNetData with the uuid from shared
 * preferences. Each response or error ends in xstop, which stops the list animations and hides the
 * swipe spinner. A result from a started screen loads again with the uuid it returned, and that
 * uuid stays in the field until the next refresh reads preferences again.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.BillHistoryAdapter;
import com.dorvitix.dorvitixBC.app.BuildConfig;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.BillHistoryData;
import com.dorvitix.dorvitixBC.javabean.BillHistoryData.Item;
import com.dorvitix.dorvitixBC.javabean.NetMessage;
import com.dorvitix.dorvitixBC.ui.widget.pulltorefresh.XListView;
import com.dorvitix.dorvitixBC.ui.widget.pulltorefresh.XListView.IXListViewListener;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;
import com.dorvitix.dorvitixBC.utils.jsonUtils.JsonHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 结算历史
 */
public class BillHistoryActivity extends BaseActivity implements
		OnClickListener, IXListViewListener {

	ImageView back;
	TextView title_tv;
	/**
	 * Replaced in loadResource by the localized R.string.bill_summary before initViewData shows
	 * it.
	 */
	String title="结算记录";
	String uuid = "";
	Resources res;

	BillHistoryAdapter madapter;
	/**
	 * Shared with madapter, so clearing and refilling it in place and notifying is how the list
	 * updates.
	 */
	List<Item> data;

	XListView list_lv;

	SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_history_item);
		list_lv = (XListView) findViewById(R.id.listview);

		title_tv = (TextView) findViewById(R.id.main_title_txt);

		back = (ImageView) findViewById(R.id.main_title_back);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
	}

	@Override
	protected void initData() {

		res = getResources();
		data = new LinkedList<Item>();
		madapter = new BillHistoryAdapter(BillHistoryActivity.this, data);

		swipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);

		// Must run before initViewData, or the title would be set from the default string instead
		// of the resource.
		loadResource();
		initViewData();
	}

	/**
	 * Fetches the bill history for the stored uuid, or for the uuid a started screen returned
	 * (first false). Code "0" replaces the list contents, "-2" marks the user logged out and
	 * opens login, and any other code is only logged.
	 */
	private void loadNetData(final boolean first) {
		if (first) uuid = MyApplication.getSharePrefsData("uuid");

		// Null or empty uuid sends no request, so xstop never runs and a spinner started by the
		// swipe stays on.
		if (uuid != null && !"".equals(uuid)) {
			NetManager.pullBillHistory(uuid, new Listener<String>() {
				@Override
				public void onResponse(String response) {
					xstop();

					NetMessage nm = new Gson().fromJson(response, NetMessage.class);

					if(nm.code.equals("0")){
						BillHistoryData bhd = JsonHelper.getBillHistory(response);
						if(bhd!=null){
							data.clear();
							data.addAll(bhd.list);
							madapter.notifyDataSetChanged();
						}
					}else if(nm.code.equals("-2")){
						MyApplication.updataSharePrefsData("islogin", "false");
						SwitchHelper.toLogin(BillHistoryActivity.this);
					}else{
						LogPrint.iPrint(null, "pullbillhistory", nm.code);
					}
				}

			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtils.show(context, R.string.public_fail);
					xstop();
				}
			});
		}
	}

	private void initViewData() {
		title_tv.setText(title);
		initListView();
		setStartGesture(true);
	}

	private void initListView() {
		
		list_lv.setAdapter(madapter);
		// All XListView pull gestures are off; refreshing comes only from the SwipeRefreshLayout
		// listener set in setListener.
		list_lv.setPullLoadEnable(false);
		list_lv.setAutoLoadEnable(false);
		list_lv.setPullRefreshEnable(false);
	}

	private void loadResource() {
		title=res.getString(R.string.bill_summary);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);

		list_lv.setXListViewListener(this);

		swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				BillHistoryActivity.this.onRefresh();
			}
		});
	}

	/**
	 * Guards the automatic first load so later focus changes, such as returning from a dialog, do
	 * not refetch.
	 */
	boolean isFirst = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isFirst) {
			isFirst = false;
			swipeRefreshLayout.setRefreshing(true);
			onRefresh();
		}
	}

	/**
	 * 结束加载动画
	 */
	public void xstop() {
		list_lv.stopLoadMore();
		list_lv.stopRefresh();

		// The swipe spinner is hidden 500 ms later, not at once, so a fast response still shows it
		// briefly.
		swipeRefreshLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(false);
			}
		}, 500);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Here data is the returned Intent, which shadows the list field of the same name.
		if (resultCode == android.app.Activity.RESULT_OK) {
			uuid = data.getStringExtra("uuid");
			if (BuildConfig.DEBUG_MODE) {
				LogPrint.iPrint(null, "bill_uuid", uuid);
			}
			// false keeps the uuid just read from the intent rather than reloading it from
			// preferences.
			loadNetData(false);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.main_title_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		loadNetData(true);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	

}
