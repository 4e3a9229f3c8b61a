/*
 * Shows a list of map rows, lets the user check one, and returns that row's id and name to the
 * caller. A caller gets a Width from Builder.from and passes Params to width. The rows travel
 * through a static field, while the preselected id and the title go as Intent extras. initData
 * moves the static rows into mapList, clears the static field and preselects the row whose id
 * matches. The save button then sends the choice back with result code 2.
 */
package com.dorvitix.dorvitixBC.shop.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.shop.adapter.GridViewNormalAdapter;
import com.dorvitix.dorvitixBC.ui.activity.BaseActivity;
import com.dorvitix.dorvitixBC.utils.CommonUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ListActivity extends BaseActivity implements ListView.OnItemClickListener,View.OnClickListener {

    /**
     * Rows pass through this static slot rather than the Intent. setData fills it before launch,
     * and initData and onDestroy empty it.
     */
    private static List<Map<String, Object>> datas = null;
    private List<Map<String,Object>> mapList;
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    /**
     * KEY_ID and KEY_params_id share the text "id" without clashing, because one labels the result
     * Intent and the other the launch Intent.
     */
    public static final String KEY_params_id = "id";
    public static final String KEY_params_title = "title";
    private String check_id = "";
    private ListView listView;
    private ImageView back;
    private TextView save_tv,title;
    private GridViewNormalAdapter mAdapter;

    /**
     * Copies the rows into a new LinkedList, so later changes to the caller's list do not reach
     * the screen; a null argument makes addAll throw.
     */
    public static void setData(List<Map<String, Object>> data) {
        datas = new LinkedList<>();
        datas.addAll(data);
    }

    public static void clear() {
        datas = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_back:
                finish();
                break;
            case R.id.save_tv:
                returnData();
                break;
        }
    }

    private void returnData() {
        // Only the first checked index is used as the choice.
        List<Integer> resultSet = mAdapter.getCheckManager().getChecks();
        Intent resultIntent = new Intent();
        // With nothing checked, the result Intent carries no extras, but the result is still sent
        // and the screen still closes.
        if (!CommonUtil.isEmpty(resultSet)) {
            Map<String, Object> map = mapList.get(resultSet.get(0));
            resultIntent.putExtra(KEY_NAME, (String) map.get("name"));
            resultIntent.putExtra(KEY_ID, (String) map.get("id"));
        }
        // The caller's onActivityResult receives result code 2 together with the request code that
        // came from Params.resqId.
        setResult(2, resultIntent);
        finish();
    }

    /**
     * Launch arguments: the id of the row to preselect, the screen title, the rows to show, and
     * the request code for startActivityForResult.
     */
    public static class Params {
        String id;
        String title;
        List<Map<String, Object>> list;
        // requestid
        int resqId;

        public Params(String id, String title, int resqId, List list) {
            this.id = id;
            this.title = title;
            this.resqId = resqId;
            this.list = list;
        }
    }

    /**
     * 核心Wdith有两种,
     * 一种是以Activity的上下文去初始化的,
     * 一种是以Context , fragment 去初始化的,
     * 这里面统一去对intent 进行操作
     */
    public static class Width {
        Context context;
        Fragment fragment;
        Activity activity;

        public Width(@NonNull Activity context) {
            this.activity = context;
            this.context = context;
        }

        public Width(@NonNull Context context, @NonNull Fragment fragment) {
            this.fragment = fragment;
            this.context = context;
        }

        /**
         * Stores the rows in the static slot before starting the screen. If a fragment was given,
         * the fragment starts it, so the result reaches that fragment's onActivityResult;
         * otherwise the activity starts it.
         */
        public void width(@NonNull Params params) {
            Intent intent = new Intent(context, ListActivity.class);
            intent.putExtra(KEY_params_id, params.id);
            intent.putExtra(KEY_params_title, params.title);
            setData(params.list);
            if (fragment != null) {
                fragment.startActivityForResult(intent, params.resqId);
            } else {
                activity.startActivityForResult(intent, params.resqId);
            }

        }
    }

    /**
     * Static factories that match the two Width constructors.
     */
    public static class Builder {

        public static Width from(Context context, Fragment fragment) {
            return new Width(context, fragment);
        }

        public static Width from(Activity activity) {
            return new Width(activity);
        }

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cancheck_list);
        save_tv = (TextView) findViewById(R.id.save_tv);
        back = (ImageView) findViewById(R.id.main_title_back);
        back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.main_title_txt);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initData() {
        // The static rows are copied and the slot is set to null, so each batch is read once; if
        // nothing was set, the list starts empty.
        mapList = new LinkedList<>();
        if (!CommonUtil.isEmpty(datas)) {
            mapList.addAll(datas);
            datas = null;
        }

        check_id = getIntent().getStringExtra(KEY_params_id);
        title.setText(getIntent().getStringExtra(KEY_params_title));
        mAdapter = new GridViewNormalAdapter(ListActivity.this, mapList);
        listView.setAdapter(mAdapter);

        // Example: with rows whose ids are 5, 7 and 9 and a check_id of 7, parserPositionById
        // returns 1 and row 1 is checked; an id with no match returns -1.
        if (!CommonUtil.isEmpty(check_id)) {
            mAdapter.getCheckManager().singleCheck(parserPositionById(check_id));
            mAdapter.notifyDataSetChanged();
        }

    }

    private int parserPositionById(String check_id) {
        int ret = -1;
        int size = mapList.size();
        for (int i = 0; i < size; i++) {
            Map map = mapList.get(i);
            String mapId = (String) map.get(KEY_ID);
            // Every row scanned before a match needs a non-null String under "id", because equals
            // is called on that value.
            if (mapId.equals(check_id)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(this);
        back.setOnClickListener(this);
        save_tv.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static slot so rows handed over by setData are not kept after this screen
        // ends.
        clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap checks that row through the check manager and redraws the list; nothing is
        // returned until save is pressed.
        mAdapter.getCheckManager().singleCheck(position);
        mAdapter.notifyDataSetChanged();
    }
}
