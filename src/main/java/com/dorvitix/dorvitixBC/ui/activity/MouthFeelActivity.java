/*
 * Lets the user tick any number of mouthfeel options for a dish and saves the choice. Options come
 * from the shared dish public data and become rows keyed "name" and "id" in the list behind
 * TextCheckImageAdapter. The "ids" extra is converted by the adapter's string2List to pre-tick
 * rows. On save, list2String turns the ticked rows back into one string, which is sent through
 * DishDetailActivity.UpData and returned under "id" with result 2.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.ListAdapter.TextCheckImageAdapter;
import com.dorvitix.dorvitixBC.javabean.params.menu.DishModParams;
import com.dorvitix.dorvitixBC.javabean.params.menu.GsonDishPublicData;
import com.dorvitix.dorvitixBC.javabean.params.menu.Mouthfeel;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MouthFeelActivity extends BaseActivity implements View.OnClickListener {
	TextView title;
	ImageView back;
	TextView save;
	ListView mListView;

	List<Map<String, String>> data;
	TextCheckImageAdapter mAdapter;
	
	GsonDishPublicData publicData;
	/**
	 * Selection string received from the caller, in whatever format the adapter's string2List
	 * reads.
	 */
	String from_ids;
	String id;
	/**
	 * Kept in a field so the success callback returns exactly the string that was sent.
	 */
	String to_ids;
	DishModParams params;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_mouthfeel_switch);
		back=(ImageView) findViewById(R.id.main_title_back);
		back.setVisibility(View.VISIBLE);
		title=(TextView) findViewById(R.id.main_title_txt);
		save=(TextView) findViewById(R.id.save_tv);
		mListView=(ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initData() {
		title.setText(R.string.dish_mouthfeel);
		PublicDataHelper dishPublicDataHelper=new PublicDataHelper(this);
		publicData=dishPublicDataHelper.getDishPublicData();
		
		Intent intent=getIntent();
		from_ids=intent.getStringExtra("ids");
		id=intent.getStringExtra("id");
		
		params=new DishModParams();
		params.id=id;
		
		data = new LinkedList<Map<String,String>>();
		mAdapter=new TextCheckImageAdapter(this, data);
		// Rows are filled before the list gets its adapter, so the first draw already shows every
		// option; ticks are applied after that.
		loadData();
		mListView.setAdapter(mAdapter);
		mAdapter.setItemChecks(mAdapter.string2List(from_ids));
	}

	private void loadData() {
		// Each public-data entry becomes one row, in the same order, so row positions match the
		// order of publicData.mouthfeel.
		List<Mouthfeel> list=publicData.mouthfeel;
		int size=list.size();
		for (int i = 0; i < size; i++) {
			Map<String, String> map=new HashMap<String, String>();
			Mouthfeel temp=list.get(i);
			map.put("name", temp.name);
			map.put("id", temp.id);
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
		// Built from the current ticks at save time; ticking nothing still sends the adapter's
		// encoding of an empty list.
		to_ids=mAdapter.list2String(mAdapter.getCheck());
		params.mouthfeel=to_ids;
		DishDetailActivity.UpData.Callback callback=new DishDetailActivity.UpData.Callback() {
			@Override
			public void onSuccess() {
				Intent intent=new Intent();
				intent.putExtra("id", to_ids);
				MouthFeelActivity.this.setResult(2, intent);
				MouthFeelActivity.this.finish();
			}

			@Override
			public void onFail() {
			}
		};
		DishDetailActivity.UpData.updataDish(this, params, callback);
	}
}
