/*
 * Lists the goods of one goods group inside the pager of ShopFragmentGoods, using a
 * pull-to-refresh XListView. setParams fixes the business and group id used by the request. When
 * the page becomes visible with needFlush set, the list refreshes, onRefresh calls generationData,
 * and netData2MapData turns the response into display maps for NormalIconTextAdapter. A bit in
 * state switches the adapter between its open and closed states. Tapping a row opens
 * ShopModeAddGoodsActivty to modify that item, and its result, from onActivityResult or an
 * EventBus ShopModAddParams event, either marks this list for reload or asks the parent to reload
 * all groups.
 */
package com.dorvitix.dorvitixBC.shop.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.Gson.BusinessMine.BusinessMineData;
import com.dorvitix.dorvitixBC.javabean.Interface.ResultHandler.ShopModAddParams;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.shop.adapter.NormalIconTextAdapter;
import com.dorvitix.dorvitixBC.shop.javabean.GoodsListParams;
import com.dorvitix.dorvitixBC.shop.javabean.OnChangeListener;
import com.dorvitix.dorvitixBC.shop.javabean.gson.Goods;
import com.dorvitix.dorvitixBC.shop.javabean.gson.GoodsData;
import com.dorvitix.dorvitixBC.shop.ui.activity.ShopModeAddGoodsActivty;
import com.dorvitix.dorvitixBC.ui.fragment.BaseFragment;
import com.dorvitix.dorvitixBC.ui.widget.pulltorefresh.XListView;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.NetManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 商品管理的菜品类型管理碎片里的,商品列表碎片
 */
