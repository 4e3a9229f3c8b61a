/*
 * Shows one page of dishes in a list inside a SwipeRefreshLayout, loading them from the network
 * for the DishList parameters the host supplies. A load starts when the page becomes visible with
 * needflush set, or from a swipe refresh. loadNetData gates it on auto, needflush, params and the
 * loading flag. A successful load replaces the list contents and clears needflush. Tapping a dish
 * opens its detail activity, and a result code of 2 invalidates the DataSetObserver the host
 * registered. That observer is only stored until onViewCreated registers it.
 */
package com.dorvitix.dorvitixBC.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.MenuPagerAdapter;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.Menu.Dishe;
import com.dorvitix.dorvitixBC.javabean.Gson.Menu.Gson_DishList;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.params.menu.DishList;
import com.dorvitix.dorvitixBC.ui.activity.DishDetailActivity;
import com.dorvitix.dorvitixBC.ui.widget.pulltorefresh.XListView;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

public class MenuPagerFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    XListView listView;
    List<Dishe> data;
    MenuPagerAdapter mAdapter;
    /**
     * Set by the host through setFlush and cleared only after a successful load; a failed load
     * leaves it set so the next visible showing tries again.
     */
    private boolean needflush = false;
    /**
     * Refreshed from listView.getAuto() on every onRefresh; when false, loadNetData skips all its
     * gating checks.
     */
    private boolean auto = true;
    SwipeRefreshLayout swipeRefreshLayout = null;
    /**
     * True while a request is in flight; it blocks a second request only while auto is true.
     */
    boolean loading = false;
    String debugTag;
    DataSetObserver mObserver;
    DataSetObservable dataSetObservable = new DataSetObservable();
    DishList params;

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menupager, container, false);
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView() {
        listView = ((XListView) contantView.findViewById(R.id.listview));
        swipeRefreshLayout = (SwipeRefreshLayout) contantView.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
    }

    @Override
    protected void initData() {
        // The list's own pull gestures are turned off, so refreshes come from the
        // SwipeRefreshLayout listener set in setListener.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setAutoLoadEnable(false);
        // The adapter is given this same list, and onSuccess mutates it in place before
        // notifyDataSetChanged, so the field must not be reassigned.
        data = new LinkedList<>();
        mAdapter = new MenuPagerAdapter(context, data);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing before registering keeps exactly one observer. Registering the same object
        // twice would make DataSetObservable throw IllegalStateException when the view is
        // recreated.
        if (mObserver != null) {
            dataSetObservable.unregisterAll();
            dataSetObservable.registerObserver(mObserver);
        }
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MenuPagerFragment.this.onRefresh();
            }
        });
        listView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe refresh is allowed only while the first row is at the top. For example,
                // with firstVisibleItem 3 it is disabled, so scrolling back up inside the list
                // does not start a refresh.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    public void setFlush(boolean flush) {
        this.needflush = flush;
    }

    public void setParmas(DishList params) {
        LogPrint.iPrint(MenuPagerFragment.this, "listparams_xx_setParams:" + MenuPagerFragment.this, params.dishgroup_id + " " + params.carte_id);
        this.params = params;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogPrint.iPrint(null, "menupagerfragment_vis:" + debugTag + " " + this, isVisibleToUser + "");
        // Before the view exists (listView null), becoming visible does nothing. setRefreshing is
        // posted so it runs after the layout is ready, while onRefresh starts at once.
        if (isVisibleToUser && listView != null) {
            if (needflush && !CommonUtil.isEmpty(params)) {
                LogPrint.iPrint(null, "menupagerfragment_vis:" + debugTag, "autorefresh");
                swipeRefreshLayout.post(new Runnable() {//延迟执行
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                onRefresh();
            }
        } else {
            // Hides the spinner whenever the page stops being visible.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    // Restarts the refresh indicator animation by reading SwipeRefreshLayout's mCircleView via reflection
    public void reStart() {
        // Loads the class through a package context's class loader, logs every declared field name
        // while making each accessible, and then reads mCircleView from this layout. The animation
        // starts only if that value is an ImageView whose drawable is an AnimationDrawable;
        // otherwise nothing happens. The listed exceptions are printed and ignored.
        if (swipeRefreshLayout != null) {
            try {
                Context context = this.context.createPackageContext(this.context.getPackageName(), Context.CONTEXT_INCLUDE_CODE);
                ClassLoader loader = context.getClassLoader();
                Class<?> aClass = Class.forName("android.support.v4.widget.SwipeRefreshLayout", true, loader);
                Field[] declaredFields = aClass.getDeclaredFields();
                LogPrint.iPrint(MenuPagerFragment.this, "field_", declaredFields.length + "");
                for (Field f : declaredFields) {
                    f.setAccessible(true);
                    LogPrint.iPrint(MenuPagerFragment.this, "field_", f.getName());
                }
                Field progressView = aClass.getDeclaredField("mCircleView");
                if (progressView != null) {
                    progressView.setAccessible(true);
                    Object obj = progressView.get(swipeRefreshLayout);
                    if (obj instanceof ImageView) {
                        ImageView imageView = (ImageView) obj;
                        Drawable drawable = imageView.getDrawable();
                        if (drawable instanceof AnimationDrawable) {
                            AnimationDrawable drawableAnimator = (AnimationDrawable) drawable;
                            drawableAnimator.start();
                            LogPrint.iPrint(MenuPagerFragment.this, "restart()", "ok");
                        }
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void loadNetData() {
        // Examples: with auto true, needflush true, params set and loading false, a request is
        // sent. With auto true and needflush false, it only calls loadStop. With auto false, a
        // request is sent even while another is in flight.
        if (auto && (!needflush || CommonUtil.isEmpty(params) || loading)) {
            loadStop();
        } else {
            loading = true;
            NetManager.getDishList(params, new NetClientHandler(context) {
                @Override
                public void onSuccess(String responseBody) {
                    // The parsed dishes replace all earlier rows, and the currency is passed to
                    // the adapter before the redraw.
                    Gson_DishList dishList = MyApplication.gson.fromJson(responseBody, Gson_DishList.class);
                    MenuPagerFragment.this.data.clear();
                    MenuPagerFragment.this.data.addAll(dishList.dishes);
                    MenuPagerFragment.this.mAdapter.setCurrency(dishList.currency);
                    MenuPagerFragment.this.mAdapter.notifyDataSetChanged();
                    // Clearing the flag stops later visibility changes from reloading the same
                    // page.
                    needflush = false;
                    loadStop();
                    loading = false;
                }

                @Override
                public void onInternalFail(Exception e) {
                    super.onInternalFail(e);
                    // Every failure callback calls loadStop and clears loading; needflush stays
                    // set.
                    loadStop();
                    loading = false;
                }

                @Override
                public void onStateFaile(String statusCode, String message) {
                    super.onStateFaile(statusCode, message);
                    loadStop();
                    loading = false;
                }

                @Override
                public void onNetFaile(int errorcode) {
                    super.onNetFaile(errorcode);
                    loadStop();
                    loading = false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Stopping the list is posted to the UI queue. Hiding the spinner waits 500 ms, so it still
     * appears briefly when a load was skipped and loadStop ran right after the spinner was shown.
     */
    void loadStop() {
        LogPrint.iPrint(null, "menupagerfragment" + debugTag, "stop refresh");
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the list's adapter at the clicked position; a null item opens
        // nothing.
        Dishe dishItem = (Dishe) parent.getAdapter().getItem(position);
        if (dishItem != null)
            openDishDetailUI(dishItem);
    }

    private void openDishDetailUI(Dishe dishItem) {

        Intent intent = new Intent(context, DishDetailActivity.class);
        intent.putExtra("id", dishItem.id);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any activity started from here that returns 2
        // notifies the observer registered in onViewCreated.
        if (resultCode == 2) {
            if (dataSetObservable != null)
                dataSetObservable.notifyInvalidated();
        }
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        // Only stores the observer; registration happens in onViewCreated, so a call made after
        // the view exists takes effect only when the view is next created.
        mObserver = observer;
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        // DataSetObservable throws IllegalStateException for an observer that is not registered.
        // mObserver is dropped too, so the next onViewCreated does not register it again.
        dataSetObservable.unregisterObserver(observer);
        if (observer == mObserver) mObserver = null;
    }

    @Override
    public void onRefresh() {
        // Both the swipe listener and XListView call this, so auto is read again on each trigger.
        auto = listView.getAuto();
        if (params != null)
            LogPrint.iPrint(MenuPagerFragment.this, "listparams_xx_" + debugTag, params.dishgroup_id + " " + params.carte_id);
        loadNetData();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * The tag appears only in log output.
     */
    public void setDebug(int page) {
        this.debugTag = page + "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registered observer so it is no longer notified.
        dataSetObservable.unregisterAll();
    }
}
