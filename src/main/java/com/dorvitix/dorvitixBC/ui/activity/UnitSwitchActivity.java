/*
 * Lets the user pick exactly one portion unit from the locally stored public data and returns its
 * id and name to the caller. initData turns each unit into an id/name map in data, which the
 * adapter shows. It then checks the unit from the incoming "unitid" extra, or the first unit when
 * that extra is empty. Each row tap clears all checks before checking the tapped unit, and saving
 * finishes with result code 2 and the "unitid" and "unit" extras.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.ListAdapter.TextCheckImageVisbleAdapter;
import com.dorvitix.dorvitixBC.javabean.Gson.PublicData.Gson_PullData;
import com.dorvitix.dorvitixBC.javabean.params.menu.DishModParams;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UnitSwitchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    ImageView back;
    TextView title;
    TextView save;
    LinearLayout content;

    String from_id;
    String to_id;
    Gson_PullData pullData;
    PublicDataHelper publicDataHelper;
    ListView mListView;
    TextCheckImageVisbleAdapter mAdapter;
    /**
     * One map per unit with keys "id" and "name", in the order of pullData.portionunit; a row
     * position indexes straight into it.
     */
    List<Map<String, String>> data;
    DishModParams params;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_disgroup);
        back = (ImageView) findViewById(R.id.main_title_back);
        back.setVisibility(View.VISIBLE);

        title = (TextView) findViewById(R.id.main_title_txt);
        save = (TextView) findViewById(R.id.save_tv);

        mListView = (ListView) findViewById(R.id.listview);

        content = (LinearLayout) findViewById(R.id.content);

    }

    @Override
    protected void initData() {
        publicDataHelper = new PublicDataHelper(this);
        pullData = publicDataHelper.getPublicData();

        data = new LinkedList<Map<String, String>>();
        mAdapter = new TextCheckImageVisbleAdapter(this, data);
        // data must be filled before the preselection below, which reads data.get(0).
        loadData();

        mListView.setAdapter(mAdapter);


        from_id = getIntent().getStringExtra("unitid");
        if (!CommonUtil.isEmpty(from_id)) {
            // Ids go through Long.parseLong, so a non-numeric id throws NumberFormatException.
            mAdapter.setItemCheck(Long.parseLong(from_id), true);
        } else {
            String id = "";
            if (!CommonUtil.isEmpty(data)) {
                Map<String, String> map = data.get(0);
                id = map.get("id");
                mAdapter.setItemCheck(Long.parseLong(id), true);
                LogPrint.iPrint(this, "id=", id);
            } else {
                LogPrint.iPrint(this, "data=", "NULL");
            }
        }
        // For incoming id "1" the first unit is checked instead.
        if("1".equals(from_id) && !CommonUtil.isEmpty(data)){
            Map<String, String> map = data.get(0);
            String id = map.get("id");
            mAdapter.clearCheck();
            mAdapter.setItemCheck(Long.parseLong(id), true);
        }

    }

    private void loadData() {
        // Clearing first makes a repeat call rebuild the list instead of appending duplicate
        // units.
        data.clear();
        Gson_PullData.Portionunit unit;
        Map<String, String> map;
        for (int i = 0, len = pullData.portionunit.size(); i < len; i++) {
            unit = pullData.portionunit.get(i);
            map = new HashMap<String, String>();
            map.put("id", unit.id);
            map.put("name", unit.name);
            data.add(map);
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        mListView.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_back:
                finish();
                break;
            case R.id.save_tv:
                doSave();
                break;
        }
    }

    private void doSave() {
        // The adapter turns the checked ids into one string, and that same string is used to look
        // up the unit name sent back.
        to_id = mAdapter.list2String(mAdapter.getCheck());
        Intent intent = new Intent();
        intent.putExtra("unitid", to_id);
        intent.putExtra("unit", publicDataHelper.getPublicDataPorUnitName(to_id));
        setResult(2, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> map = data.get(position);
        String itemId = map.get("id");
        long unitId = Long.parseLong(itemId);
        // Clearing before checking keeps a single selection; for example, tapping position 2 of
        // units with ids 5, 7 and 9 leaves only 9 checked.
        mAdapter.clearCheck();
        mAdapter.setItemCheck(unitId, true);
    }
}
