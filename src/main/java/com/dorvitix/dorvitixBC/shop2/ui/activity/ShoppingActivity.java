/*
 * Runs the shop's home screen as five panels in one layout, with a tab bar that shows exactly one
 * of them. showTab records the current tab, sets panel visibility and tab colours, and starts the
 * reload for the goods, events or deals tab. onRestart calls showTab again for the current tab, so
 * lists refresh after an editor returns. The events and deals tabs share one pattern: a request
 * refills a field list in place, the adapter is notified, and onFinish stops the swipe spinner.
 * Unread marks and FinishBean travel over the default EventBus, registered in onCreate and
 * unregistered in onDestroy.
 */
package com.dorvitix.dorvitixBC.shop2.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.MyPagerAdapter;
import com.dorvitix.dorvitixBC.adapter.recyclerAdapter.EventsListAdapter;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.event.FinishBean;
import com.dorvitix.dorvitixBC.event.NotifyBean;
import com.dorvitix.dorvitixBC.javabean.Gson.BusinessMine.BusinessMineData;
import com.dorvitix.dorvitixBC.javabean.Gson.Meal.Gson_MealList_Data;
import com.dorvitix.dorvitixBC.javabean.Gson.Meal.Meal;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.params.meal.GetMealsParams;
import com.dorvitix.dorvitixBC.shop.javabean.BusinessUuidParams;
import com.dorvitix.dorvitixBC.shop2.javabean.Discount;
import com.dorvitix.dorvitixBC.shop2.javabean.EventsAddParams;
import com.dorvitix.dorvitixBC.shop2.javabean.GsonMessageList;
import com.dorvitix.dorvitixBC.shop2.ui.fragment.Shop2FragmentManage;
import com.dorvitix.dorvitixBC.shop2.ui.fragment.Shop2FragmentSetting;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Home of a shop (business category "2"). Bottom tabs: goods (one Shop2FragmentGoodsList page per
 * goods group), discount events (GET /discount/list), group-buy deals (GET /meals), manage
 * (Shop2FragmentManage) and settings (Shop2FragmentSetting). The toolbar button adds a goods item,
 * an event or a deal on the first three tabs. A tab reloads when it is shown and when the screen
 * comes back, and the unread mark of the manage tab follows GET /conversation/list. FinishBean
 * closes it.
 */
