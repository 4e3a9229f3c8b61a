/*
 * Shows the current business's meals in a list, with a SwipeRefreshLayout driving the reloads. The
 * first time the window gains focus, it starts the spinner and loads the list through
 * NetManager.getMealList. The reply replaces the contents of the list that the activity shares
 * with MealAdapter, and stop() then ends every loading indicator. Tapping a row opens MealDetail
 * with that meal under request code 2, while the floating button opens it empty under request code
 * 1. A result code of 2 from either request asks the list view to refresh.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.Meal.Gson_MealList_Data;
import com.dorvitix.dorvitixBC.javabean.Gson.Meal.Meal;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.params.meal.GetMealsParams;
import com.dorvitix.dorvitixBC.ui.widget.pulltorefresh.XListView;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.CoverHelper;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;

import java.util.LinkedList;
import java.util.List;

//饭点
public class MealActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,
        AdapterView.OnItemClickListener {

    ImageView back;
    TextView title;

    SwipeRefreshLayout swipeRefreshLayout;
    XListView listView;

    /**
     * The adapter holds the same list object as total, so loadNetData changes it in place and then
     * calls notifyDataSetChanged instead of replacing the adapter.
     */
    MealAdapter mAdapter;
    GetMealsParams params;
    List<Meal> total;
    Gson_MealList_Data gson_mealList_data;

    FloatingActionButton add_iv;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_meal);
        back = (ImageView) findViewById(R.id.main_title_back);
        back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.main_title_txt);
        listView = (XListView) findViewById(R.id.listview);
        add_iv = (FloatingActionButton) findViewById(R.id.add_iv);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

    }

    /**
     * Ensures that only the first gain of focus starts the initial load.
     */
    boolean isfirst = true;

    @Override
    protected void initData() {
        title.setText(R.string.meal_title);
        // XListView's own pull-to-refresh, load-more and auto-load are switched off, so the
        // SwipeRefreshLayout and onActivityResult are what trigger loading.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        params = new GetMealsParams();
        // The business uuid is read once here, so every later request reuses this value.
        params.business_uuid = MyApplication.getUuid();
        total = new LinkedList<Meal>();
        mAdapter = new MealAdapter(this, total);
        listView.setAdapter(mAdapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        add_iv.setOnClickListener(this);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // The swipe gesture runs the activity's onRefresh, the same method the XListView listener
        // uses, so both paths reload the same way.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                MealActivity.this.onRefresh();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_back:
                finish();
                break;
            case R.id.add_iv:
                addMeal();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus, for example when MealDetail opens, hides a spinner that is still running.
        if (isfirst && hasFocus) {
            isfirst = false;
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
        if (!hasFocus) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void loadNetData() {
        NetManager.getMealList(params, new NetClientHandler(this) {

            @Override
            public void onSuccess(String response) {
                gson_mealList_data = MyApplication.gson.fromJson(response,
                        Gson_MealList_Data.class);
                LogPrint.iPrint(this, "meallist:", gson_mealList_data.toString());
                // Clearing before addAll replaces the rows, so repeated refreshes never duplicate
                // meals.
                total.clear();
                total.addAll(gson_mealList_data.list);
                mAdapter.notifyDataSetChanged();
                MealActivity.this.stop();
            }

            @Override
            public void onFinish() {
                MealActivity.this.stop();
            }

        });
    }

    private void addMeal() {
        Intent intent = new Intent(this, MealDetail.class);
        startActivityForResult(intent, 1);
    }

    public void stop() {
        listView.stopLoadMore();
        listView.stopRefresh();
        // The spinner is hidden 500 ms after the list stops, not at once.
        swipeRefreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
    }

    @Override
    public void onRefresh() {
        loadNetData();
    }

    /**
     * Paging is not implemented; load-more is already disabled in initData.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so both adding and editing refresh the list when
        // MealDetail returns 2, and any other code leaves it unchanged.
        if (resultCode == 2) {
            listView.autoRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is the list view's own, so the row is looked up through the parent's
        // adapter rather than by indexing total, and an empty result opens nothing.
        Meal meal = (Meal) parent.getAdapter().getItem(position);
        if (!CommonUtil.isEmpty(meal)) {
            openModifyMealUI(meal);
        }
    }

    private void openModifyMealUI(Meal meal) {
        Intent intent = new Intent(this, MealDetail.class);
        // Passed as an extra, which requires Meal to be Serializable or Parcelable; MealDetail
        // receives it under the key "meal".
        intent.putExtra("meal", meal);
        startActivityForResult(intent, 2);
    }

    public class MealAdapter extends BaseAdapter {

        List<Meal> data;
        Context context;

        public MealAdapter(Context context, List<Meal> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            // Reports zero rows when CommonUtil.isEmpty finds the list empty.
            int ret = 0;
            if (!CommonUtil.isEmpty(data)) {
                ret = data.size();
            }
            return ret;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            Meal meal = data.get(position);
            // Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_meal, parent,
                        false);
                holder = new ViewHolder();
                holder.cover = (ImageView) convertView.findViewById(R.id.imageView);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(meal.name);
            // add_time is a count of seconds held as a string; "1500000000" becomes 1500000000000
            // ms before it is formatted.
            holder.time.setText(CommonUtil.getTimeBySysDateFormat(context,
                    Long.parseLong(meal.add_time) * 1000));
            // The price and the currency name are joined with no separator.
            holder.price.setText(meal.o_price + getCurrency(meal.currency_id));

            // Without a cover URL the default drawable is loaded directly; with one, the same
            // drawable serves as placeholder and error image, and RGB_565 uses half the memory per
            // pixel of ARGB_8888.
            String url = CoverHelper.getCoverString_400(meal.cover);
            if (!CommonUtil.isEmpty(url)) {
                Picasso.with(context).load(url).placeholder(R.drawable.default_sm)
                        .error(R.drawable.default_sm).config(Bitmap.Config.RGB_565)
                        .into(holder.cover);
            } else {
                Picasso.with(context).load(R.drawable.default_sm).config(Bitmap.Config.RGB_565)
                        .into(holder.cover);
            }

            return convertView;
        }

        /**
         * A one-entry cache holding the last currency id and its name.
         */
        String currency, currencyId;

        private String getCurrency(String id) {
            // The name is looked up only when the id is non-empty and differs from the cached id:
            // rows with ids "1", "1", "2" cost two lookups. An empty id returns the previous name,
            // or null before any lookup.
            if (!CommonUtil.isEmpty(id) && !id.equals(currencyId)) {
                PublicDataHelper helper = new PublicDataHelper(context);
                this.currency = helper.getCurrencyName(id);
                this.currencyId = id;
            }
            return currency;
        }

        class ViewHolder {
            ImageView cover;
            TextView price;
            TextView name;
            TextView time;
        }

    }

}