public class ShopFragmentGoodsList extends BaseFragment implements OnChangeListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * A bit flag inside state; enterEdit changes only this bit and leaves other bits untouched.
     */
    public static final int STATE_EDITABLE = 1;// 编辑状态下可以选择删除
    BusinessMineData bmd;
    XListView listView;
    NormalIconTextAdapter mAdapter;
    List<Map<String, Object>> data;
    List<Goods> goodsList;
    GoodsData goodsData;
    ShopFragmentTypeManager.OptListener optListener;
    /**
     * True until a successful load; initView sets it so the first visible hint triggers a refresh.
     */
    boolean needFlush = false;
    int state = 0;
    GoodsListParams params = new GoodsListParams();
    /**
     * Request code for the detail screen; only results carrying this code are handled.
     */
    public final int REQ_DETAIL = 1;
    /**
     * Guards onRefresh against starting a second request while one is pending.
     */
    boolean loading = false;
    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shop_fragment_goodlist, container, false);
    }

    @Override
    protected void initViewData() {
    }

    @Override
    protected void initView() {
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        needFlush = true;
    }

    @Override
    protected void initData() {
        data = new LinkedList<>();
        goodsList = new LinkedList<>();
        mAdapter = new NormalIconTextAdapter(context, data);
        mAdapter.setOnChangeListener(this);
        listView.setAdapter(mAdapter);
    }

    private void generationData() {
        NetManager.getGoodsList(context, params, new NetClientHandler(context) {
            @Override
            public void onSuccess(String response) {
                // goodsList and data are both rebuilt from scratch, so an empty or missing goods
                // list leaves the page empty instead of showing old rows.
                goodsList.clear();
                goodsData = GoodsData.paraseData(response);
                List<Goods> tempL = goodsData.goods;
                if (!CommonUtil.isEmpty(tempL)) {
                    goodsList.addAll(tempL);
                }
                data.clear();
                netData2MapData();
                mAdapter.notifyDataSetChanged();
                // Only success clears needFlush, so a failed load is tried again the next time the
                // page becomes visible.
                needFlush = false;
                loading = false;
                // Ends both the refresh and the load-more indicators of the list.
                stop();
            }

            @Override
            public void onFinish() {
                stop();
                loading = false;
            }
        });
    }

    /**
     * 把网络获取的商品数据转换成可以显示的数据
     */
    private void netData2MapData() {
        if (!CommonUtil.isEmpty(goodsList)) {
            data.clear();
            int size = goodsList.size();
            for (int i = 0; i < size; i++) {
                Goods gd = goodsList.get(i);
                Map<String, Object> map = new HashMap<>();
                String num = gd.price.num;
                String price = gd.price.price;
                String unitName = gd.price.portionunit_name;
                // num is compared as a string, so "1" and anything sorting at or before it (such
                // as "0.5") is dropped, while "2" or "10" is kept: price "12", num "2", unit name
                // "kg" gives "12" + currency name + "/2kg", and num "1" gives "12" + currency name
                // + "/kg".
                if (CommonUtil.isEmpty(num) || "1".compareTo(num) >= 0) {
                    num = "";
                }
                map.put("price", String.format("%s%s/%s%s", price, goodsData.currency.name, num, unitName));
                map.put("icon", gd.cover);
                map.put("title", gd.name);
                map.put(NormalIconTextAdapter.KEY_ID, gd.id);
                data.add(map);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, paired with the unregister in onDestroy, lets ShopModAddParams events
        // reach onEventMainThread while this fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
    }

    /**
     * 编辑模式
     */
    public void enterEdit(boolean edit) {
        if (edit) {
            // The adapter is switched right away only when the fragment is resumed or shown and
            // has a content view; otherwise onResume or onHiddenChanged applies the new state.
            state |= STATE_EDITABLE;
        } else {
            state &= ~STATE_EDITABLE;
        }
        if ((isResumed() || !isHidden()) && null != contantView) {
            initUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initUI();
        // Reporting visible on resume starts the pending refresh if needFlush is set.
        setUserVisibleHint(true);
    }

    private void initUI() {
        if ((state & STATE_EDITABLE) == 0) {
            mAdapter.switchState(NormalIconTextAdapter.STATE_CLOSE);
        } else {
            mAdapter.switchState(NormalIconTextAdapter.STATE_OPEN);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (needFlush) {//数据需要刷新
                // Asks the list to refresh; onRefresh, the listener set in setListener, is where
                // the load starts and where a call during a running load is skipped.
                listView.autoRefresh();
            }
        }
    }

    @Override
    public void onDel(int position) {
        // Removes only the display map; goodsList keeps the item until the next load replaces both
        // lists.
        data.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden != isHidden()) {
            LogPrint.iPrint(this, "onHiddenChanged", "hidden != isHidden");
        } else {
            LogPrint.iPrint(this, "onHiddenChanged", "hidden == isHidden");
        }
        if (!hidden) {// 重新显示时刷新界面状态
            initUI();
        }

    }


    public void setParams(String id) {
        // Expects a logged-in business; the uuid and group id stay in params for every later
        // request of this page.
        bmd = LoginHelper.getMineBussiness(context);
        params.business_uuid = bmd.business.uuid;
        params.g_id = id;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> map = (Map<String, Object>) parent.getAdapter().getItem(position);
        if (!CommonUtil.isEmpty(map)) {
            // The id extra selects which goods item the activity opens in modify mode; its result
            // comes back under REQ_DETAIL.
            String goodsId = (String) map.get("id");
            Intent detailIntent = new Intent(context, ShopModeAddGoodsActivty.class);
            detailIntent.putExtra("id", goodsId);
            detailIntent.putExtra("state", ShopModeAddGoodsActivty.STATE_MODIFY);
            startActivityForResult(detailIntent, REQ_DETAIL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPrint.iPrint(this, "onActivityResult", "ok");
        resultHandler(requestCode, resultCode);
    }

    private void resultHandler(int requestCode, int resultCode) {
        if (requestCode == REQ_DETAIL) {
            LogPrint.iPrint(this, "onActivityResult", "detail_ok");
            switch (resultCode) {
                // Result code 2 reloads only this group's list.
                case 2:
                    LogPrint.iPrint(this, "onActivityResult", "detail_flush_ok");
                    requestFlush();
                    break;
                // Result code 4 goes to the parent ShopFragmentGoods, whose upData reloads all
                // groups and rebuilds every page; any other code is ignored.
                case 4:
                    LogPrint.iPrint(this, "onActivityResult", "detail_flush_okALL");
                    if (null != optListener) {
                        optListener.upData();
                    }
                    break;
            }
        }
    }

    public void onEventMainThread(ShopModAddParams event) {
        // The event is treated as a detail-screen result, so it triggers the same reload as
        // onActivityResult.
        resultHandler(REQ_DETAIL, event.resultCode);
    }

    @Override
    public void onRefresh() {
        if(!loading){
            loading = true;
            generationData();
        }
    }

    @Override
    public void onLoadMore() {

    }

    private void stop() {
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    /**
     * 允许刷新
     */
    public void requestFlush() {
        needFlush = true;
        // A hidden, non-resumed page keeps only the flag and refreshes once it becomes visible.
        if (isHidden() && !isResumed()) {
            return;
        }
        // initUI only reapplies the edit state; the reload itself waits for
        // setUserVisibleHint(true).
        initUI();
    }

    public ShopFragmentTypeManager.OptListener getOptListener() {
        return optListener;
    }

    public void setOptListener(ShopFragmentTypeManager.OptListener optListener) {
        this.optListener = optListener;
    }
}
