/*
 * Runs the shop's main screen: a left drawer menu switches the content area between a goods page,
 * a group list and a settings page, and the title bar shows the page name and, on goods and
 * groups, an add button. MenuManager builds the drawer list from resource arrays and forwards item
 * clicks to onMenuItemCheck, which swaps fragments through showFragment and sets add_method for
 * the add button. The fragments list keeps goods, groups and settings at indexes 0, 1 and 2, and
 * the other methods rely on those indexes. A result from the add-goods screen or an update from
 * the group list only flags the goods page for refresh.
 */
package com.dorvitix.dorvitixBC.shop.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.Gson.BusinessMine.BusinessMineData;
import com.dorvitix.dorvitixBC.shop.adapter.MenuListAdapter;
import com.dorvitix.dorvitixBC.shop.javabean.OnMenuItemCheckListener;
import com.dorvitix.dorvitixBC.shop.ui.fragment.ShopFragmentGoods;
import com.dorvitix.dorvitixBC.shop.ui.fragment.ShopFragmentGroupList;
import com.dorvitix.dorvitixBC.shop.ui.fragment.ShopFragmentSetting;
import com.dorvitix.dorvitixBC.shop.ui.fragment.ShopFragmentTypeManager;
import com.dorvitix.dorvitixBC.ui.activity.BaseActivity;
import com.dorvitix.dorvitixBC.utils.AppManager;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 商家首页
 */
public class ShopMainActivity extends BaseActivity implements View.OnClickListener, OnMenuItemCheckListener, ShopFragmentGroupList.OptListener {

    MenuManager menuManager;
    DrawerLayout menu;
    LinearLayout menu_toggle;
    TextView center, right;
    FragmentManager fm;
    Fragment currentFragment;
    List<Fragment> fragments;
    Resources resource;
    String[] types;

    /**
     * Decides what the right title button does: start the add-goods screen or ask the group list
     * to add a group. It is set in onMenuItemCheck.
     */
    private int add_method = METHOD_ADDGOODS;
    public static final int METHOD_ADDGOODS = 1;
    public static final int METHOD_ADDGROUP = 2;

