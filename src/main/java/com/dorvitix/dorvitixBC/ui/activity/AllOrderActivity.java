/*
 * Lists the user's consume-history orders, fetched from the network with the stored uuid, in an
 * XListView whose own pull-to-refresh and load-more are turned off. Refreshing comes from the
 * SwipeRefreshLayout and from the first time the window gains focus. Both paths end in
 * getOrederFromNet. The loading dialog is driven through mhandler with the LOAD_NET_START and
 * LOAD_NET_END messages. Every outcome of a fetch, including a missing uuid, ends in xStop so that
 * the spinners stop.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.OrderAdapter;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.ConsumeHistoryData;
import com.dorvitix.dorvitixBC.javabean.NetMessage;
import com.dorvitix.dorvitixBC.ui.widget.customview.AlertDialogHelper;
import com.dorvitix.dorvitixBC.ui.widget.pulltorefresh.XListView;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;
import com.dorvitix.dorvitixBC.utils.jsonUtils.JsonHelper;

import java.util.LinkedList;
import java.util.List;

// 历史订单
public class AllOrderActivity extends BaseActivity implements View.OnClickListener , XListView.IXListViewListener {
	OrderAdapter mOrderAdapter;
	TextView title_tv;
	TextView empty_tv;
	ImageView back;
	/**
	 * This is the same list instance given to OrderAdapter. It is changed in place with
	 * clear/addAll and then notifyDataSetChanged, because assigning a new list here would leave
	 * the adapter showing the old one.
	 */
	List<ConsumeHistoryData.Item> total;
	String netError, loadData;
	XListView mListView;
	SwipeRefreshLayout swipeRefreshLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_allorder);
		title_tv = (TextView) findViewById(R.id.main_title_txt);
		empty_tv = (TextView) findViewById(R.id.empty_info);
		mListView = (XListView) findViewById(R.id.listview);
		// empty_tv is shown in place of the list while the adapter has no items.
		mListView.setEmptyView(empty_tv);
		back = (ImageView) findViewById(R.id.main_title_back);


		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
	}
	
	@Override
	protected void initData() {
		initResource();
		title_tv.setText(getResources().getString(
				R.string.order_allOrders));
		total = new LinkedList<ConsumeHistoryData.Item>();
		mOrderAdapter = new OrderAdapter(this, total);

		mListView.setAdapter(mOrderAdapter);

		// The list's own pull and auto-load are disabled, which leaves onLoadMore empty and the
		// SwipeRefreshLayout as the only user-triggered refresh.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setAutoLoadEnable(false);
		mListView.setDivider(null);
		setStartGesture(true);
	}


	
	private void initResource() {
		loadData = getResources().getString(R.string.loading);
		
		netError = getResources().getString(R.string.public_network_error);
		

	}
	/**
	 * The helper is created once and reused; the Runnable handed to ad_show runs this same fetch
	 * again.
	 */
	AlertDialogHelper uuidHelper;
	private void getOrederFromNet() {
		if(uuidHelper==null){
		uuidHelper = new AlertDialogHelper(this);
		}
		uuidHelper.ad_show(this, new Runnable() {
			@Override
			public void run() {
				getOrederFromNet();
			}
		});
		String uuid = MyApplication.getUuid();
		// With no uuid it stops the refresh indicators and returns before the loading dialog is
		// shown or a request is sent.
		if (uuid == null || "".equals(uuid)) {
			xStop();
			return;
		}

		// Posting through mhandler shows the loading dialog on the handler's thread.
		mhandler.sendEmptyMessage(LOAD_NET_START);
		NetManager.pullConsumeHistory(uuid, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								xStop();
								Gson gson = new Gson();
								NetMessage nm = gson.fromJson(response, NetMessage.class);
								// Code "0" replaces the whole list with the response items. Code
								// "-2" clears the login flag and goes to the login screen. Any
								// other code leaves the list unchanged and only dismisses the
								// dialog.
								if(nm.code.equals("0")) {
								ConsumeHistoryData chd = JsonHelper.getConsumeHistoryData(response);
								total.clear();
								total.addAll(chd.list);
								mOrderAdapter.notifyDataSetChanged();
								}else if(nm.getCode().equals("-2")){
									MyApplication.updataSharePrefsData("islogin","false");
									SwitchHelper.toLogin(AllOrderActivity.this);
								}
								mhandler.sendEmptyMessage(LOAD_NET_END);
							}
						}, new Response.ErrorListener() {


							@Override
							public void onErrorResponse(VolleyError error) {
								// On a network error the old list stays, a toast shows the
								// localized error text, and the dialog is dismissed.
								xStop();
								Toast.makeText(AllOrderActivity.this, netError, Toast.LENGTH_SHORT).show();
								mhandler.sendEmptyMessage(LOAD_NET_END);
							}
						});
	}
	
	@Override
	public void setListener() {
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		mListView.setXListViewListener(this);

		// A swipe runs the same onRefresh that the XListView listener uses.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				AllOrderActivity.this.onRefresh();
			}
		});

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





	/**
	 * Message codes for mhandler; they only need to differ from each other.
	 */
	final int LOAD_NET_START = 10;
	final int LOAD_NET_END = 11;
	/**
	 * The Handler is bound to the looper of the thread that constructs the activity, so
	 * handleMessage touches the dialogs on that thread.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_NET_START:
				showLoadingDialog(loadData);
				break;
			case LOAD_NET_END:
				dismissLoadingDialog();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// isFirst makes the automatic load happen only on the first focus gain, not when focus
		// comes back after a dialog. setRefreshing(true) does not call the refresh listener, so
		// onRefresh is called directly.
		if(hasFocus && isFirst){
			isFirst = false;
			swipeRefreshLayout.setRefreshing(true);
			onRefresh();
		}
	}

	boolean isFirst = true;

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onRefresh() {
		getOrederFromNet();
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Stops both XListView indicators and the swipe spinner; called on the no-uuid, response and
	 * error paths.
	 */
	public void xStop(){
		mListView.stopRefresh();
		mListView.stopLoadMore();
		swipeRefreshLayout.setRefreshing(false);
	}
}
