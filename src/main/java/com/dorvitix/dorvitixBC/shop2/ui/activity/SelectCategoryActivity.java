/*
 * Lets the user pick goods groups for an event. The business's group list is fetched over the
 * network into a single-column list, and it reloads on pull-to-refresh. On confirm, the chosen
 * groups are written into the static EventsAddParams fields before control returns to
 * CreateEventsActivity. Those static fields are the state shared with SelectRangeActivity and
 * CreateEventsActivity, so what this screen writes decides the event's range.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.recyclerAdapter.GoodsCategoryAdapter;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.shop.javabean.BusinessUuidParams;
import com.dorvitix.dorvitixBC.shop.javabean.gson.GoodsGroupListData;
import com.dorvitix.dorvitixBC.shop2.javabean.EventsAddParams;
import com.dorvitix.dorvitixBC.shop2.javabean.GsonGoods;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCategoryActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place; assigning
     * a new list would leave the adapter showing the old one.
     */
    private List<GoodsGroupListData> goodsGroupList;
    private SwipeRefreshLayout sw;
    private RecyclerView recyclerView;
    private GoodsCategoryAdapter mAdapter;
    /**
     * Kept as a field so the anonymous toMap below reads the value fetched on the latest refresh.
     */
    private String uuid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcategory);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        txt_title.setText(getString(R.string.shop_events_select_category));
        img_right.setVisibility(View.VISIBLE);
        img_right.setOnClickListener(this);
        // initView must run first, because initData uses the sw and recyclerView found there.
        initView();
        initData();

    }

    private void initView() {
        sw = (SwipeRefreshLayout) findViewById(R.id.sw);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        sw.setColorSchemeResources(android.R.color.holo_blue_light); //  设置刷新时的颜色。
    }

    private void initData() {
        goodsGroupList = new ArrayList<>();
        mAdapter = new GoodsCategoryAdapter(this, goodsGroupList, true);
        // A staggered grid with one span lays the items out as a single vertical column.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        sw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                uploadGoodList();
            }
        });
        //首次进入页面初始化
        uploadGoodList();
    }
    //商品分组列表
    private void uploadGoodList() {
        // If there is no business or its uuid is empty, no request is sent and control falls
        // through to stop the spinner at the end.
        if(LoginHelper.getMineBussiness(this)!=null){
            uuid=LoginHelper.getMineBussiness(this).business.uuid;
            if(!CommonUtil.isEmpty(uuid)){
                NetManager.getGoodsGroupList(this, new BusinessUuidParams() {
                    @Override
                    public Map<String, Object> toMap() {
                        Map<String, Object> map = new HashMap<>();
                        map.put("business_uuid", uuid);
                        return map;
                    }
                }, new NetClientHandler(this) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // Clearing before addAll makes each refresh replace the list instead of
                        // appending duplicates.
                        goodsGroupList.clear();
                        GsonGoods gsonGoods = MyApplication.gson.fromJson(response, GsonGoods.class);
                        goodsGroupList.addAll(gsonGoods.list);
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the pull-to-refresh spinner once the request ends.
                        sw.setRefreshing(false);
                    }

                });
                // Returning here skips the fallback below, leaving the spinner to onFinish.
                return;
            }

        }

        // No request was sent, so no onFinish stops the spinner.
        sw.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // Only a view with id img_finish is handled; any other id does nothing.
        switch(v.getId()){
            case R.id.img_finish:
                // At least one entry in EventsAddParams.groupsList is required; with none, a toast
                // repeats the prompt instead.
                if(mAdapter!=null&& EventsAddParams.groupsList.size()>0){
                    StringBuilder sb=new StringBuilder();
                    // Joins the entries with commas; for entries a and b this builds "a,b," and
                    // the trailing comma is removed below, giving "a,b".
                    for (int i=0;i<EventsAddParams.groupsList.size();i++){
                        sb.append(EventsAddParams.groupsList.get(i))
                                .append(",");
                    }
                    if(sb.length()>0){
                        sb.deleteCharAt(sb.length()-1);
                    }
                    Log.d("tag111111",sb.toString());
                    EventsAddParams.groups=sb.toString();
                    // "0" marks a partial range, and goods and list are emptied so only this group
                    // selection reaches the event, the reverse of the all-goods reset in
                    // SelectRangeActivity.
                    EventsAddParams.is_all_in="0";
                    EventsAddParams.goods="";
                    EventsAddParams.list.clear();
                    Intent intent = new Intent();
                    // With CLEAR_TOP, an existing CreateEventsActivity in the back stack is
                    // brought forward and the screens above it are closed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(this, CreateEventsActivity.class);
                    startActivity(intent);
                }else{
                    ToastUtils.show(this,R.string.shop_events_select_category);
                }

                break;
            default:

        }
    }
}
