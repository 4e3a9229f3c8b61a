/*
 * Shows the dishes, status and total price of one order chosen from a list. initData reads the
 * serialized Item from the launching Intent's extras and builds request params from its id. The
 * first window focus starts the scroll view's auto refresh; onRefresh, the callback registered in
 * setListener, runs loadNetData. The response refills the data list shared with the adapter and,
 * when dishes come back, sets the status and price text and shows the scroll view, which initView
 * hides. Load-more is disabled and onLoadMore does nothing.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.ListAdapter.TakeOrderDetailAdapter;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.RtableRorders.Item;
import com.dorvitix.dorvitixBC.javabean.Gson.TakeOrder.Gson_TakeOrderDetail;
import com.dorvitix.dorvitixBC.javabean.TakeOrderDetailParams;
import com.dorvitix.dorvitixBC.ui.widget.pulltorefresh.XScrollView;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;

public class OrderDetailActivity extends BaseActivity
        implements View.OnClickListener, XScrollView.IXScrollViewListener {
    ImageView back;
    TextView title;
    ListView mListView;
    TextView price,state;
    XScrollView xcontent;

    List<Gson_TakeOrderDetail.Dishe> data;
    TakeOrderDetailAdapter mAdapter;

    Item item;
    /**
     * Guards onWindowFocusChanged so the auto refresh fires on the first focus gain only, not
     * every time the window regains focus.
     */
    boolean isFirst = true;
    TakeOrderDetailParams params;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_oder_detail);
        xcontent = (XScrollView) findViewById(R.id.scrollview_content);
        // Inflated without a parent and handed to the scroll view as its content, so lookups for
        // price, state, the headings and the list go through this view rather than the activity.
        View view = LayoutInflater.from(this).inflate(R.layout.oder_detail, null);
        xcontent.setContentView((ViewGroup) view);


        back = (ImageView) findViewById(R.id.main_title_back);
        back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.main_title_txt);

        price = (TextView) view.findViewById(R.id.price);
        state = (TextView) view.findViewById(R.id.state);

        TextView state_h = (TextView) view.findViewById(R.id.state_h);
        state_h.setText(getResources().getString(R.string.menuOrder_status)+":");
        TextView content_h = (TextView) view.findViewById(R.id.content_h);
        content_h.setText(getResources().getString(R.string.menuOrder_content)+":");
        TextView total_h = (TextView) view.findViewById(R.id.total_h);
        total_h.setText(getResources().getString(R.string.menuOrder_total)+":");


        // Pull-to-refresh is the only load path here; pull-load-more stays off.
        xcontent.setPullLoadEnable(false);
        xcontent.setAutoLoadEnable(true);
        xcontent.setPullRefreshEnable(true);

        mListView = (ListView) view.findViewById(R.id.listview);

        // Stays hidden until a code "0" reply with a non-empty dish list arrives; a reply with no
        // dishes leaves the page hidden.
        xcontent.setVisibility(View.GONE);


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && isFirst) {
            xcontent.autoRefresh();

            isFirst = false;
        }
    }

    /**
     * Uses title and mListView from initView, so initView must run first.
     */
    @Override
    protected void initData() {
        title.setText(R.string.order_order);
        Bundle bundle = getIntent().getExtras();
        data = new LinkedList<Gson_TakeOrderDetail.Dishe>();
        mAdapter = new TakeOrderDetailAdapter(context, data);
        mListView.setAdapter(mAdapter);
        // With no extras or no item, params stays null and loadNetData only logs, so no request is
        // ever sent.
        if (!CommonUtil.isEmpty(bundle)) {
            item = (Item) bundle.getSerializable("item");
            if (!CommonUtil.isEmpty(item)) {
                params = new TakeOrderDetailParams();
                params.order_id = item.id;
                params.with_html = "1";
            }
        }

    }

    /**
     * Maps the order's status code to text. Status "1" shows unconfirmed; "2" looks at payed; "15"
     * has its own text. Any other status leaves the state text as it was. The price line is set in
     * every case.
     */
    private void initContant(Gson_TakeOrderDetail gDetail){
        String sStatus = gDetail.data.status;
        String sPayed = gDetail.data.payed;
        if("1".equals(sStatus)){
            state.setText(R.string.menuOrder_unconfirmed);
        }else if("2".equals(sStatus)){
            // payed must be an integer string when not empty, or Integer.parseInt throws.
            // Sub-codes 0, 1, 2 and 5 have their own text. Any other number falls to the default:
            // payed "3" shows menuOrder_confirmed, the same text shown for an empty payed.
            if(!CommonUtil.isEmpty(sPayed)){
                String s;
                switch (Integer.parseInt(sPayed)){
                    case 0:
                        s = getString(R.string.order_Payed);
                        break;
                    case 1:
                        s = getString(R.string.order_pay_1);
                        break;
                    case 2:
                        s = getString(R.string.order_pay_2);
                        break;
                    case 5:
                        s = getString(R.string.order_pay_5);
                        break;
                    default:
                        s = getString(R.string.menuOrder_confirmed);
                        break;

                }
                state.setText(s);
            }else{
                state.setText(R.string.menuOrder_confirmed);
            }
        }else if("15".equals(sStatus)){
            state.setText(R.string.order_state_15);
        }
        // Joins the amount and the currency's ISO code with a space, so a price of 12.50 and a
        // code of EUR reads "12.50 EUR".
        price.setText(gDetail.data.price + " " + gDetail.data.currency.iso_code);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        xcontent.setIXScrollViewListener(this);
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

    public void loadNetData() {
        if (CommonUtil.isEmpty(params)) {
            LogPrint.iPrint(this, "loadNetData", "params = null");
        } else {
            NetManager.pullTakeOrderDetail(params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The indicator is stopped before the reply is parsed, so it ends whatever
                    // code comes back.
                    xcontent.stopRefresh();
                    try {
                        String response = new String(responseBody, "UTF-8");
                        Gson_TakeOrderDetail gDetail = MyApplication.gson.fromJson(response, Gson_TakeOrderDetail.class);
                        String code = gDetail.code;
                        if ("0".equals(code)) {
                            // The list is cleared and the adapter told on every code "0" response.
                            // The status and price are updated only when dishes are present.
                            data.clear();
                            if (!CommonUtil.isEmpty(gDetail.data)) {
                                if (!CommonUtil.isEmpty(gDetail.data.dishes)) {
                                    data.addAll(gDetail.data.dishes);
                                    // The adapter gets the currency code so the dish rows can show
                                    // it next to their own prices.
                                    mAdapter.setPriceName(gDetail.data.currency.iso_code);
                                    initContant(gDetail);
                                    xcontent.setVisibility(View.VISIBLE);
                                }
                            }
                            mAdapter.notifyDataSetChanged();

                        }else if("-2".equals(code)){
                            // Code "-2" logs the user out and opens the login screen. The list and
                            // the text are left untouched.
                            MyApplication.logout();
                            SwitchHelper.toActivity(context,LoginActivity.class);
                        } else {
                            // Any other code is logged and shown as a generic failure toast, and
                            // the current content is kept.
                            LogPrint.iPrint(null, "err_code", code);
                            ToastUtils.show(context, R.string.public_fail);
                        }

                    } catch (UnsupportedEncodingException e) {
                        xcontent.stopRefresh();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    ToastUtils.show(context, R.string.public_network_error);
                    // The HTTP status code is appended to the logged message to help tell network
                    // failures apart.
                    LogPrint.iPrint(this, "neterr_code", getString(R.string.public_network_error) + "code=" + statusCode);
                    xcontent.stopRefresh();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        loadNetData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
