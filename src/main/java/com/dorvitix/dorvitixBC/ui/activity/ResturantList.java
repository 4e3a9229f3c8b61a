/*
 * Lists the restaurants from JSON cached in shared preferences and lets the user pick one. The
 * chosen uuid goes back to the caller as the activity result. On each resume, an empty list
 * triggers a network fetch. The reply is checked for its code, then parsed into the same list the
 * adapter uses. The first successful non-empty fetch also caches the reply and sets the restaurant
 * at pos as the default result. Tapping a row returns that row's uuid and closes the screen.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.ListAdapter.RestrantAdapter;
import com.dorvitix.dorvitixBC.app.BuildConfig;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.NetMessage;
import com.dorvitix.dorvitixBC.javabean.RestaurantData;
import com.dorvitix.dorvitixBC.ui.widget.customview.MyListView;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;
import com.dorvitix.dorvitixBC.utils.jsonUtils.JsonHelper;

import java.util.LinkedList;
import java.util.List;

public class ResturantList extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    MyListView mListView;
    ImageView back;
    RestrantAdapter mAdapter;
    List<RestaurantData> list;
    LinearLayout content;
    TextView title;
    /**
     * Index of the default choice; it is never changed here, so the first restaurant (index 0)
     * becomes the default.
     */
    int pos = 0;
    String data = "";
    Resources res;
    /**
     * Replaced by the business_list string in initData before the title is set.
     */
    String title_r = "餐厅列表";
    /**
     * Ensures the default result and the cache write happen once per activity instance, on the
     * first non-empty successful fetch.
     */
    boolean initChose = false;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_restrant_list);
        title = (TextView) findViewById(R.id.main_title_txt);
        back = (ImageView) findViewById(R.id.main_title_back);
        back.setVisibility(View.VISIBLE);
        mListView = (MyListView) findViewById(R.id.listview);
        content = (LinearLayout) findViewById(R.id.content);
    }

    @Override
    protected void initData() {
        res = getResources();
        loadResource();
        // The cache may be null or empty, and parseData returns an empty list in either case.
        data =MyApplication.getSharePrefsData("restaurantlist");
        if(BuildConfig.DEBUG_MODE) {
            LogPrint.iPrint(null, "resturantlist_initdata_data", data);
        }
        // This list object is also given to the adapter, and later updates change it in place so
        // the adapter sees them after notifyDataSetChanged.
        list = new LinkedList<>();
        list.addAll(parseData(data));
        mAdapter = new RestrantAdapter(this, list);
        mListView.setAdapter(mAdapter);

        title.setText(title_r);

        initViewData();

        setStartGesture(true);
    }

    private void loadResource(){
        title_r = res.getString(R.string.business_list);
    }
    private void initViewData() {
    }

    /**
     * Non-empty input is parsed by JsonHelper, and anything else gives a new empty list.
     */
    private List<RestaurantData> parseData(String data){
        List<RestaurantData>  list = null;
        if(data!=null && !"".equals(data)) {
            list = JsonHelper.getRestaurantList(data);
        }else{
            list = new LinkedList<>();
        }
        return list;
    }
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_title_back:
                finish();
                break;
        }
    }

    private void setResturant(){
        // A cached, non-empty list skips the network and is shown directly, so no default result
        // is set in that case.
        if(list == null || list.isEmpty()) {
            setByNetInfo();
        }else{
            content.setVisibility(View.VISIBLE);
        }
    }

    private void setByNetInfo() {
        showLoadingDialog(res.getString(R.string.loading));
        NetManager.pullRestaurantList(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                Gson gson = new Gson();
                // The reply is read twice: first as a NetMessage for its code, then as the
                // restaurant list through parseData.
                NetMessage nm = gson.fromJson(response, NetMessage.class);
                if("0".equals(nm.code)){
                    // The list is cleared first so that a repeated fetch replaces the entries
                    // instead of appending duplicates.
                    list.clear();
                    list.addAll(parseData(response));
                    content.setVisibility(View.VISIBLE);
                    if(CommonUtil.isEmpty(list)){
                        LogPrint.iPrint(null, "RestuarantlIST", "no restaurant, list is null");
                    }else{
                        if(!initChose) {
                            initChose = true;
                            String uuid = list.get(pos).getUuid();
                            // The reply is cached only inside this first-fetch branch, so later
                            // fetches in the same instance do not update the stored list.
                            MyApplication.updataSharePrefsData("restaurantlist",response);
                            if(BuildConfig.DEBUG_MODE) {
                                LogPrint.iPrint(null, "resturantlist_uuid", uuid);
                                LogPrint.iPrint(null, "resturantlist_net_url", uuid);
                            }

                            Intent mdata = new Intent();
                            mdata.putExtra("uuid", uuid);
                            // The result is set without finishing, so the caller receives this
                            // default uuid when the user leaves by back.
                            setResult(RESULT_OK, mdata);
                            mAdapter.setCurrentRestaurant(list.get(pos));
                        }
                        initViewData();
                        mAdapter.notifyDataSetChanged();
                    }
                }else if("-2".equals(nm.code)){
                    MyApplication.updataSharePrefsData("islogin","false");
                    SwitchHelper.toLogin(ResturantList.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list is left as it was, so the next onResume retries if it is
                // still empty.
                Toast.makeText(ResturantList.this, res.getString(R.string.public_network_error), Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        setResturant();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped restaurant in the adapter, returns its uuid and closes the list.
        RestaurantData restaurantData = list.get(position);
        mAdapter.setCurrentRestaurant(restaurantData);
        LogPrint.iPrint(null, "选择餐厅", restaurantData.getUuid());
        mAdapter.notifyDataSetChanged();
        // The result uses the same "uuid" extra key as the default result set after a fetch.
        Intent mdata = new Intent();
        mdata.putExtra("uuid", restaurantData.getUuid());
        setResult(RESULT_OK, mdata);
        finish();
    }
}
