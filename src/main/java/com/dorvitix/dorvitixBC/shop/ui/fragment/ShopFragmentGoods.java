/*
 * Shows a business's goods groups as a scrolling tab strip over a ViewPager, with one
 * ShopFragmentGoodsList page per group. setTabs reads the logged-in business and requests its
 * group list. On success it rebuilds tabList, the tab titles and the page fragments, then rebinds
 * the tab strip and notifies the pager adapter. A loading flag keeps only one request in flight,
 * and needflush marks that the groups must be reloaded the next time the fragment resumes or is
 * shown again. Child pages report changes back through upData, and the blank view's action calls
 * setTabs again.
 */
package com.dorvitix.dorvitixBC.shop.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.MyPagerAdapter;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.BusinessMine.BusinessMineData;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.shop.dao.ClassifyDataManager;
import com.dorvitix.dorvitixBC.shop.javabean.BusinessUuidParams;
import com.dorvitix.dorvitixBC.shop.javabean.gson.GoodsGroupListData;
import com.dorvitix.dorvitixBC.shop.ui.widget.BlankPageView;
import com.dorvitix.dorvitixBC.shop.ui.widget.BlankView;
import com.dorvitix.dorvitixBC.shop.ui.widget.PageView;
import com.dorvitix.dorvitixBC.shop2.javabean.GsonGoods;
import com.dorvitix.dorvitixBC.ui.fragment.BaseFragment;
import com.dorvitix.dorvitixBC.ui.widget.customview.SyncHorizontalScrollView;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.NetManager;

import java.util.LinkedList;
import java.util.List;

/**
 * 商品管理的菜品类型管理碎片
 */
