/*
 * Lets the user pick ingredients for one dish. The dish id comes from the "id" extra and the
 * currently checked ingredient ids come from "ids" as a comma-separated string. Those ids are
 * parsed into Longs and given to IntegredPinnedAdapter as the initial checks. On save, the
 * adapter's checked ids are joined back into a comma string and sent through
 * DishDetailActivity.UpData.updataDish. If that succeeds, the same string is returned under "id"
 * with result code 2.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.ListAdapter.IntegredPinnedAdapter;
import com.dorvitix.dorvitixBC.javabean.params.menu.DishModParams;
import com.dorvitix.dorvitixBC.ui.widget.customview.PinnedSectionListView;
import com.dorvitix.dorvitixBC.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class IntegredActivity extends BaseActivity implements View.OnClickListener {
    TextView title,save;
    ImageView back;
    PinnedSectionListView mListView;
    IntegredPinnedAdapter mAdapter;
    DishModParams params;
    String from_ids,id,to_ids;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_integred_switch);
        back = (ImageView) findViewById(R.id.main_title_back);
        back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.main_title_txt);
        save = (TextView) findViewById(R.id.save_tv);
        mListView = (PinnedSectionListView) findViewById(R.id.plistView);

    }

    @Override
    protected void initData() {
        title.setText(R.string.dish_ingredients);
        mAdapter = new IntegredPinnedAdapter(this);
        mListView.setAdapter(mAdapter);
        Intent intent = getIntent();
        from_ids = intent.getStringExtra("ids");
        id = intent.getStringExtra("id");
        params = new DishModParams();
        params.id = id;
        // An empty "ids" extra yields null rather than an empty list, and that null is what the
        // adapter receives.
        mAdapter.setItemChecks(getList(from_ids));

    }

    private List<Long> getList(String from_ids) {
        List<Long> ret;
        if (CommonUtil.isEmpty(from_ids)) {
            ret = null;
        } else {
            ret = new ArrayList<>();
            String[] m = from_ids.split(",");
            for (int i = 0; i < m.length; i++) {
                // Each token is parsed on its own so that a bad token is skipped without losing
                // the rest. For example, "3,x,7" gives [3, 7], and " 5" with a space is also
                // skipped.
                try {
                    Long value = Long.parseLong(m[i]);
                    ret.add(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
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
        // Kept in a field so the success callback can return exactly the string that was sent.
        to_ids = list2String(mAdapter.getCheck());
        params.ingredient = to_ids;
        DishDetailActivity.UpData.updataDish(this, params, new DishDetailActivity.UpData.Callback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent();
                intent.putExtra("id",to_ids);
                setResult(2,intent);
                finish();
            }

            // On failure the screen stays open and no result is set.
            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Joins the ids with commas and drops the trailing one. For example, [4, 7, 9] gives "4,7,9,"
     * and then "4,7,9". An empty list gives "".
     */
    private String list2String(List<Long> check) {
        String s;
        if (CommonUtil.isEmpty(check)) {
            s = "";
        } else {
            StringBuilder sb = new StringBuilder();
            int len = check.size();
            for (int i = 0; i < len; i++) {
                sb.append(check.get(i)).append(",");
            }
            int l = sb.length();
            if (l > 0) {
                sb.deleteCharAt(l - 1);
            }
            s = sb.toString();
        }
        return s;
    }
}
