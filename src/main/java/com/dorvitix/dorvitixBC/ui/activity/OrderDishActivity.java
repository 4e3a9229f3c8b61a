/*
 * Shows a paged list of recent orders and opens OrderDetailActivity for a tapped row. The first
 * window focus and the swipe gesture both reach onRefresh, which resets to page 1 and replaces the
 * list. XListView's load-more moves to the next page and appends it, rolling the page number back
 * if that request fails. loadNetData first calls AlertDialogHelper.ad_show and sends nothing when
 * it returns false, handing it a Runnable that repeats the same call. The paging state in params
 * and the data list behind the adapter are shared by all of these paths.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.ListAdapter.OrderDishAdapter;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.RtableRorders.Gson_RtableRorders;
import com.dorvitix.dorvitixBC.javabean.Gson.RtableRorders.Item;
import com.dorvitix.dorvitixBC.javabean.Interface.ICallBack;
import com.dorvitix.dorvitixBC.javabean.params.rtableRorders.RtableRordersParams;
import com.dorvitix.dorvitixBC.ui.widget.customview.AlertDialogHelper;
import com.dorvitix.dorvitixBC.ui.widget.pulltorefresh.XListView;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;

public class OrderDishActivity extends BaseActivity
        implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    TextView title;
    ImageView back;
    List<Item> data;
    OrderDishAdapter mAdapter;
    XListView listView;

    RtableRordersParams params;
    SwipeRefreshLayout swipeRefreshLayout;
    AlertDialogHelper adh;
    /**
     * Makes the first-focus refresh run once, not on every later focus gain.
     */
    boolean isFirst = true;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_orderdish);
        title = (TextView) findViewById(R.id.main_title_txt);
        back = (ImageView) findViewById(R.id.main_title_back);
        listView = (XListView) findViewById(R.id.listview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

    }

    @Override
    protected void initData() {
        title.setText(R.string.menuOrder_recentCartes);
        back.setVisibility(View.VISIBLE);
        data = new LinkedList<Item>();
        mAdapter = new OrderDishAdapter(this, data);
        listView.setAdapter(mAdapter);
        // XListView's own pull-refresh is off because refreshing comes from the
        // SwipeRefreshLayout. Load-more starts off and is switched on only after a full page
        // arrives.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setAutoLoadEnable(false);
        listView.setDivider(null);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        init();
    }

    /**
     * Builds params only if none exist yet. The page size ps of "10" must agree with the 10 in the
     * full-page check in loadNetData.
     */
    private void init(){
        if(CommonUtil.isEmpty(params)){
            params = new RtableRordersParams();
            params.table_number = "-1";
            params.page = 1;
            params.ps = "10";
        }
    }


    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // Routes the swipe gesture into the same onRefresh used by the first focus, so both share
        // one reload path.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                OrderDishActivity.this.onRefresh();
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_title_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(hasFocus&&isFirst){
            // setRefreshing(true) only shows the spinner and does not call the refresh listener,
            // so onRefresh is also called by hand.
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
            isFirst = false;
        }
    }

    /**
     * Mode 1 replaces the list and any other mode appends to it. suc runs only after a code "0"
     * reply. fail runs on any other code, on a decoding error and on a network failure.
     */
    public void loadNetData(final int mode, final ICallBack suc, final ICallBack fail) {
        if (adh == null) {
            adh = new AlertDialogHelper(context);
        }
        if (!adh.ad_show(context, new Runnable() {
            @Override
            public void run() {
                loadNetData(mode, suc, fail);
            }
        })) return;


        // The business uuid is read again on every call, so it reflects the current login.
        params.business_uuid = MyApplication.getUuid();
        NetManager.RtableRorders(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // All indicators stop before parsing, whichever widget started the request.
                xstop();
                try {
                    String response = new String(responseBody, "UTF-8");
                    LogPrint.iPrint(OrderDishActivity.this, "RtableRorders", response);
                    Gson_RtableRorders gson_rtableRorders = MyApplication.gson.fromJson(response, Gson_RtableRorders.class);
                    String code = gson_rtableRorders.code;
                    if ("0".equals(code)) {
                        // tempSize is the list size before this page. With 10 rows loaded and a
                        // load-more that returns 4, the size becomes 14 and 14 - 10 = 4, so
                        // load-more is switched off.
                        int tempSize;
                        if(mode == 1){
                            tempSize = 0;
                            data.clear();
                        }else{
                            tempSize = data.size();
                        }
                        data.addAll(gson_rtableRorders.data.list);
                        mAdapter.notifyDataSetChanged();
                        // a full page means more items may follow
                        if ((data.size()-tempSize) == 10) {
                            listView.setPullLoadEnable(true);
                        } else{
                            listView.setPullLoadEnable(false);
                        }

                        if (!CommonUtil.isEmpty(suc)) {
                            suc.run();
                        }
                    } else {
                        if("-2".equals(code)){
                            // Code "-2" opens the login screen, and fail still runs below, so a
                            // failed load-more also rolls its page back.
                            SwitchHelper.toActivity(context,LoginActivity.class);
                        }else {
                            ToastUtils.show(context, R.string.public_fail);
                            LogPrint.iPrint(OrderDishActivity.this, "rtablerorders", "gson_code=" + code);
                        }
                        if (fail != null) {
                            fail.run();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    if (fail != null) {
                        fail.run();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.show(context, R.string.public_network_error);
                LogPrint.iPrint(OrderDishActivity.this, "RtableRorders", OrderDishActivity.this.getString(R.string.public_network_error) + "code=" + statusCode);
                xstop();
                if (fail != null) {
                    fail.run();
                }
            }
        });
    }

    /**
     * Stops both XListView indicators and the swipe spinner, since a request may have been started
     * by any of them.
     */
    public void xstop() {
        listView.stopLoadMore();
        listView.stopRefresh();
        swipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onRefresh() {
        // p is the string copy of page, and both must be kept in step before every request.
        params.page = 1;
        params.p = "1";
        loadNetData(1, null, null);
    }

    @Override
    public void onLoadMore() {
        // The page moves before the request, for example from 1 to 2 with p "2". The fail callback
        // moves it back to 1, so the next load-more asks for page 2 again. The one-argument run is
        // left empty.
        params.page ++;
        params.p = ""+params.page;
        loadNetData(2, null, new ICallBack() {
            @Override
            public void run(Object obj) {
            }

            @Override
            public void run() {
                params.page--;
                params.p = ""+params.page;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is resolved through parent.getAdapter(), so header rows the list may add are
        // counted in position.
        Item item = (Item) parent.getAdapter().getItem(position);
        openDetailUI(item);
    }
    private void openDetailUI(Item item){
        Bundle bundle = new Bundle();
        // The key "item" must match the key OrderDetailActivity reads its Item from.
        bundle.putSerializable("item",item);
        SwitchHelper.toActivity(context,OrderDetailActivity.class,bundle);
    }
}