    /**
     * Request code for the add-goods screen, checked in onActivityResult.
     */
    public final static int REQUEST_ADD = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.shop_activity_main);
        menu = (DrawerLayout) findViewById(R.id.drawer_layout);
        menu_toggle = (LinearLayout) findViewById(R.id.menu_toggle_ll);
        center = (TextView) findViewById(R.id.shop_content_title_center_tv);
        right = (TextView) findViewById(R.id.shop_content_title_right_tv);
        right.setVisibility(View.GONE);
        // resource must be set before MenuManager is built, because the menu data is read through
        // this field.
        resource = getResources();

        menu_toggle.setOnClickListener(this);
        menuManager = new MenuManager(this, menu);
        // The title starts as the first menu entry, which is the goods page.
        center.setText(menuManager.getItemData(0));
        menuManager.setOnMenuItemCheckListener(this);

        initContent();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        right.setOnClickListener(this);
    }

    private void initContent() {
        fm = getSupportFragmentManager();
        initFragments();
        // A recreated activity gets its fragments back from fm: they are reused and hidden here.
        hideFragment();
        // With no current fragment, the first showFragment adds (or shows the restored) goods
        // page without hiding anything.
        setCurrentFragment(null);
        // Mode 1 shows the goods page with the add button made visible.
        setShopFragmentGoodsMode(1);
    }

    /**
     * Looks up each fragment by the simple-class-name tag that showFragment gives it, so a
     * restored instance is reused instead of a duplicate being created. The list order fixes the
     * indexes 0, 1 and 2 that the rest of the class uses.
     */
    private void initFragments() {
        fragments = new LinkedList<Fragment>();

        ShopFragmentGoods shopFragmentGoods = (ShopFragmentGoods) fm.findFragmentByTag(ShopFragmentGoods.class.getSimpleName());
        if (shopFragmentGoods == null) shopFragmentGoods = new ShopFragmentGoods();
        ShopFragmentGroupList shopFragmentGroupList = (ShopFragmentGroupList) fm.findFragmentByTag(ShopFragmentGroupList.class.getSimpleName());
        if (shopFragmentGroupList == null) shopFragmentGroupList = new ShopFragmentGroupList();
        // The listener is set on every start, including on a restored group list, so that this
        // activity instance receives the callbacks.
        shopFragmentGroupList.setOptListener(this);
        ShopFragmentSetting shopFragmentSetting = (ShopFragmentSetting) fm.findFragmentByTag(ShopFragmentSetting.class.getSimpleName());
        if (shopFragmentSetting == null) shopFragmentSetting = new ShopFragmentSetting();

        fragments.add(shopFragmentGoods);
        fragments.add(shopFragmentGroupList);
        fragments.add(shopFragmentSetting);
    }

    /**
     * On a fresh start none of the fragments has been added yet, so each lookup returns null and
     * is only logged, and the transaction is committed empty.
     */
    private void hideFragment() {
        int size = fragments.size();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < size; i++) {
            String tag = fragments.get(i).getClass().getSimpleName();
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null) {
                ft.hide(fragment);
            } else
                LogPrint.iPrint(this, "hideFragment", "fragment == null  tag=" + tag);

        }
        ft.commit();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_toggle_ll:
                menuManager.menuToggle();
                break;
            case R.id.shop_content_title_right_tv:
                openAddUI();
                break;
        }
    }

    /**
     * The cast for groups holds because add_method becomes METHOD_ADDGROUP only together with
     * showing the group list, and the settings page hides the right button.
     */
    private void openAddUI() {
        switch (add_method) {
            case METHOD_ADDGOODS:
                Intent addIntent = new Intent(this, ShopModeAddGoodsActivty.class);
                startActivityForResult(addIntent, REQUEST_ADD);
                break;
            case METHOD_ADDGROUP:
                ShopFragmentGroupList fragmentGroupList = (ShopFragmentGroupList) getCurrentFragment();
                fragmentGroupList.handlerAddGroup();
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 4 and 2 from the add screen lead to a refresh; any other result is
        // ignored.
        if (resultCode == 4 || resultCode == 2) {
            switch (requestCode) {
                case REQUEST_ADD:
                    flushShopList();

                    break;
            }
        }
    }

    private void flushShopList() {
        // The goods page is not reloaded here; it is flagged so it can refresh itself.
        if (!CommonUtil.isEmpty(fragments)) {
            ((ShopFragmentGoods) fragments.get(0)).setNeedFlush(true);
        }
    }

    @Override
    public void onMenuItemCheck(int position) {

        // Positions follow the menu array order and the fragments list; a position above 2 only
        // closes the drawer. For position 2, add_method keeps its old value, but the right button
        // is hidden, so it cannot be clicked.
        switch (position) {
            case 0:
                add_method = METHOD_ADDGOODS;
                setShopFragmentGoodsMode(1);
                break;
            case 1:
                right.setVisibility(View.VISIBLE);
                add_method = METHOD_ADDGROUP;
                right.setText(R.string.public_add);
                center.setText(menuManager.getItemData(1));
                showFragment(fragments.get(1));
                break;
            case 2:
                center.setText(menuManager.getItemData(2));
                right.setVisibility(View.GONE);
                showFragment(fragments.get(2));
                break;
        }
        // The click came from the open drawer, so this toggle closes it.
        menuManager.menuToggle();
    }

    /**
     * Mode 0 shows the goods page without the add button, mode 1 with it.
     */
    private void setShopFragmentGoodsMode(int mode) {
        ShopFragmentGoods fragmentGoods = (ShopFragmentGoods) fragments.get(0);
        showFragment(fragmentGoods);
        center.setText(menuManager.getItemData(0));

        switch (mode) {
            case 0:
                right.setVisibility(View.GONE);
                break;
            case 1:
                right.setText(R.string.public_add);
                right.setVisibility(View.VISIBLE);

                break;
        }

    }

    /**
     * Does nothing when the fragment is already current. Otherwise it hides the current one, and
     * it adds the target with its class-name tag on first use or shows it on later uses.
     * executePendingTransactions runs the transaction at once, so isAdded is up to date on the
     * next call, and commitAllowingStateLoss lets the switch go through even after state has been
     * saved.
     */
    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            LogPrint.iPrint(fragment, "baseFragment_hasCode", "" + fragment.hashCode());
            Fragment currentFrag = getCurrentFragment();
            FragmentTransaction ft = fm.beginTransaction();

            if (currentFrag != fragment) {
                if (currentFrag != null) {
                    ft.hide(currentFrag);
                }
                if (!fragment.isAdded()) {
                    ft.add(R.id.content, fragment, fragment.getClass().getSimpleName());
                } else {
                    ft.show(fragment);
                }
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
                setCurrentFragment(fragment);
            }
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    private void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }


    /**
     * Called by the group list through OptListener; it only flags the goods page for refresh.
     */
    @Override
    public void upData() {
        ((ShopFragmentGoods) fragments.get(0)).setNeedFlush(true);
    }

    @Override
    public void stateChange(int state) {
        // The right button label follows the group list mode only while the current fragment is a
        // ShopFragmentTypeManager: MODE_SHOW turns it into close, and MODE_CLOSE turns it back
        // into add.
        if (getCurrentFragment() instanceof ShopFragmentTypeManager) {
            switch (state) {
                case ShopFragmentGroupList.MODE_SHOW:
                    right.setText(R.string.public_close);
                    break;
                case ShopFragmentGroupList.MODE_CLOSE:
                    right.setText(R.string.public_add);
                    break;
            }
        }
    }

    /**
     * Inner class, so it reads the activity's resource field; it owns the drawer list, its adapter
     * and the forwarding of item clicks.
     */
    public class MenuManager implements View.OnClickListener,
            DrawerLayout.DrawerListener, AdapterView.OnItemClickListener {
        Context context;
        DrawerLayout menu;
        ListView menu_list;
        TextView menu_title;
        ListView menu_listView;

        MenuListAdapter menuAdapter;
        OnMenuItemCheckListener onMenuItemCheckListener;

        List<Map<String, Object>> menuData;
        /**
         * Position of the last clicked menu item, 0 until a click.
         */
        int menu_item = 0;


        public MenuManager(Context context, DrawerLayout menu) {
            this.menu = menu;
            this.context = context;

            menu_title = (TextView) menu.findViewById(R.id.menu_title_txt);
            menu_list = (ListView) menu.findViewById(R.id.menu_listView);
            // menu_list and menu_listView are looked up by the same id, so they hold the same
            // view.
            menu_listView = (ListView) menu.findViewById(R.id.menu_listView);

            initMenu();
        }

        private void initMenu() {
            menu.setDrawerListener(this);
            menuData = new ArrayList<Map<String, Object>>();
            generationMenuItemData(menuData);
            menuAdapter = new MenuListAdapter(context, menuData);

            menu_listView.setAdapter(menuAdapter);
            LogPrint.iPrint(null,"shop_main_list",""+menuData.size());
            menu_listView.setOnItemClickListener(this);
            // The drawer title is the business name from the stored login data.
            BusinessMineData businessMineData = LoginHelper.getMineBussiness(context);
            menu_title.setText(businessMineData.business.name);
        }

        /**
         * Valid positions run from 0 to size minus one; with three entries, position 3 throws
         * IllegalArgumentException. The text comes from the tv key set in generationMenuItemData.
         */
        public String getItemData(int position) {
            if (position < 0 || position >= menuData.size()) {
                throw new IllegalArgumentException("params position not illeage");
            } else {
                return (String) menuData.get(position).get("tv");
            }
        }

        @Override
        public void onClick(View v) {

        }


        /**
         * Pairs each menu string with the icon value at the same index under the keys tv and icon.
         * The menu_icon array must therefore be at least as long as menu_list, or the loop throws
         * ArrayIndexOutOfBoundsException.
         */
        private void generationMenuItemData(List<Map<String, Object>> menuData) {
            if (menuData != null) {
                String[] ts = resource.getStringArray(R.array.menu_list);
                int[] icos = resource.getIntArray(R.array.menu_icon);

                if (ts != null) {
                    for (int i = 0; i < ts.length; i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("tv", ts[i]);
                        map.put("icon", icos[i]);
                        menuData.add(map);
                    }
                }
            }
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }

        public void menuToggle() {
            if (menu != null) {
                // Opens the left drawer when it is closed and closes it when it is open.
                if (menu.isDrawerOpen(Gravity.LEFT)) {
                    menu.closeDrawer(Gravity.LEFT);
                } else {
                    menu.openDrawer(Gravity.LEFT);
                }
            }
        }

        public OnMenuItemCheckListener getOnMenuItemCheckListener() {
            return onMenuItemCheckListener;
        }

        public void setOnMenuItemCheckListener(OnMenuItemCheckListener onMenuItemCheckListener) {
            this.onMenuItemCheckListener = onMenuItemCheckListener;
        }

        /**
         * 菜单item点击
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is stored before the listener runs, so getCurrentMenu already returns
            // it inside the callback.
            menu_item = position;
            if (onMenuItemCheckListener != null) {
                onMenuItemCheckListener.onMenuItemCheck(position);
            }
        }

        public int getCurrentMenu() {
            return menu_item;
        }
    }

    /*============ OnBackPress =============*/

    long oldtime = 0;

    /**
     * The first press shows a toast and stores the time; a second press within 2000 ms exits the
     * app. For example, presses at 10000 and 11500 ms exit, while a second press at 12500 ms only
     * shows the toast again and restarts the window. Since oldtime starts at 0, the first press
     * never exits.
     */
    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        if (time - oldtime > 2000) {
            ToastUtils.show(context, R.string.click_againt_exit);
            oldtime = time;
        } else {
            AppManager.getAppManager().AppExit(this);
        }
    }
}
