/*
 * Shows the logged-in business's goods groups in a pull-to-refresh list and lets the user add or
 * delete groups through network calls. initData builds the request parameters from the logged-in
 * business and binds the adapter to the data list. onResume, or showing the fragment again, calls
 * autoRefresh on the list, and onRefresh loads the group list. Two lists are kept in step:
 * groupList holds the parsed groups, and data holds the name/id maps the adapter draws, which
 * paraseData rebuilds after each change. A new name comes back from InputStringActivity through
 * onActivityResult, and each successful add or delete notifies the optional OptListener.
 */
package com.dorvitix.dorvitixBC.shop.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.BusinessMine.BusinessMineData;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.shop.adapter.NormalTextOptAdapter;
import com.dorvitix.dorvitixBC.shop.dao.ClassifyDataManager;
import com.dorvitix.dorvitixBC.shop.javabean.AddGoodsGroupParams;
import com.dorvitix.dorvitixBC.shop.javabean.BusinessUuidParams;
import com.dorvitix.dorvitixBC.shop.javabean.IdParams;
import com.dorvitix.dorvitixBC.shop.javabean.gson.GoodsGroupListData;
import com.dorvitix.dorvitixBC.shop2.javabean.GsonGoods;
import com.dorvitix.dorvitixBC.ui.activity.InputStringActivity;
import com.dorvitix.dorvitixBC.ui.fragment.BaseFragment;
import com.dorvitix.dorvitixBC.ui.widget.pulltorefresh.XListView;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ShopFragmentGroupList extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Request code for the name-input screen that handlerAddGroup starts; onActivityResult matches
     * it to route the result to addGroup.
     */
    public static final int REQ_NAME = 10;

    /**
     * Adapter rows, one map per group with the keys name and id, rebuilt from groupList in the
     * same order, so row i on screen is groupList entry i.
     */
    List<Map<String, Object>> data;
    List<GoodsGroupListData> groupList;

    XListView listView;

    public static final int MODE_SHOW = 1;
    public static final int MODE_CLOSE = 2;


    public static int mode = MODE_CLOSE;
    NormalTextOptAdapter mAdapter;
    IdParams delParams;

    BusinessMineData bmd;
    BusinessUuidParams params;
    OptListener optListener;
    /**
     * Controls reloading: onResume and onHiddenChanged start a refresh only while this is true. A
     * successful load clears it, and onFinish or a successful add sets it again.
     */
    boolean needFlush = true;

    /**
     * Set while a list request is running, so a second refresh gesture does not start another
     * request.
     */
    boolean loading = false;


    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shop_fragment_typemanager, container, false);
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initView() {

        listView = (XListView) contantView.findViewById(R.id.listview);


        // Only pull-down refresh is used here; load-more is turned off and onLoadMore does
        // nothing.
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
    }

    @Override
    protected void initData() {
        // Needs listView to be found already, because it attaches the adapter to it. The business
        // is read once here, so both parameter objects carry that business's uuid for every later
        // request.
        params = new BusinessUuidParams();
        bmd = LoginHelper.getMineBussiness(context);
        data = new LinkedList<Map<String, Object>>();
        groupList = new LinkedList<GoodsGroupListData>();
        delParams = new IdParams();

        // The adapter's row action reports the tapped row position, which goes straight to
        // delGroup as an index into groupList.
        mAdapter = new NormalTextOptAdapter(context, data) {

            @Override
            protected void opt(int position) {
                delGroup(position);
            }

        };

        addParams = new AddGoodsGroupParams();
        listView.setAdapter(mAdapter);
        params.business_uuid = bmd.business.uuid;
        addParams.business_uuid = bmd.business.uuid;
    }

    /**
     * Deletes the group at position on the server, then updates the screen locally instead of
     * reloading. If groupList is empty, the list is only redrawn and no request is sent.
     */
    private void delGroup(final int position) {

        if (CommonUtil.isEmpty(groupList)) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        delParams.id = groupList.get(position).id;
        NetManager.delGoodsGroup(context, delParams, new NetClientHandler(context) {

            @Override
            public void onSuccess(String response) {
                ToastUtils.show(context, R.string.public_success);
                // Removes by the index captured when the row was tapped. For example, tapping row
                // 2 of 5 removes groupList entry 2, and paraseData then rebuilds data as 4 rows.
                groupList.remove(position);
                paraseData();
                mAdapter.notifyDataSetChanged();
                if (optListener != null) {
                    optListener.upData();
                }

            }

            @Override
            public void onFinish() {
                ToastUtils.show(context, R.string.public_fail);
            }
        });

    }

    /**
     * Fetches every group of the business. On success the raw response is first passed to
     * ClassifyDataManager.save, then parsed, and it replaces the list contents rather than adding
     * to them.
     */
    private void loadNetData() {
        NetManager.getGoodsGroupList(context, params, new NetClientHandler(context) {

            @Override
            public void onSuccess(String response) {
                hideDialog();
                ClassifyDataManager.save(response);
                GsonGoods gsonTypes = MyApplication.gson.fromJson(response, GsonGoods.class);
                List<GoodsGroupListData> temp = gsonTypes.list;
                // Clears and refills the same list object, so data and the adapter keep working on
                // the lists they already hold.
                groupList.clear();
                groupList.addAll(temp);
                paraseData();
                mAdapter.notifyDataSetChanged();
                loading = false;
                needFlush = false;
                xStop();
            }

            // Resets loading so the next pull can start a request, and sets needFlush so the next
            // resume or show refreshes again.
            @Override
            public void onFinish() {

                hideDialog();
                loading = false;
                needFlush = true;
                xStop();
            }
        });
    }

    public void xStop() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Rebuilds the adapter rows from groupList. When CommonUtil.isEmpty reports groupList as
     * empty, data stays cleared and the list shows no rows.
     */
    private void paraseData() {
        data.clear();
        if (CommonUtil.isEmpty(groupList)) {
            return;
        }
        int size = groupList.size();
        for (int i = 0; i < size; i++) {
            GoodsGroupListData gd = groupList.get(i);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", gd.name);
            map.put("id", gd.id);
            data.add(map);
        }

    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
    }


    /**
     * Tells the listener MODE_SHOW each time the fragment is resumed or shown again.
     */
    private void initUI() {
        if (optListener != null) {
            optListener.stateChange(MODE_SHOW);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        initUI();
        if (needFlush) {
            listView.autoRefresh();
        }

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogPrint.iPrint(this, "onHiddenChanged", "hidden=" + hidden);
        if (!hidden) {
            initUI();
            if (needFlush && listView != null) {
                listView.autoRefresh();
            }
        }

    }

    AddGoodsGroupParams addParams;


    /**
     * Sends a new group with the given name; an empty name only shows the input-required toast. On
     * success needFlush is set before autoRefresh, so the list reloads from the server instead of
     * being patched locally.
     */
    private void addGroup(String name) {
        if (CommonUtil.isEmpty(name)) {
            ToastUtils.show(context, R.string.public_InputRequested);
            return;
        }
        addParams.name = name;

        NetManager.addGoodsGroup(context, addParams, new NetClientHandler(context) {

            @Override
            public void onSuccess(String response) {
                ToastUtils.show(context, R.string.public_success);
                if (optListener != null) {
                    optListener.upData();
                }
                needFlush = true;
                listView.autoRefresh();
            }

            @Override
            public void onFinish() {
                ToastUtils.show(context, R.string.public_fail);
            }
        });


    }

    @Override
    public void onRefresh() {
        // Ignores the refresh while a load is already running, so only one getGoodsGroupList
        // request is in flight at a time.
        if (!loading) {
            loading = true;
            loadNetData();
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Opens InputStringActivity in text mode under the group-list title. The answer comes back in
     * onActivityResult under REQ_NAME.
     */
    public void handlerAddGroup() {
        // 跳转
        Intent intent = new Intent(context, InputStringActivity.class);
        intent.putExtra("title", getResources().getString(R.string.shop_group_list));
        intent.putExtra("type", InputStringActivity.MODE_TEXT);
        startActivityForResult(intent, REQ_NAME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 counts as a submitted name. The text is read from the num extra and
        // handed to addGroup, which rejects empty input.
        if (resultCode == 2) {
            switch (requestCode) {
                case REQ_NAME:
                    String name = data.getStringExtra("num");
                    addGroup(name);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Host callback: stateChange receives one of the MODE constants, and upData is called after
     * each successful add or delete.
     */
    public static interface OptListener {

        public void stateChange(int type);

        public void upData();
    }

    public OptListener getOptListener() {
        return optListener;
    }

    public void setOptListener(OptListener optListener) {
        this.optListener = optListener;
    }


}