public class ShoppingActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Each index addresses panels, tabs, titleId and tabId, so all four arrays must list the tabs
     * in this same order.
     */
    private static final int TAB_GOODS = 0, TAB_EVENTS = 1, TAB_GROUPON = 2, TAB_MANAGE = 3, TAB_SETTING = 4;
    private static final int[] titleId = {R.string.shop2_tab_goods, R.string.shop2_tab_events,
            R.string.shop2_tab_groupon, R.string.shop2_tab_manage, R.string.tab_setting};
    private static final int[] tabId = {R.id.tab_goods, R.id.tab_events, R.id.tab_groupon,
            R.id.tab_manage, R.id.tab_setting};
    /**
     * Filled by initView in TAB_* order; showTab walks all five slots, so each must be set before
     * it runs.
     */
    private View[] panels = new View[5];
    private TextView[] tabs = new TextView[5];
    /**
     * Tab last shown; onRestart reopens it and the toolbar button uses it to pick which editor to
     * start.
     */
    private int current = TAB_GOODS;

    /**
     * Read once in onCreate; its uuid keys every request made from this screen.
     */
    private BusinessMineData.Business business;

    private List<Fragment> goodsPages = new ArrayList<>();
    private List<String> goodsTitles = new ArrayList<>();
    private MyPagerAdapter goodsAdapter;

    private SwipeRefreshLayout sw_events;
    private List<Discount> events = new ArrayList<>();
    private EventsListAdapter eventsAdapter;

    private SwipeRefreshLayout sw_meals;
    private List<Meal> meals = new ArrayList<>();
    private List<String> mealNames = new ArrayList<>();
    private ArrayAdapter<String> mealsAdapter;
    /**
     * Currency label for the business's currency_id, shown in both event rows and deal rows.
     */
    private String currencyName;

    /**
     * Shape of the /discount/list reply.
     */
    private static class DiscountList {
        List<Discount> list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop2_shopping);
        img_right.setImageResource(R.drawable.add);
        img_right.setOnClickListener(this);
        // Registered for FinishBean; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Used without a null check: this screen requires getMineBussiness to return a record.
        business = LoginHelper.getMineBussiness(this).business;
        currencyName = new PublicDataHelper(this).getCurrencyName(business.currency_id);
        initView();
        // On recreation the fragment manager restores both fragments itself; adding them again
        // would put a second copy in each panel.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.panel_manage, new Shop2FragmentManage())
                    .add(R.id.panel_setting, new Shop2FragmentSetting())
                    .commit();
        }
        // Shows goods first and starts its load; the unread check runs alongside it.
        showTab(TAB_GOODS);
        checkUnread();
    }

    private void initView() {
        // Slots in TAB_* order: the goods panel is the pager, the events and deals panels are the
        // swipe layouts cast below.
        panels[TAB_GOODS] = findViewById(R.id.viewpager);
        panels[TAB_EVENTS] = findViewById(R.id.sw);
        panels[TAB_GROUPON] = findViewById(R.id.swip);
        panels[TAB_MANAGE] = findViewById(R.id.panel_manage);
        panels[TAB_SETTING] = findViewById(R.id.panel_setting);
        // Each tab label calls onClick, which maps the clicked id back to its index through tabId.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = (TextView) findViewById(tabId[i]);
            tabs[i].setOnClickListener(this);
        }

        // The pager adapter wraps goodsPages, which loadGoodsPages refills in place on each visit
        // to the goods tab.
        goodsAdapter = new MyPagerAdapter(getSupportFragmentManager(), goodsPages);
        ((ViewPager) panels[TAB_GOODS]).setAdapter(goodsAdapter);

        sw_events = (SwipeRefreshLayout) panels[TAB_EVENTS];
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the events field itself; loadEvents refills that list and notifies.
        eventsAdapter = new EventsListAdapter(this, events);
        eventsAdapter.setIso(currencyName);
        eventsAdapter.setOnListener(new EventsListAdapter.Listener() {
            @Override
            public void onClickListener(int position) {
                // CreateEventsActivity and its sub-screens share the static EventsAddParams.
                EventsAddParams.clear();
                Bundle bundle = new Bundle();
                // The editor receives the tapped event's id under "id", instead of starting blank
                // as the toolbar button does.
                bundle.putString("id", events.get(position).getId());
                SwitchHelper.toActivity(ShoppingActivity.this, CreateEventsActivity.class, bundle);
            }

            @Override
            public void onLongClickListener(int position) {

            }
        });
        recyclerView.setAdapter(eventsAdapter);
        // Pull to refresh reruns the events request; loadEvents's onFinish clears the spinner.
        sw_events.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadEvents();
            }
        });

        sw_meals = (SwipeRefreshLayout) panels[TAB_GROUPON];
        ListView listView = (ListView) findViewById(R.id.listview);
        // Rows show only the strings in mealNames; meals holds the Meal at the same position, so
        // the two lists must stay in step.
        mealsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mealNames);
        listView.setAdapter(mealsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The row position indexes meals, which loadMeals keeps aligned with mealNames.
                bundle.putSerializable("mealInfo", meals.get(position));
                SwitchHelper.toActivity(ShoppingActivity.this, AddGrouponActivity.class, bundle);
            }
        });
        sw_meals.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMeals();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Editors started from here, and from the goods pages, change what the tabs list.
        showTab(current);
        checkUnread();
    }

    private void showTab(int pos) {
        current = pos;
        // Exactly one panel is visible and its tab coloured titlebar; all others are gone and
        // grey.
        for (int i = 0; i < panels.length; i++) {
            panels[i].setVisibility(i == pos ? View.VISIBLE : View.GONE);
            tabs[i].setTextColor(getResources().getColor(i == pos ? R.color.titlebar : R.color.gray));
        }
        txt_title.setText(getString(titleId[pos]));
        // The add button exists only for goods, events and deals (indexes 0 to 2); manage and
        // settings hide it.
        img_right.setVisibility(pos <= TAB_GROUPON ? View.VISIBLE : View.GONE);
        // Manage and settings load nothing here; their fragments live in their own panels.
        switch (pos) {
            case TAB_GOODS:
                // Passes mode 1 to the goods pages, unlike the picker, which defaults to 2.
                ShopGoodsActivity.loadGoodsPages(this, 1, goodsPages, goodsTitles, goodsAdapter);
                break;
            case TAB_EVENTS:
                loadEvents();
                break;
            case TAB_GROUPON:
                loadMeals();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tab ids are checked first; otherwise only img_finish acts, starting the editor for the
        // current tab.
        for (int i = 0; i < tabId.length; i++) {
            if (v.getId() == tabId[i]) {
                showTab(i);
                return;
            }
        }
        if (v.getId() == R.id.img_finish) {
            switch (current) {
                case TAB_GOODS:
                    SwitchHelper.toActivity(this, ShopAddGoodsActivity.class);
                    break;
                case TAB_EVENTS:
                    // Clearing the shared EventsAddParams makes a new event start without values
                    // left from an earlier edit.
                    EventsAddParams.clear();
                    SwitchHelper.toActivity(this, CreateEventsActivity.class);
                    break;
                case TAB_GROUPON:
                    SwitchHelper.toActivity(this, AddGrouponActivity.class);
                    break;
            }
        }
    }

    /**
     * Builds a fresh params object for each request, keyed by the business uuid.
     */
    private BusinessUuidParams uuidParams() {
        BusinessUuidParams params = new BusinessUuidParams();
        params.business_uuid = business.uuid;
        return params;
    }

    private void loadEvents() {
        NetManager.getDiscountList(this, uuidParams(), new NetClientHandler(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                DiscountList discountList = MyApplication.gson.fromJson(response, DiscountList.class);
                // Clear then addAll keeps the list object the adapter holds; a reply without a
                // list empties the tab.
                events.clear();
                if (discountList != null && discountList.list != null) {
                    events.addAll(discountList.list);
                }
                eventsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                sw_events.setRefreshing(false);
            }
        });
    }

    private void loadMeals() {
        GetMealsParams params = new GetMealsParams();
        params.business_uuid = business.uuid;
        NetManager.getMealList(params, new NetClientHandler(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Gson_MealList_Data data = MyApplication.gson.fromJson(response, Gson_MealList_Data.class);
                // Both lists are rebuilt together so position i in the list view still maps to
                // meals.get(i).
                meals.clear();
                mealNames.clear();
                if (data != null && data.list != null) {
                    meals.addAll(data.list);
                }
                // Row text: name, deal price and currency.
                for (Meal meal : meals) {
                    // Example: name "Lunch", d_price 12 and currencyName "USD" give "Lunch  12
                    // USD", with two spaces after the name.
                    mealNames.add(meal.name + "  " + meal.d_price + " " + currencyName);
                }
                mealsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                sw_meals.setRefreshing(false);
            }
        });
    }

    /**
     * Shows the new-message mark of the manage tab while any conversation has unread messages for
     * the shop.
     */
    private void checkUnread() {
        NetManager.getCoversationList(uuidParams(), new NetClientHandler(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                GsonMessageList messageList = MyApplication.gson.fromJson(response, GsonMessageList.class);
                // Counts arrive as strings; one that fails isNumeric is never parsed and counts as
                // read, and a single positive count is enough.
                boolean unread = false;
                if (messageList != null && messageList.list != null) {
                    for (GsonMessageList.MessageItem item : messageList.list) {
                        if (CommonUtil.isNumeric(item.b_unread_num) && Integer.parseInt(item.b_unread_num) > 0) {
                            unread = true;
                        }
                    }
                }
                // NotifyBean gets !unread: true means no conversation has unread messages.
                EventBus.getDefault().post(new NotifyBean(!unread));
            }
        });
    }

    /**
     * Posted by LanguageActivity before it starts this screen again in the new language.
     */
    public void onEvent(FinishBean event) {
        // Only a bean asking to finish closes this screen; others are ignored.
        if (event.isNeedFinish()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from calling a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
