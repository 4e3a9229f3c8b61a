/*
 * Lets the user pick one dish group for a dish and saves it to the server. initData reads the
 * current group id and dish id from the intent, marks that group as checked, and fetches the
 * business's groups of type "1", appending them to the adapter's list. The loading dialog stays up
 * until the response, after which the content area is shown even when no groups came back. Save
 * turns the checked id into a string, sends it as the dish's dishgroup_id through
 * UpData.updataDish, and on success returns it with result code 2.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.ListAdapter.DishGroupAdapter;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.Menu.Disgroup.Gson_DishGroup;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.params.menu.DishGroup;
import com.dorvitix.dorvitixBC.javabean.params.menu.DishModParams;
import com.dorvitix.dorvitixBC.ui.activity.DishDetailActivity.UpData;
import com.dorvitix.dorvitixBC.ui.activity.DishDetailActivity.UpData.Callback;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.NetManager;

import java.util.LinkedList;
import java.util.List;

/**
 * 菜式分组
 */
public class DishGroupActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {

	ImageView back;
	TextView title;
	ListView mListView;
	LinearLayout content;

	TextView save;

	/**
	 * Read as an int extra with -1 when absent, then widened to long for the adapter.
	 */
	long disgroup_id;// 某菜已选择id

	/**
	 * Holds the adapter's checked id at save time; a negative value stands for no group.
	 */
	long checkId;// 记录选择id值
	List<Gson_DishGroup> data;
	DishGroupAdapter mAdapter;
	DishGroup dishGroup;

	String id;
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
		title.setText(R.string.dish_dishgroup);

		data = new LinkedList<Gson_DishGroup>();
		mAdapter = new DishGroupAdapter(DishGroupActivity.this, data);
		mListView.setAdapter(mAdapter);

		disgroup_id = getIntent().getIntExtra("disgroup_id", -1);
		id = getIntent().getStringExtra("id");
		mAdapter.check(disgroup_id);

		params = new DishModParams();
		params.id = id;

		dishGroup = new DishGroup();
		dishGroup.business_uuid = MyApplication.getUuid();
		dishGroup.is_type = "1";
		// Called once here; the loader appends without clearing, so calling it again would
		// duplicate rows.
		loadNetData();
	}

	private void loadNetData() {
		showLoadingDialog();

		content.setVisibility(View.GONE);
		NetManager.getGroup(dishGroup, new NetClientHandler(context) {
			@Override
			public void onSuccess(String response) {
				// Calls the base handler first, then parses the body as a list of groups.
				super.onSuccess(response);
				List<Gson_DishGroup> list = MyApplication.gson.fromJson(
						response, new TypeToken<List<Gson_DishGroup>>() {
						}.getType());
				if (!CommonUtil.isEmpty(list)) {
					data.addAll(list);
					mAdapter.notifyDataSetChanged();
				}

				dismissLoadingDialog();
				content.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				dismissLoadingDialog();
				content.setVisibility(View.VISIBLE);
			}
		});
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

		default:
			break;
		}
	}

	private void doSave() {
		checkId = mAdapter.getCheck();

		String temp = "";
		if (checkId >= 0) {
			// A checked id of 5 becomes "5"; -1 becomes an empty string, so the server gets an
			// empty group id.
			temp = checkId + "";
		}
		// Copied into a final local so the success callback returns exactly the value that was
		// sent.
		final String c = temp;

		params.dishgroup_id = c;
		UpData.updataDish(this, params, new Callback() {

			@Override
			public void onSuccess() {
				Intent intent = new Intent();
				intent.putExtra("id", c);
				setResult(2, intent);
				finish();
			}

			@Override
			public void onFail() {
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the row id the adapter reports for the tapped row, which replaces the previous
		// choice.
		mAdapter.check(id);
	}

}
