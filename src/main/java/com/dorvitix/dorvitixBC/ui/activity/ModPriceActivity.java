/*
 * Edits a dish's price, portion count and unit. Starting values come from the launching intent; a
 * missing count becomes "1", a missing unit takes the first portion unit from the shared public
 * data, and a missing price becomes empty. Save depends on state. STATE_DEFAULT checks the price,
 * sends the update through DishDetailActivity.UpData and returns result 2 once it succeeds.
 * STATE_NORMAL hands the typed values straight back with result 2 and makes no request. Picking a
 * unit goes through UnitSwitchActivity, and its reply updates both the screen and dishModParams.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.Gson.PublicData.Gson_PullData;
import com.dorvitix.dorvitixBC.javabean.params.menu.DishModParams;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

public class ModPriceActivity extends BaseActivity implements View.OnClickListener {
	public static final String KEY_RES_UNIT = "unit";
	public static final String KEY_RES_PRICE = "price";
	/**
	 * These keys serve both ways: the caller passes starting values under them, and the results
	 * sent back reuse them.
	 */
	public static final String KEY_RES_num = "num";
	public static final String KEY_RES_UNITID = "unitid";
	public static final String KEY_STATE = "state";
	/**	状态，*/
	public static final int STATE_DEFAULT=0,STATE_NORMAL=1;
	/**	状态值，有默认和普通两种*/
	int state=STATE_DEFAULT;
	TextView title;
	ImageView back;
	TextView save;
	LinearLayout dish_num;
	EditText et_num;
	LinearLayout dish_price;
	EditText et_price;
	LinearLayout dish_unit;
	TextView dish_unit_txt;
	TextView dish_price_txt;
	TextView dish_num_txt;
	/**	各种默认值，用于初始数据的填充*/
	String price,num,unit,unitId;
	public String id;
	/**
	 * Request body for the server update; its id is set once in initData and the other fields are
	 * refreshed before sending.
	 */
	DishModParams dishModParams;
    Gson_PullData pullData;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to know which
     * field came back.
     */
    final int NUM=1,PRICE=2,UNIT=3;

	@Override
	protected void initView() {
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.activity_modprice);
		
		title=(TextView) findViewById(R.id.main_title_txt);
		back=(ImageView) findViewById(R.id.main_title_back);
		back.setVisibility(View.VISIBLE);
		save=(TextView) findViewById(R.id.save_tv);
		//	price的UI
		dish_price=(LinearLayout) findViewById(R.id.dish_price);
		et_price=(EditText) findViewById(R.id.dish_price_txt);
		TextView price_h=(TextView) findViewById(R.id.price_h);
		price_h.setText(res.getString(R.string.dish_price)+":");
		//	unit的UI
		dish_unit=(LinearLayout) findViewById(R.id.dish_price_unit);
		dish_unit_txt =(TextView) findViewById(R.id.dish_price_unit_txt);
		TextView unit_h=(TextView) findViewById(R.id.unit_h);
		unit_h.setText(res.getString(R.string.dish_price_unit)+":");
		//	num的UI
		dish_num=(LinearLayout) findViewById(R.id.dish_price_num);
		et_num=(EditText) findViewById(R.id.dish_price_num_txt);
		TextView num_h=(TextView) findViewById(R.id.num_h);
		num_h.setText(res.getString(R.string.dish_price_num)+":");
	}

	@Override
	protected void initData() {
		PublicDataHelper dishPublicDataHelper=new PublicDataHelper(this);
		// Supplies the default unit below; when the caller gives no unit, portionunit must hold at
		// least one entry or get(0) throws.
		pullData=dishPublicDataHelper.getPublicData();
		
		dishModParams=new DishModParams();
		
		title.setText(R.string.dish_price);
		//	获取初始数据
		Intent intent=getIntent();
		num=intent.getStringExtra(KEY_RES_num);
		unit=intent.getStringExtra(KEY_RES_UNIT);
		unitId=intent.getStringExtra(KEY_RES_UNITID);
		price=intent.getStringExtra(KEY_RES_PRICE);
		id=intent.getStringExtra("id");
		// Without a "state" extra the screen uses STATE_DEFAULT, so saving sends a server update.
		state=intent.getIntExtra(KEY_STATE, STATE_DEFAULT);
			//	处理没有获得初始数据的情况
		if(CommonUtil.isEmpty(num)){
			num="1";
		}
		// Unit name and unit id are defaulted separately, each from the first portionunit entry.
		if(CommonUtil.isEmpty(unit)){
			unit=pullData.portionunit.get(0).name;
		}
		if(CommonUtil.isEmpty(unitId)){
			unitId=""+pullData.portionunit.get(0).id;
		}
		if(CommonUtil.isEmpty(price)){
			price="";
		}
		et_num.setText(num);
		et_price.setText(price);
		dish_unit_txt.setText(unit);
		
		// Pre-filling the request means an untouched unit still goes out as the starting unitId
		// when saving.
		dishModParams.id=id;
		dishModParams.price_num=num;
		dishModParams.price=price;
		dishModParams.price_unit=unitId;
	}








	@Override
	protected void setListener() {
		
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		dish_unit.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		// The price and count rows only reach their cases if a listener is set on them;
		// setListener registers back, save and the unit row.
		switch(v.getId()){
		case R.id.main_title_back:
			finish();
			break;
		case R.id.save_tv:
			doSave();
			break;
		case R.id.dish_price:
			openInputPriceUI();
			break;
		case R.id.dish_price_num:
			openInputNumUI();
			break;
		case R.id.dish_price_unit:
			openInputUnitUI();
			break;
		}
	}
	/**
	 * 打开列表选择单位UI
	 */
	private void openInputUnitUI() {
		Intent intent=new Intent(this,UnitSwitchActivity.class);
		// Passes the current unit id to the picker so it can show which unit is selected.
		intent.putExtra(KEY_RES_UNITID, unitId);
		startActivityForResult(intent, UNIT);
	}
	/**
	 * 打开输入人数的UI
	 */
	private void openInputNumUI() {
		Intent intent=new Intent(this,InputStringActivity.class);
		intent.putExtra("type", InputStringActivity.MODE_INTEGER);
		intent.putExtra("type", InputStringActivity.MODE_FLOAT);
		intent.putExtra("title", getResources().getString(R.string.dish_price_num));
		startActivityForResult(intent, NUM);
	}
	
	/**
	 * 打开输入价格的UI
	 */
	private void openInputPriceUI() {
		Intent intent=new Intent(this,InputStringActivity.class);
		intent.putExtra("type", InputStringActivity.MODE_FLOAT);
		intent.putExtra("title", getResources().getString(R.string.dish_price));
		startActivityForResult(intent, PRICE);
	}
	/**
	 * 发送保存改变动作
	 */
	private void doSave(){
		switch (state) {
		case STATE_DEFAULT:
			commitDefault();
			break;
		case STATE_NORMAL:
			commitNormal();
			break;
		default:break;
		}
	}
	
	/**
	 * Reads the edit box at call time, so saved and returned values are whatever is typed at that
	 * moment, not the starting values.
	 */
	public String getNum(){
		return et_num.getText().toString();
	}
	public String getPrice(){
		return et_price.getText().toString();
	}

	/**
	 * 发送NORMAL类数据
	 */
	private void commitNormal() {
		// Makes no check and no server call; the caller gets the raw text plus the unit name and
		// id, under result code 2.
		Intent intent=new Intent();
		intent.putExtra(KEY_RES_num, getNum());
		intent.putExtra(KEY_RES_PRICE, getPrice());
		intent.putExtra(KEY_RES_UNIT, unit);
		intent.putExtra(KEY_RES_UNITID, unitId);
		this.setResult(2, intent);
		this.finish();
	}
	/**
	 * 发送DEFAULT类数据
	 */
	private void commitDefault(){
		// Typed values are copied into the request first; price_unit keeps the last picked or
		// starting unit id.
		dishModParams.price=getPrice();
		dishModParams.price_num=getNum();
		// A price that fails isPositivePrice, such as an empty box, shows a toast and leaves the
		// screen open.
		if(!CommonUtil.isPositivePrice(dishModParams.price)){
			ToastUtils.show(ModPriceActivity.this,R.string.dish_new_priceRequired);
			return;
		}
		DishDetailActivity.UpData.updataDish(this, dishModParams,new DishDetailActivity.UpData.Callback() {
			@Override
			public void onSuccess() {
				Intent intent=new Intent();
				// Combined display text, for example price "12.5" and count "1" give "12.5/1".
				intent.putExtra("string", getPrice()+"/"+getNum());
				intent.putExtra(KEY_RES_PRICE, getPrice());
				intent.putExtra(KEY_RES_num, getNum());
				// Here the unit key carries the unit id, whereas commitNormal puts the unit name
				// under this key.
				intent.putExtra(KEY_RES_UNIT, unitId);
				setResult(2, intent);
				ModPriceActivity.this.finish();
			}

			@Override
			public void onFail() {
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only replies with result code 2 are applied; a cancelled child screen changes nothing.
		if(resultCode==2){
			switch (requestCode) {
			case NUM:
				// Both the count and the price replies are read from the "num" extra of the input
				// screen.
				String num=data.getStringExtra("num");
				if(!CommonUtil.isEmpty(num)){
					this.num=num;
					dish_num_txt.setText(num);
				}
				// The request takes the reply even when it is empty, while the screen fields
				// change only on a non-empty reply.
				dishModParams.price_num=num;
				break;
			case PRICE:
				String price=data.getStringExtra("num");
				if(!CommonUtil.isEmpty(price)){
					this.price=price;
					dish_price_txt.setText(price);
				}
				dishModParams.price=price;
				break;
			case UNIT:
				String unitid=data.getStringExtra("unitid");
				String unit=data.getStringExtra("unit");
				// A unit reply is accepted only when its id is non-empty; the name is taken as
				// given.
				if(!CommonUtil.isEmpty(unitid)){
					this.unit=unit;
					this.unitId=unitid;
					dish_unit_txt.setText(unit);
				}
				dishModParams.price_unit=unitid;
				break;
			}
		}
	}
}
