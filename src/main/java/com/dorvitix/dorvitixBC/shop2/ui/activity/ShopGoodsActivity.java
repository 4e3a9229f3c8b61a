/*
 * Lets the shop pick goods for a discount event: it builds one goods-list page per goods group in
 * a pager, and its finish button turns the picked ids into the event's goods range. onCreate hands
 * the still-empty pages list to the pager adapter. loadGoodsPages then fills that same list when
 * the group list reply arrives. Picks live in the static EventsAddParams, shared with the goods
 * pages and CreateEventsActivity. onClick reads them, writes the comma-joined string and clears
 * the group choice before returning to the editor.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.MyPagerAdapter;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.shop.javabean.BusinessUuidParams;
import com.dorvitix.dorvitixBC.shop.javabean.gson.GoodsGroupListData;
import com.dorvitix.dorvitixBC.shop2.javabean.EventsAddParams;
import com.dorvitix.dorvitixBC.shop2.javabean.GsonGoods;
import com.dorvitix.dorvitixBC.shop2.ui.fragment.Shop2FragmentGoodsList;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks goods for a discount event. One Shop2FragmentGoodsList page per goods group, in the "type"
 * extra's mode (2: a tap toggles the goods id in EventsAddParams.list). Finish joins the picks into
 * EventsAddParams.goods and returns to CreateEventsActivity.
 */
public class ShopGoodsActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Given to the pager adapter in onCreate; loadGoodsPages clears and refills this list in
     * place, so it must stay the same object the adapter holds.
     */
    private List<Fragment> pages = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private MyPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop2_shop_goods);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        txt_title.setText(getString(R.string.discount_range_goods));
        img_right.setVisibility(View.VISIBLE);
        img_right.setOnClickListener(this);
        // Default mode when there are no extras or no "type" extra; ShoppingActivity calls
        // loadGoodsPages with 1 instead.
        int type = 2;
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type", 2);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter starts with no pages; they appear only after the group list reply is
        // handled.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(mAdapter);
        loadGoodsPages(this, type, pages, titles, mAdapter);
    }

    /**
     * Loads the business's goods groups (GET /goodsgroup/list) and fills pages and titles in place
     * with one Shop2FragmentGoodsList per group (arguments g_id, uuid and type).
     */
    static void loadGoodsPages(Context context, final int type, final List<Fragment> pages,
                               final List<String> titles, final MyPagerAdapter adapter) {
        // Without a business record there is no uuid to send, so no request is made and the pages
        // stay as they are.
        if (LoginHelper.getMineBussiness(context) == null) {
            return;
        }
        final String uuid = LoginHelper.getMineBussiness(context).business.uuid;
        if (CommonUtil.isEmpty(uuid)) {
            return;
        }
        BusinessUuidParams params = new BusinessUuidParams();
        params.business_uuid = uuid;
        NetManager.getGoodsGroupList(context, params, new NetClientHandler(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                GsonGoods gsonGoods = MyApplication.gson.fromJson(response, GsonGoods.class);
                // Clearing first makes a repeated call (ShoppingActivity reloads on each visit to
                // its goods tab) replace the pages rather than append duplicates; a reply without
                // a list leaves the pager empty.
                pages.clear();
                titles.clear();
                if (gsonGoods != null && gsonGoods.list != null) {
                    for (GoodsGroupListData group : gsonGoods.list) {
                        Bundle args = new Bundle();
                        args.putString("g_id", group.id);
                        args.putString("uuid", uuid);
                        args.putInt("type", type);
                        Shop2FragmentGoodsList fragment = new Shop2FragmentGoodsList();
                        fragment.setArguments(args);
                        pages.add(fragment);
                        titles.add(group.name);
                    }
                }
                // Runs even when no group came back, so the adapter also gets the emptied titles
                // list.
                adapter.setTitles(titles);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_finish:
                // With nothing picked, a toast asks for a choice and the screen stays open.
                if (EventsAddParams.list.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (String id : EventsAddParams.list) {
                        sb.append(id).append(",");
                    }
                    // Example: picks "7" and "9" build "7,9," and deleteCharAt drops the trailing
                    // comma, giving "7,9"; the size check above guarantees there is a comma to
                    // drop.
                    sb.deleteCharAt(sb.length() - 1);
                    // Chosen goods replace any group choice, as SelectCategoryActivity does the
                    // other way round.
                    EventsAddParams.goods = sb.toString();
                    EventsAddParams.is_all_in = "0";
                    EventsAddParams.groups = "";
                    EventsAddParams.groupsList.clear();
                    Intent intent = new Intent();
                    // CLEAR_TOP closes the screens above a CreateEventsActivity already in the
                    // task, this one included, so the user lands back in the editor rather than on
                    // a second copy stacked above.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(this, CreateEventsActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show(this, R.string.shop_events_select_rang);
                }
                break;
        }
    }
}