public class ShopFragmentGoods extends BaseFragment implements ViewPager.OnPageChangeListener, ShopFragmentTypeManager.OptListener,BlankView.OnPageViewOptListener {
    public static final int MODE_NORMAL = 0;// 常规模式
    public static final int MODE_EDITABLE = 1;// 编辑模式
    SyncHorizontalScrollView tabView;
    ViewPager viewPager;
    List<GoodsType> types;
    List<Fragment> fragmentList;
    MyPagerAdapter myPagerAdapter;
    String[] tabs;
    BlankPageView blankPageView;
    BlankView blankView;
    /**
     * Reused request body; its business_uuid is overwritten from the login data on each setTabs
     * call.
     */
    BusinessUuidParams businessUuidParams;
    List<GoodsGroupListData> tabList;
    int loadCount = 0;
    /**
     * Set while a group-list request is in flight so setTabs does not start a second one; both
     * callbacks reset it.
     */
    boolean loading = false;
    private int mode = MODE_NORMAL;
    boolean modeIsChange = false;

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shop_fragment_goods, container, false);
    }

    @Override
    protected void initViewData() {
    }

    @Override
    protected void initView() {
        tabView = (SyncHorizontalScrollView) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        blankView = (BlankView) findViewById(R.id.blank);
    }

    private void setTabs() {
        BusinessMineData bmd = LoginHelper.getMineBussiness(context);
        // Without a logged-in business there is nothing to request, so the tabs and pages are left
        // as they are.
        if (CommonUtil.isEmpty(bmd) || CommonUtil.isEmpty(bmd.business)) {
            LogPrint.iPrint(this, "setTabs", "shop no business!");
            return;
        }
        businessUuidParams.business_uuid = bmd.business.uuid;
        if(!loading){
            loading = true;
            showDialog();
            blankView.close();
            NetManager.getGoodsGroupList(context, businessUuidParams, new NetClientHandler(context) {
                @Override
                public void onSuccess(String response) {
                    hideDialog();
                    LogPrint.iPrint(this, "shop_goodsGroupList", response);
                    // The list is cleared before adding so repeated loads replace the groups
                    // instead of appending to them.
                    tabList.clear();
                    GsonGoods gsonGoods = MyApplication.gson.fromJson(response, GsonGoods.class);
                    tabList.addAll(gsonGoods.list);
                    ClassifyDataManager.save(response);
                    // Titles and pages are rebuilt from the same tabList, so tab i and page i
                    // refer to the same group.
                    initTabs();
                    setFragmentList();
                    ShopFragmentGoods.this.loadCount++;
                    if (ShopFragmentGoods.this.loadCount == 3) {
                        ShopFragmentGoods.this.loadCount = ShopFragmentGoods.this.loadCount + 1 - 1;
                    }
                    tabView.setSomeParam(viewPager, tabs, (Activity) context);
                    myPagerAdapter.notifyDataSetChanged();
                    blankView.close();
                    // Clearing needflush here means later resumes or re-shows no longer reload
                    // until setNeedFlush(true) is called again.
                    needflush = false;
                    loading = false;
                }

                @Override
                public void onFinish() {
                    hideDialog();
                    tabList.clear();
                    initTabs();
                    setFragmentList();
                    tabView.setSomeParam(viewPager, tabs, (Activity) context);
                    myPagerAdapter.notifyDataSetChanged();
                    blankView.setState(BlankPageView.STATE);
                    blankView.open();
                    loading = false;
                }
            });
        }
    }

    private void initTabs() {
        if (CommonUtil.isEmpty(tabList)) {
            // Null rather than an empty array when there are no groups; this is what setSomeParam
            // then receives.
            tabs = null;
        } else {
            int size = tabList.size();
            tabs = new String[size];
            for (int i = 0; i < size; i++) {
                tabs[i] = tabList.get(i).name;
            }
        }
    }

    @Override
    protected void initData() {
        types = new LinkedList<>();
        fragmentList = new LinkedList<>();
        businessUuidParams = new BusinessUuidParams();
        tabList = new LinkedList<>();
        blankPageView = new BlankPageView(context);
        // The blank view is given its page before setTabs, which closes or opens it.
        blankView.register(blankPageView);
        setTabs();
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    private void setFragmentList() {
        if (tabList != null) {
            int size = tabList.size();
            // Each call discards the old pages and creates a new ShopFragmentGoodsList per group,
            // with this fragment as its OptListener so a child can ask for a full reload.
            fragmentList.clear();
            for (int i = 0; i < size; i++) {
                ShopFragmentGoodsList fragmentGoodsList = new ShopFragmentGoodsList();
                fragmentGoodsList.setOptListener(this);
                fragmentGoodsList.setParams(tabList.get(i).id);
                fragmentList.add(fragmentGoodsList);
            }
        }
    }

    private void getTypes() {
        types.clear();
        for (int i = 0; i < 10; i++) {
            GoodsType goodsType = new GoodsType();
            goodsType.name = String.valueOf(i);
            types.add(goodsType);
        }
    }

    @Override
    protected void setListener() {
        blankPageView.setOnPageViewOptListener(this);
    }

    /// ViewPager.OnPageChangeListener
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabView.nav_scroll(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        tabView.selectItem(position);
        // Marking the page visible lets ShopFragmentGoodsList start its refresh if it still needs
        // data.
        fragmentList.get(position).setUserVisibleHint(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    boolean needflush = false;

    /**
     * Setting true also tries to reload at once; setting false only suppresses later reloads.
     */
    public void setNeedFlush(boolean b) {
        needflush = b;
        requestFlush();
    }

    // 允许刷新
    private void requestFlush() {
        if (!needflush) {
            LogPrint.iPrint(this, "ShopFragmenteGoods_requestFlush", "No!");
            return;
        }
        // Reloads now only when the fragment is resumed or not hidden and its content view exists;
        // otherwise onResume or onHiddenChanged picks up the flag later.
        if ((isResumed() || !isHidden()) && null != contantView) {
            initChangeUI();
        }
    }

    @Override
    public void upData() {
        // Called by a child page after a change that affects the groups, for example result code 4
        // in ShopFragmentGoodsList.
        setNeedFlush(true);
    }

    @Override
    public void stateChange(int state) {

    }

    @Override
    public void onpageViewOpt(PageView pageView) {
        setTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the groups if needflush is still set.
        initChangeUI();
    }

    private void initChangeUI() {
        LogPrint.iPrint(this, "base_initChangeUI", "ok");
        if (needflush) {// 需要加载的加载一次
            setTabs();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {// 重新显示时刷新
            initChangeUI();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(blankView!=null){
            blankView.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public class GoodsType {
        public String name;

    }
}
