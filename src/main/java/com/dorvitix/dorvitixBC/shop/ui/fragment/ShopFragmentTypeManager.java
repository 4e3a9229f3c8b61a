/*
 * Manages the business's goods groups: a pull-to-refresh list with a delete action per row, plus
 * an inline add row whose visibility follows the isAdd flag. A host calls requestAddMode to open
 * or close the add row. initUI then applies the flag, shows or hides the soft keyboard and reports
 * MODE_SHOW or MODE_CLOSE to the OptListener. Pressing the keyboard's Done action sends the typed
 * name to the server, and a success reloads the list through autoRefresh and onRefresh. groupList
 * holds the parsed groups and data holds the name/id rows the adapter draws; paraseData keeps the
 * two in step.
 */
package com.dorvitix.dorvitixBC.shop.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class ShopFragmentTypeManager extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener,
        TextView.OnEditorActionListener, XListView.IXListViewListener {

    /**
     * Adapter rows, one map per group with the keys name and id, built from groupList in the same
     * order, so row i is groupList entry i.
     */
    List<Map<String, Object>> data;
    List<GoodsGroupListData> groupList;

    XListView listView;

    /**
     * Row that holds the add EditText; only initUI shows or hides it.
     */
    LinearLayout addLL;
    EditText editText;

    public static final int MODE_SHOW = 1;
    public static final int MODE_CLOSE = 2;


    /**
     * Static, so the last mode set by initUI is shared by every instance of this class.
     */
    public static int mode = MODE_CLOSE;
    NormalTextOptAdapter mAdapter;
    IdParams delParams;

    BusinessMineData bmd;
    BusinessUuidParams params;
    OptListener optListener;
    /**
     * Controls reloading: a resume or show refreshes only while this is true. A successful load
     * clears it, and onFinish or a successful add sets it again.
     */
    boolean needFlush = true;
    /**
     * Requested state of the add row. It can be set while the view is absent and takes effect on
     * the next initUI.
     */
    boolean isAdd = false;
    InputMethodManager imm;

    /**
     * Set while a list request is running, so repeated refresh gestures do not stack requests.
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
        addLL = (LinearLayout) contantView.findViewById(R.id.shop_editText_ll);
        editText = (EditText) contantView.findViewById(R.id.shop_addgroup_eidiTtext);

        // Only pull-down refresh is used; load-more is turned off and onLoadMore does nothing.
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
    }

    @Override
    protected void initData() {
        params = new BusinessUuidParams();
        bmd = LoginHelper.getMineBussiness(context);
        data = new LinkedList<Map<String, Object>>();
        groupList = new LinkedList<GoodsGroupListData>();
        delParams = new IdParams();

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
        // Input method service kept for showing and hiding the keyboard in initUI, hideSoftInput
        // and onHiddenChanged.
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Shows a progress dialog, deletes the group at position on the server, and on success removes
     * that entry from groupList and rebuilds data. Position must be a valid index into groupList,
     * because it is read before any request is sent.
     */
    private void delGroup(final int position) {

        delParams.id = groupList.get(position).id;
        showDialog();
        NetManager.delGoodsGroup(context, delParams, new NetClientHandler(context) {

            @Override
            public void onSuccess(String response) {
                hideDialog();
                ToastUtils.show(context, R.string.public_success);
                groupList.remove(position);
                paraseData();
                mAdapter.notifyDataSetChanged();
                if (optListener != null) {
                    optListener.upData();
                }

            }

            @Override
            public void onFinish() {
                hideDialog();
                ToastUtils.show(context, R.string.public_fail);
            }
        });

    }

    /**
     * Fetches every group of the business. The raw response is passed to ClassifyDataManager.save
     * before parsing, and it replaces the list contents in the same list object.
     */
    private void loadNetData() {
        NetManager.getGoodsGroupList(context, params, new NetClientHandler(context) {

            @Override
            public void onSuccess(String response) {
                hideDialog();
                ClassifyDataManager.save(response);
                GsonGoods gsonTypes = MyApplication.gson.fromJson(response, GsonGoods.class);
                List<GoodsGroupListData> temp = gsonTypes.list;
                groupList.clear();
                groupList.addAll(temp);
                paraseData();
                mAdapter.notifyDataSetChanged();
                loading = false;
                needFlush = false;
                xStop();
            }

            @Override
            public void onFinish() {
                // Resets loading so the next pull can start a request, and sets needFlush so the
                // next resume or show refreshes again.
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
     * Rebuilds the adapter rows from groupList; when CommonUtil.isEmpty reports groupList as
     * empty, data stays cleared.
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
        editText.setOnEditorActionListener(this);
        listView.setXListViewListener(this);
    }

    /**
     * Stores the request first, so it is kept even when it cannot be shown yet. The screen changes
     * now only if the view exists and the fragment is not resumed-but-hidden. Otherwise the next
     * onResume or onHiddenChanged(false) applies it through initUI.
     */
    public void requestAddMode(boolean add) {
        setIsAdd(add);
        if ((isResumed() && isHidden()) || contantView == null) {
            LogPrint.iPrint(this, "requestAddMode", "No");
            return;
        } else {
            LogPrint.iPrint(this, "requestAddMode", "ok");
            initUI();
        }
    }

    public void requestAddMode() {
        requestAddMode(true);
    }


    /**
     * Applies isAdd to the screen. Opening shows the row, focuses the EditText and forces the
     * keyboard up. Closing hides the row, drops focus and hides the keyboard. Either way, mode is
     * updated and passed to the listener.
     */
    private void initUI() {
        if (isAdd) {
            LogPrint.iPrint(this, "requestAddMode", "initUI()");
            addLL.setVisibility(View.VISIBLE);
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            mode = MODE_SHOW;
        } else {
            addLL.setVisibility(View.GONE);
            editText.clearFocus();
            hideSoftInput();
            mode = MODE_CLOSE;
        }

        if (optListener != null) {
            optListener.stateChange(mode);
        }

    }

    private void hideSoftInput() {
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs initUI on each resume so the add row and keyboard match isAdd and the listener
        // learns the current mode.
        initUI();

        if (needFlush) {
            listView.autoRefresh();
        }

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogPrint.iPrint(this, "onHiddenChanged", "hidden=" + true);
        if (!hidden) {
            initUI();
            if (needFlush && listView != null) {
                listView.autoRefresh();
            }
        } else {
            // When hidden, the keyboard is dismissed and focus is dropped, but isAdd is kept, so
            // showing the fragment again reopens the add row if it was open.
            LogPrint.iPrint(this, "onHiddenChanged", "hidden=" + true);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            editText.clearFocus();
        }

    }

    private int keyHight;

    @Override
    public void onGlobalLayout() {
        getKeyHight();
    }

    /**
     * Compares the visible window frame with the root view height. keyboardHeight is the root
     * height minus the visible frame height; for example, 1920 - (1200 - 0) gives 720.
     */
    public int getKeyHight() {
        Rect r = new Rect();
        // /この領域はビューの上にある現可視部分の画面座のある四角を見ます。
        contantView.getWindowVisibleDisplayFrame(r);
        LogPrint.iPrint(this, "getKeyHightRect", r.toString());
        int screenHeight = contantView.getRootView().getHeight();
        int keyboardHeight = screenHeight - (r.bottom - r.top);
        int[] locations = new int[2];
        contantView.getLocationOnScreen(locations);
        return keyHight;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    /**
     * Only the Done action is handled. It returns true so the editor takes no further action; any
     * other action returns false.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                addGroup();
                return true;
            default:
                return false;
        }
    }

    AddGoodsGroupParams addParams;


    /**
     * Reads the name from the EditText; empty text only shows the input-required toast. On
     * success, needFlush is set before autoRefresh so the list reloads from the server.
     */
    private void addGroup() {
        String name = editText.getText().toString();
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
        // Ignores the refresh while a load is already running.
        if (!loading) {
            loading = true;
            loadNetData();
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Host callback: stateChange receives MODE_SHOW or MODE_CLOSE from initUI, and upData follows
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
