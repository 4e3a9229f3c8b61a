/*
 * Lets the user pick several cooking techniques for one dish and saves them to the server. The
 * choices come from locally stored shared dish data, not a request, and the preselected ids come
 * from the "ids" extra as one string that the adapter splits. Save joins the checked ids back into
 * one string, sends it as the dish's cooktechnique field through UpData.updataDish, and on success
 * returns that string under "id" with result code 2. A failed update leaves the screen open with
 * the choices kept.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.ListAdapter.TextCheckImageAdapter;
import com.dorvitix.dorvitixBC.javabean.params.menu.Cooktechnique;
import com.dorvitix.dorvitixBC.javabean.params.menu.DishModParams;
import com.dorvitix.dorvitixBC.javabean.params.menu.GsonDishPublicData;
import com.dorvitix.dorvitixBC.ui.activity.DishDetailActivity.UpData;
import com.dorvitix.dorvitixBC.ui.activity.DishDetailActivity.UpData.Callback;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 菜肴烹饪方式
 */
public class CookteniqueActivity extends BaseActivity implements
		OnClickListener {

	ImageView back;
	TextView title;
	TextView save;

	ListView mListView;
	TextCheckImageAdapter mAdapter;
	List<Map<String, String>> data;

	GsonDishPublicData publicData;

	DishModParams params;

	String from_ids, to_ids;
	/**
	 * Id of the dish being edited, copied into params so the update targets it.
	 */
	String id; // 传递的id

	@Override
	protected void initView() {
		setContentView(R.layout.activity_cooktenique_switch);

		back = (ImageView) findViewById(R.id.main_title_back);
		back.setVisibility(View.VISIBLE);

		title = (TextView) findViewById(R.id.main_title_txt);
		save = (TextView) findViewById(R.id.save_tv);

		mListView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initData() {
		title.setText(R.string.dish_cookTechnique);

		PublicDataHelper publicDataHelper = new PublicDataHelper(this);
		publicData = publicDataHelper.getDishPublicData();

		// 获取id,判断拼接数组
		Intent intent = getIntent();
		from_ids = intent.getStringExtra("ids");
		id = intent.getStringExtra("id");
		params = new DishModParams();
		params.id = id;

		data = new LinkedList<Map<String, String>>();
		mAdapter = new TextCheckImageAdapter(this, data);

		// Rows are filled before the adapter is attached and before the saved checks are restored,
		// so the restored ids can match existing rows.
		loadData();

		mListView.setAdapter(mAdapter);
		mAdapter.setItemChecks((mAdapter.string2List(from_ids)));// 还原数组

	}

	private void loadData() {
		List<Cooktechnique> cooktechniques = publicData.cooktechnique;
		int size = cooktechniques.size();
		for (int i = 0; i < size; i++) {
			// One map per technique with "name" and "id" keys, in the stored order.
			Map<String, String> map = new HashMap<String, String>();
			Cooktechnique cooktechnique = cooktechniques.get(i);
			map.put("name", cooktechnique.name);
			map.put("id", cooktechnique.id);
			data.add(map);
		}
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

		default:
			break;
		}
	}

	private void doSave() {
		to_ids = mAdapter.list2String(mAdapter.getCheck());// 拼接数组

		params.cooktechnique = to_ids;
		UpData.updataDish(this, params, new Callback() {

			@Override
			public void onSuccess() {
				Intent intent = new Intent();
				// Returns the joined string that was sent, so the caller can show what the server
				// now holds.
				intent.putExtra("id", to_ids);
				setResult(2, intent);
				finish();
			}

			@Override
			public void onFail() {
			}
		});

	}

}
