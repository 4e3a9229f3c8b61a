/*
 * Shows the dishes of one order, whose number arrives as the "result" intent extra, and lets the
 * signed-in waiter take that order. initData builds both request parameter objects from that
 * number and the stored login, then calls loadNetData, which fills the dish list shared with the
 * adapter and sets the total price text. While state is 1, a button click goes from onClick to
 * doPost and then postData. A "0" or "-3" reply sets state to 2 and hides the button, and a "-2"
 * reply in either request opens the login screen.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.ListAdapter.TakeOrderDetailAdapter;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.PublicData.Gson_PullData;
import com.dorvitix.dorvitixBC.javabean.Gson.TakeOrder.Gson_TakeOrder;
import com.dorvitix.dorvitixBC.javabean.Gson.TakeOrder.Gson_TakeOrderDetail;
import com.dorvitix.dorvitixBC.javabean.LoginInfo;
import com.dorvitix.dorvitixBC.javabean.TakeOrderDetailParams;
import com.dorvitix.dorvitixBC.javabean.TakeOrderParams;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;

public class TakerOrderActivity extends BaseActivity implements View.OnClickListener {

	ImageView back_iv;
	TextView title_tv;
	TextView total_tv;
	Button button;
	LoginInfo info;
	int state = 1;// 1: take order, 2: print
	ListView mListview;
	TakeOrderParams params;
	TakeOrderDetailParams detailParams;
	TakeOrderDetailAdapter mAdapter;
	/**
	 * Backing list handed to mAdapter; loadNetData replaces its contents in place, so the adapter
	 * keeps reading this same instance.
	 */
	List<Gson_TakeOrderDetail.Dishe> total;
	/**
	 * Order number from the "result" extra, copied into both params.order_id and
	 * detailParams.order_id.
	 */
	String result;
	Gson_PullData gson_pullData;


	/**
	 * view
	 */
	@Override
	protected void initView() {

		setContentView(R.layout.activity_take_order);
		title_tv = (TextView) findViewById(R.id.main_title_txt);

		back_iv = (ImageView) findViewById(R.id.main_title_back);
		back_iv.setVisibility(View.VISIBLE);

		mListview = (ListView) findViewById(R.id.listview);

		button = (Button) findViewById(R.id.take_order_btn_ok_print);

		total_tv = (TextView) findViewById(R.id.total);

	}


	/**
	 * data
	 */
	@Override
	protected void initData() {
		title_tv.setText(R.string.check_inputCode_button);
		state = 1;
		Bundle bundle = getIntent().getExtras();

		// A new list and adapter are made on each initData call, so earlier dish rows are dropped.
		total = new LinkedList<Gson_TakeOrderDetail.Dishe>();
		mAdapter = new TakeOrderDetailAdapter(this, total);
		mListview.setAdapter(mAdapter);

		// Built only once. The "uuid" waiter id is a default that the stored login uid replaces
		// when extras are present and a login is stored.
		if (params == null) {
			params = new TakeOrderParams();
			params.waiter_id = MyApplication.getSharePrefsData("uuid");
		}
		if (detailParams == null) {
			detailParams = new TakeOrderDetailParams();
		}

		// Without extras, no detail request is sent and params.order_id is not assigned here.
		if (!CommonUtil.isEmpty(bundle)) {
			result = bundle.getString("result");
			String logininfo = MyApplication.getSharePrefsData("logininfo");

			Gson gson = new Gson();
			// Gson returns null for a missing login string; the uid replaces the default waiter id
			// only when info passes the emptiness check.
			info = gson.fromJson(logininfo, LoginInfo.class);
			params.order_id = result;
			if (!CommonUtil.isEmpty(info)) {
				params.waiter_id = info.data.getUid() + "";
			}
			detailParams.order_id = result;

			loadNetData();// 加载数据
		}
	}

	private void loadPriceName() {
		PublicDataHelper publicDataHelper = new PublicDataHelper(this);
		gson_pullData = publicDataHelper.getPublicData();
	}


	/**
	 * 点击拉取订单
	 */
	private void postData() {
		showLoadingDialog();
		// doPost detached the button's listener before this call; both callbacks reattach it so
		// the button responds again after any reply.
		NetManager.pullTakeOrder(params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				dismissLoadingDialog();
				button.setOnClickListener(TakerOrderActivity.this);
				try {
					Gson gson = new Gson();
					// Every Java platform must support UTF-8, so the catch below exists only for
					// the checked exception.
					String response = new String(responseBody, "UTF-8");
					Gson_TakeOrder gson_takeOrder = gson.fromJson(response,
							Gson_TakeOrder.class);
					// For any code other than "0", "-2" or "-3", only the listener is restored and
					// state stays 1, so the next click posts again.
					if ("0".equals(gson_takeOrder.code)) {
						//取餐成功
						ToastUtils.show(TakerOrderActivity.this, R.string.public_success);
						doPrint();
						state = 2;
						button.setVisibility(View.GONE);
					} else if ("-2".equals(gson_takeOrder.code)) {
						ToastUtils.show(TakerOrderActivity.this, gson_takeOrder.message);
						SwitchHelper.toLogin(TakerOrderActivity.this);
					} else if ("-3".equals(gson_takeOrder.code)) {
						ToastUtils.show(TakerOrderActivity.this, gson_takeOrder.message);
						ToastUtils.show(TakerOrderActivity.this, R.string.check_code_invalid);
						state=2;
						button.setVisibility(View.GONE);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				dismissLoadingDialog();
				button.setOnClickListener(TakerOrderActivity.this);

				String err = getResources().getString(
						R.string.public_network_error);
				// The HTTP status is appended; for example, a 500 reply shows the network error
				// text followed by "_code:500".
				ToastUtils.show(TakerOrderActivity.this, err + "_code:"
						+ statusCode);
			}
		});
	}

	/**
	 * 加载数据，数据为result（订单号）
	 */
	private void loadNetData() {
		if (!CommonUtil.isEmpty(detailParams)) {
			showLoadingDialog();
			NetManager.pullTakeOrderDetail(detailParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
											  byte[] responseBody) {
							dismissLoadingDialog();
							try {
								String response = new String(responseBody, "UTF-8");
								LogPrint.iPrint(null, "orderdetail", response);
								Gson gson = new Gson();
								Gson_TakeOrderDetail detail = gson.fromJson(response,
										Gson_TakeOrderDetail.class);

								// An empty data object and an empty dish list both show the
								// invalid-code toast and leave the previous rows and total as they
								// were.
								if ("0".equals(detail.code)) {
									if (CommonUtil.isEmpty(detail.data)) {
										ToastUtils.show(TakerOrderActivity.this,
												R.string.check_code_invalid);
									} else {
										if (CommonUtil.isEmpty(detail.data.dishes)) {
											ToastUtils.show(TakerOrderActivity.this,
													R.string.check_code_invalid);
										} else {
											// clear and addAll keep the list object the adapter
											// holds, and notifyDataSetChanged must follow so the
											// ListView redraws.
											total.clear();
											total.addAll(detail.data.dishes);
											// One currency name serves both the rows and the
											// total; for example, price 12.5 with currency name
											// EUR shows "12.5 EUR".
											mAdapter.setPriceName(detail.data.currency.name);
											mAdapter.notifyDataSetChanged();

											// 总价
											total_tv.setText(detail.data.price + " "
													+ detail.data.currency.name);
										}
									}
								} else if ("-2".equals(detail.code)) {
									SwitchHelper.toLogin(TakerOrderActivity.this);
								} else if ("-3".equals(detail.code)) {
									ToastUtils.show(TakerOrderActivity.this,
											R.string.check_code_invalid);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
											  byte[] responseBody, Throwable error) {
							ToastUtils.show(TakerOrderActivity.this,
									R.string.public_network_error);
							dismissLoadingDialog();
						}
					});
		}
	}


	/**
	 * listener
	 */
	@Override
	protected void setListener() {
		back_iv.setOnClickListener(this);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_title_back:
			finish();
			break;
		case R.id.take_order_btn_ok_print:
			// Only states 1 and 2 are handled, so any other value makes the button do nothing.
			switch (state) {
			case 1:
				doPost(v);
				break;
			case 2:
				doPrint();
				break;
			}


			break;
		}

	}

	private void doPrint() {
		// TODO 打印


	}

	/**
	 * Re-reads the stored login on each click, so the waiter id sent is the one logged in at that
	 * moment; with no login the login screen opens and nothing is sent.
	 */
	private void doPost(View view) {
		String logininfo = MyApplication.getSharePrefsData("logininfo");
		Gson gson = new Gson();
		info = gson.fromJson(logininfo, LoginInfo.class);
		if (CommonUtil.isEmpty(info)) {
			SwitchHelper.toLogin(this);
		} else {
			params.waiter_id = info.data.getUid() + "";
			if (CommonUtil.isEmpty(params.order_id)) {
				ToastUtils.show(TakerOrderActivity.this, R.string.check_code_invalid);
			} else {
				// Removing the listener blocks repeat taps while the take request is in flight;
				// postData's callbacks set it back.
				view.setOnClickListener(null);
				postData();
			}
		}
	}
}
