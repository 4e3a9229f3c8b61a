/*
 * Lets the user pick one menu from the business's menu list and returns that choice. The list is
 * fetched once on first window focus, with the business uuid as the only parameter, and the
 * content area stays hidden until rows exist. The inner adapter holds one checked id, seeded from
 * the "id" extra and replaced on each row tap, and shows the check image only on the row whose id
 * matches. Save looks up the checked row and returns its id and name with result code 2, or an
 * intent without extras when no row matches.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.Menu.DishMenu;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.params.menu.CarteList;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单列表选择
 */
public class CarteListActivity extends BaseActivity implements
		OnClickListener,OnItemClickListener {

	ImageView back;
	TextView title;
	ListView mListView;
	LinearLayout content;
	
	TextView save;
	
	/**
	 * Initial selection from the "id" extra; it may not match any fetched row, in which case
	 * nothing shows checked.
	 */
	String cus_id;//某菜已选择id

	DishMenu checkdishMenu;
	
	CarteList params;

	List<DishMenu> data;
	CarteListAdapter mAdapter;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_disgroup);

		back = (ImageView) findViewById(R.id.main_title_back);
		back.setVisibility(View.VISIBLE);

		title = (TextView) findViewById(R.id.main_title_txt);
		
		save=(TextView)findViewById(R.id.save_tv);

		mListView = (ListView) findViewById(R.id.listview);

		content = (LinearLayout) findViewById(R.id.content);
	}

	@Override
	protected void initData() {
		title.setText(R.string.menu_carteList);

		data = new ArrayList<DishMenu>();
		mAdapter = new CarteListAdapter(CarteListActivity.this, data);
		mListView.setAdapter(mAdapter);
		
		cus_id=getIntent().getStringExtra("id");
		mAdapter.check(cus_id);
		
		params = new CarteList();
		params.business_uuid = MyApplication.getUuid();

		content.setVisibility(View.GONE);
	}

	boolean isFirst = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Loads only on the first time the window gains focus; later focus changes do nothing.
		if (isFirst && hasFocus) {
			loadNetData();
			isFirst = false;
		}
	}

	private void loadNetData() {
		showLoadingDialog();
		content.setVisibility(View.GONE);
		NetManager
				.getCartList(
						params,
						new NetClientHandler(this) {
							@Override
							public void onSuccess(String response) {
								dismissLoadingDialog();
								List<DishMenu> list = MyApplication.gson
										.fromJson(
												response,
												new TypeToken<List<DishMenu>>() {
												}.getType());
								// The response replaces the whole list instead of being appended,
								// so a reload does not duplicate rows.
								data.clear();
								data.addAll(list);
								mAdapter.notifyDataSetChanged();

								if (!CommonUtil.isEmpty(list)) {// 有数据再显示布局
									content.setVisibility(View.VISIBLE);
								}
							}

							@Override
							public void onFinish() {
								dismissLoadingDialog();
								if (!CommonUtil.isEmpty(data)) {// 有数据再显示布局
									content.setVisibility(View.VISIBLE);
								}
							}
						});
	}

	@Override
	protected void setListener() {

		back.setOnClickListener(this);

		mListView.setOnItemClickListener(this);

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
		Intent intent=new Intent();
		
		DishMenu dishMenu=mAdapter.getCheck();
		
		// With no match the intent has no extras, but result code 2 is still sent, so the caller
		// must handle missing carte_id.
		if(dishMenu!=null){
			intent.putExtra("carte_id", dishMenu.id);
			intent.putExtra("carte_name", dishMenu.name);
		}else{
			LogPrint.iPrint(this, "err_CarteListActivity_doSave:", "noCheck");
		}
		
		setResult(2, intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DishMenu dishMenu=(DishMenu) parent.getAdapter().getItem(position);
		 // Passing the tapped row's id replaces the previous choice, keeping the selection to a
		 // single row.
		 mAdapter.check(dishMenu.id);
	}

	/**
	 * 列表类（adapter）
	 */
	class CarteListAdapter extends BaseAdapter {
		Context context;

		List<DishMenu> data;
		
		String checkId="";
		
		

		public CarteListAdapter(Context context, List<DishMenu> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			int size = 0;
			if (!CommonUtil.isEmpty(data)) {
				size = data.size();
			}
			return size;
		}

		@Override
		public Object getItem(int index) {
			return data.get(index);
		}

		@Override
		public long getItemId(int index) {
			// The row position is used as the item id; selection is tracked by DishMenu.id, not by
			// this value.
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;
			
			DishMenu dishMenu = data.get(index);
			if (view == null) {
				// Inflated only when no recycled row is given; recycled rows reuse the holder
				// stored in their tag.
				view = LayoutInflater.from(context).inflate(R.layout.item_restaurantlist, parent, false);
				holder = new ViewHolder();
				holder.imageView=(ImageView)view.findViewById(R.id.check_img);
				holder.textView=(TextView)view.findViewById(R.id.current_restaurant);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			holder.textView.setText(dishMenu.name);
			
			// A null or empty checkId means no row shows the check image.
			if(!CommonUtil.isEmpty(checkId)){//check
				if(checkId.equals(dishMenu.id)){
					holder.imageView.setVisibility(View.VISIBLE);
				}else{
					holder.imageView.setVisibility(View.GONE);
				}
			}else{
				holder.imageView.setVisibility(View.GONE);
			}
			
			return view;
		}

		public void check(String id) {
			// Setting null or an empty string clears the visible check on every row.
			checkId=id;
			notifyDataSetChanged();
		}
		
		/**
		 * 获取选择的id
		 * @return
		 */
		public DishMenu getCheck(){
			if(!CommonUtil.isEmpty(data)){
				int size=data.size();
				for(int i = 0; i < size; i++){
					DishMenu dishMenu = data.get(i);
					// Linear scan in list order; the first row whose id equals checkId wins, and a
					// null checkId matches nothing.
					if(dishMenu.id.equals(checkId)){
						return dishMenu;
					}
				}
			}
			return null;
		}

		class ViewHolder {
			ImageView imageView;
			TextView textView;
		}
	}

}
