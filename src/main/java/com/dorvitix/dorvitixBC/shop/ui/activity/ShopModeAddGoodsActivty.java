/*
 * Screen for adding a new goods item or for editing or deleting an existing one, with the mode
 * read from the launching intent's state extra. initView binds the views and initData builds the
 * request objects; the content then loads on the first window focus, as the detail fetched over
 * the network in modify mode or the group list from ClassifyDataManager in add mode. Name, price
 * and group are picked in child activities whose results arrive in onActivityResult with result
 * code 2, and the cover comes from the photo popup. In modify mode an accepted change is sent
 * right away with modGoods. In add mode the values build up in addParams until the button commits
 * them. A successful add, modify or delete posts ShopModAddParams(4) on the EventBus and closes
 * the screen.
 */
package com.dorvitix.dorvitixBC.shop.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.Gson.BusinessMine.BusinessMineData;
import com.dorvitix.dorvitixBC.javabean.Interface.ResultHandler.ShopModAddParams;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.cache.CacheKey;
import com.dorvitix.dorvitixBC.shop.dao.ClassifyDataManager;
import com.dorvitix.dorvitixBC.shop.javabean.BusinessUuidParams;
import com.dorvitix.dorvitixBC.shop.javabean.GoodsAddParams;
import com.dorvitix.dorvitixBC.shop.javabean.GoodsDetailParams;
import com.dorvitix.dorvitixBC.shop.javabean.IdParams;
import com.dorvitix.dorvitixBC.shop.javabean.ModGoodsParams;
import com.dorvitix.dorvitixBC.shop.javabean.gson.GoodsDetailData;
import com.dorvitix.dorvitixBC.shop.javabean.gson.GoodsGroupListData;
import com.dorvitix.dorvitixBC.ui.activity.BaseActivity;
import com.dorvitix.dorvitixBC.ui.activity.InputStringActivity;
import com.dorvitix.dorvitixBC.ui.activity.ModPriceActivity;
import com.dorvitix.dorvitixBC.ui.widget.customview.PhotoUploadPopWindow;
import com.dorvitix.dorvitixBC.ui.widget.customview.ShowMsgDialog;
import com.dorvitix.dorvitixBC.utils.ACache;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.CoverHelper;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopModeAddGoodsActivty extends BaseActivity implements
		View.OnClickListener,PhotoUploadPopWindow.OnPhotoStateChangeListener {
	/**
	 * Intent extra that selects the mode; with STATE_NOINIT, initContent fills nothing and the
	 * button does nothing.
	 */
	public static final String KEY_STATE = "state";
	public static final int STATE_NOINIT = 0;
	public static final int STATE_MODIFY = 1;
	public static final int STATE_ADD = 2;

	public static final String KEY_ID = "id";

	/**
	 * Opens the screen in modify mode for the goods id. A result is only requested when the
	 * context is an Activity; otherwise it is a plain start and the request code is not used.
	 */
	public static void startGoodsDetailUI(Context context, String id , int code) {
		Intent intent = new Intent(context, ShopModeAddGoodsActivty.class);
		intent.putExtra(KEY_STATE, STATE_MODIFY);
		intent.putExtra(KEY_ID, id);
		if (context instanceof Activity){
			((Activity)context).startActivityForResult(intent, code);
		}else {
			context.startActivity(intent);
		}
	}
	
	/**
	 * Opens the screen in add mode; no id is passed because add mode never reads KEY_ID.
	 */
	public static void startGoodsAddUI(Context context , int code) {
		Intent intent = new Intent(context, ShopModeAddGoodsActivty.class);
		intent.putExtra(KEY_STATE, STATE_ADD);
		if (context instanceof Activity){
			((Activity)context).startActivityForResult(intent, code);
		}else {
			context.startActivity(intent);
		}
	}

	/**
	 * Replaced by initState from the intent, which falls back to STATE_ADD when the extra is
	 * missing, so STATE_NOINIT only comes from an explicit extra or setState.
	 */
	int state = STATE_NOINIT;

	/**
	 * Request code for the group picker, matched in onActivityResult.
	 */
	public static final int REQ_GROUP = 12;

	@Override
	protected void initView() {
		// Every view field is looked up here; initData and setListener use left, root and
		// popWindow, so this must run before them.
		setContentView(R.layout.activity_modeaddgoods);
		left = (ImageView) findViewById(R.id.shop_left_menu_back);
		right = (TextView) findViewById(R.id.shop_content_title_right_tv);
		 right.setVisibility(View.GONE);
		center = (TextView) findViewById(R.id.shop_content_title_center_tv);
		name = (TextView) findViewById(R.id.shop_addshop_name);
		price = (TextView) findViewById(R.id.shop_addshop_price_tv);
		price_ll = (LinearLayout) findViewById(R.id.shop_addshop_price_ll);
		classify = (TextView) findViewById(R.id.shop_addshop_classify_tv);
		brand = (TextView) findViewById(R.id.shop_addshop_brand_tv);
		root = (LinearLayout) findViewById(R.id.root);
		shop_addshop_classify_ll = (LinearLayout) findViewById(R.id.shop_addshop_classify_ll);
		emptyView = (TextView) findViewById(R.id.shop_emptyView);
		opt_btn = (Button) findViewById(R.id.shop_addgoods_opt_btn);
		shop_uploadpic_ll = (LinearLayout) findViewById(R.id.shop_uploadpic_ll);
		photo = (SimpleDraweeView) findViewById(R.id.photo);
		mod_name_ll = (LinearLayout) findViewById(R.id.mod_name_ll);
	}

	/**
	 * Makes initContent run only on the first focus gain after initData; it is cleared after that,
	 * so later focus changes do not reload.
	 */
	boolean isFirst = false;
	@Override
	protected void initData() {
		isFirst = true;
		left.setImageResource(R.drawable.back);
		// The logged-in business supplies the uuid for requests and the fallback currency in
		// setShopPrice.
		business = LoginHelper.getMineBussiness(this).business;
		groupListDatas = new LinkedList<GoodsGroupListData>();
		groupData = new LinkedList<Map<String, Object>>();
		uuidParams = new BusinessUuidParams();
		uuidParams.business_uuid = business.uuid;
		addParams = new GoodsAddParams();
		popWindow = new PhotoUploadPopWindow(this, root);
		initState();
	}

	TextView emptyView;

	TextView center;
	TextView name;
	TextView price;
	TextView classify;
	TextView brand;
	TextView right;
	LinearLayout root;
	LinearLayout shop_addshop_classify_ll;
	LinearLayout shop_uploadpic_ll;
	LinearLayout mod_name_ll;
	LinearLayout price_ll;
	SimpleDraweeView photo;

	ImageView left;
	Button opt_btn;

	BusinessUuidParams uuidParams;
	BusinessMineData.Business business;

	GoodsDetailParams gdParams;
	ModGoodsParams modParams;
	GoodsDetailData detailData;
	IdParams delParams;

	String id;
	List<GoodsGroupListData> groupListDatas;
	List<Map<String, Object>> groupData;
	Map<String, Object> currentGroup;
	GoodsAddParams addParams;

	PhotoUploadPopWindow popWindow;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isFirst){
			initContent();
			isFirst = false;
		}
	}

	private void initContent() {
		switch (state) {
		case STATE_NOINIT:
			
			break;
		case STATE_MODIFY:
			changeUI();
			initModifyData();
			root.setFocusable(true);
			root.requestFocus();
			break;
		case STATE_ADD:
			changeUI();
			initAddData();
			setTitle(getString(R.string.shop_addshop));
			break;
		}
	}

	private void reSetModParams() {
		modParams.price_unit = "";
		modParams.price_num = "";
		modParams.price = "";
		modParams.cover = "";
		modParams.description = "";
		modParams.recomend = "";
		modParams.name = "";
		modParams.number = "";
	}

	/**
	 * One goods id from the intent is shared by the detail, delete and modify requests; delParams
	 * and modParams exist only in modify mode.
	 */
	private void initModifyData() {
		id = getIntent().getStringExtra(KEY_ID);
		gdParams = new GoodsDetailParams();
		delParams = new IdParams();
		delParams.id = id;
		gdParams.id = id;
		modParams = new ModGoodsParams();
		modParams.id = id;

		if (!CommonUtil.isEmpty(business)) {
			gdParams.business_uuid = business.uuid;
		}

		loadDetailData(gdParams);
	}

	/**
	 * root stays hidden until the detail arrives; onSuccess parses the response, fills the views
	 * and shows root again, while onFinish shows the failure toast and dismisses the loading
	 * dialog.
	 */
	private void loadDetailData(GoodsDetailParams gdParams) {
		if (!CommonUtil.isEmpty(gdParams)) {
			root.setVisibility(View.GONE);
			showLoadingDialog();
			NetManager.getGoodsDetail(this, gdParams, new NetClientHandler(
					this) {
				@Override
				public void onSuccess(String response) {
					dismissLoadingDialog();
					detailData = GoodsDetailData.parseData(response);
					fillDetailData(detailData);
					root.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFinish() {
					// 错误，在这里使用toast显示吧
					ToastUtils.show(context, R.string.public_fail);
					dismissLoadingDialog();
				}
			});
		}
	}

	/**
	 * Fills name, formatted price, cover and group label from the loaded detail.
	 */
	private void fillDetailData(GoodsDetailData detailData) {
		if (!CommonUtil.isEmpty(detailData)) {
			setShopName(detailData.name);
			setShopPrice(detailData.price.price,
					detailData.currency.name,
					detailData.price.num,
					detailData.price.portionunit_name);
			setPhoto(detailData.cover);
			setClassify();
		}
	}

	private void setPhoto(String cover) {

		LogPrint.iPrint(this, "detail_url", cover);
		if (!CommonUtil.isEmpty(cover)) {
			String url = CoverHelper.getCoverString_400(cover);
			LogPrint.iPrint(this, "detail_url", url);
			Picasso.with(context).load(url)
					.placeholder(R.drawable.default_sm)
					.error(R.drawable.default_sm).into(photo);
		} else {
			Picasso.with(context).load(R.drawable.default_sm).into(photo);
		}
	}
	
	/**
	 * Builds the label as price, currency, "/", count, unit. The count is blanked when it sorts at
	 * or below "1" as a string: "12","yuan","1","kg" gives "12yuan/kg", while count "3" gives
	 * "12yuan/3kg", and "" or "0" are blanked too. An empty currency name falls back to the
	 * business currency.
	 */
	private void setShopPrice(String price,String name,String num,String portionunit_name){
		if ("1".compareTo(num) >= 0){
			num = "";
		}
		if (CommonUtil.isEmpty(name)){
			PublicDataHelper publicDataHelper = new PublicDataHelper(this);
			name = publicDataHelper.getCurrencyName(business.currency_id);
		}
		setShopPrice(String.format("%s%s/%s%s", 
				price, name, num, portionunit_name));
	}

	/**
	 * Needs detailData; the group list is loaded only when it is still empty, and filterGroup runs
	 * after it either way.
	 */
	private void setClassify() {
		if (!CommonUtil.isEmpty(detailData)) {
			if (CommonUtil.isEmpty(groupListDatas)) {
				loadClassifyData(new Runnable() {
					
					@Override
					public void run() {
						filterGroup();
					}
				});
			} else {
				filterGroup();
			}
		}
	}

	/**
	 * Linear search for the first group whose id equals the goods' g_id; if nothing matches, the
	 * label is left unchanged.
	 */
	private void filterGroup() {
		int size = groupListDatas.size();
		for (int i = 0; i < size; i++) {
			GoodsGroupListData listdata = groupListDatas.get(i);
			if (listdata.id.equals(detailData.g_id)) {
				setClassify(listdata.name);
				break;
			}
		}
	}

	/**
	 * With no callback, loadClassifyData only fills the list and preselects a group for add mode.
	 */
	private void initAddData() {
		loadClassifyData(null);
	}

	private void initState() {
		state = getIntent().getIntExtra(KEY_STATE, STATE_ADD);
	}

	/**
	 * Loads the groups synchronously from ClassifyDataManager, then rebuilds groupData and runs
	 * the callback. In add mode it preselects the group cached by the last successful add, or the
	 * first one. With groups [A,B,C] and B cached, pos is 1, so the label shows B and
	 * addParams.g_id is set to B's id; an unknown cached id leaves pos at 0 (A).
	 */
	public void loadClassifyData(Runnable run) {
		groupListDatas.clear();
		groupListDatas.addAll(ClassifyDataManager.load());
		parseGroupData(groupListDatas);
		if (run != null){
			run.run();
		}
		if (!CommonUtil.isEmpty(groupListDatas) && state == STATE_ADD) {
			
				ACache aCache = ACache.get(CacheKey.getCachePath(this));
				String id = aCache.getAsoString(CacheKey.getCacheName(CacheKey.KEY_ADD_CLASSIFY));
				int size = groupListDatas.size();
				int pos = 0;
				if (!CommonUtil.isEmpty(id)) {
					for (int i = 0; i < size; i++) {
						if (groupListDatas.get(i).id.equals(id)) {
							pos = i ;
							break;
						}
					}
				}
				setClassify(groupListDatas.get(pos).name);
				addParams.g_id = groupListDatas.get(pos).id;
		}
	}

	/**
	 * Mirrors each group into a name/id map; an empty list leaves the previous groupData
	 * unchanged.
	 */
	private void parseGroupData(List<GoodsGroupListData> list) {
		if (!CommonUtil.isEmpty(list)) {
			groupData.clear();
			int size = list.size();
			Map<String, Object> map = null;
			for (int i = 0; i < size; i++) {
				map = new HashMap<String, Object>();
				GoodsGroupListData data = list.get(i);
				map.put("name", data.name);
				map.put("id", data.id);
				groupData.add(map);
			}
			LogPrint.iPrint(this, "gridview_data", "" + groupData.size());
		}
	}

	@Override
	protected void setListener() {
		left.setOnClickListener(this);
		shop_addshop_classify_ll.setOnClickListener(this);
		opt_btn.setOnClickListener(this);
		price_ll.setOnClickListener(this);
		shop_uploadpic_ll.setOnClickListener(this);
		popWindow.setOnPhotoStateChangeListener(this);
		mod_name_ll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_uploadpic_ll:
			popWindow.openUI();
			break;
		case R.id.mod_name_ll:
			openModNameUI();
			break;
		case R.id.shop_addshop_price_ll:
			openWithStatePriceUI();
			break;
		case R.id.shop_addshop_classify_ll:
			openListUI();
			break;
		case R.id.shop_addgoods_opt_btn:
			optMethod();
			break;
		case R.id.shop_left_menu_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The picker is preselected with the goods' g_id in modify mode and with addParams.g_id in add
	 * mode. With no groups loaded it only logs.
	 */
	private void openListUI() {
		String id = "";
		String title = getResources().getString(
				R.string.shop_group_list);
		if (CommonUtil.isEmpty(groupListDatas)) {
			LogPrint.iPrint(this, "openListUI()", "groupListDatas is Empty!");
		} else {
			if (state == STATE_MODIFY){
				if (detailData != null){
					id = detailData.g_id;
				}
			}else {
				id = addParams.g_id;
			}
			if (!CommonUtil.isEmpty(groupListDatas)) {
				ListActivity.Builder.from(this).width(
						new ListActivity.Params(id, title, REQ_GROUP,
								parseGroupList2Map(groupListDatas)));
			}
		}
	}

	/**
	 * Builds a new list of id/name maps in the shape the ListActivity params take.
	 */
	private List parseGroupList2Map(List<GoodsGroupListData> groupListDatas) {
		List<Map<String,Object>> ret = new LinkedList<Map<String,Object>>();
		for (GoodsGroupListData item : groupListDatas){
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("id", item.id);
			map.put("name", item.name);
			ret.add(map);
		}
		return ret;
	}

	public static final int REQ_NAME = 11;
	public static final int REQ_PRICE = 10;
	/**
	 * The current name goes in as the "hint" extra; the entered text comes back in the "num"
	 * extra.
	 */
	private void openModNameUI(){
		Intent nameIntent = new Intent(this, InputStringActivity.class);
		nameIntent.putExtra("type", InputStringActivity.MODE_TEXT);
		nameIntent.putExtra("title", getResources().getString(R.string.shop_name));
		nameIntent.putExtra("hint", getShopName());
		startActivityForResult(nameIntent, REQ_NAME);
	}

	/**
	 * In modify mode the price screen is prefilled from the loaded detail; in add mode detailData
	 * stays null, so it opens blank.
	 */
	private void openWithStatePriceUI(){
		Intent priceUI = new Intent(this,ModPriceActivity.class);
		priceUI.putExtra("state", ModPriceActivity.STATE_NORMAL);
		if (!CommonUtil.isEmpty(detailData)){
			priceUI.putExtra("unitid", detailData.price.portionunit_id);
			priceUI.putExtra("unit", detailData.price.portionunit_name);
			priceUI.putExtra("price", detailData.price.price);
			priceUI.putExtra("num", detailData.price.num);
		}
		startActivityForResult(priceUI, REQ_PRICE);
	}

	/**
	 * The button deletes in modify mode and submits in add mode, matching the label set by
	 * changeOptUI.
	 */
	private void optMethod() {
		switch (state) {
		case STATE_MODIFY:
			del();
			break;
		case STATE_ADD:
			addCommit();
			break;

		default:
			break;
		}
	}

	/**
	 * One confirmation dialog is reused; del replaces its OK listener on each call.
	 */
	ShowMsgDialog hint = null;

	private void del() {
		if (hint == null) {
			hint = new ShowMsgDialog(this);
		}
		hint.setMsg(R.string.public_delete);
		hint.setOnOkListener(new ShowMsgDialog.OnOkListener() {
			@Override
			public void ok(View view, ShowMsgDialog dialog) {
				delCommit();
				dialog.dismiss();
			}
		});
		hint.show();
	}

	/**
	 * delParams is created only by initModifyData, so this path works only in modify mode; success
	 * returns result code 2, the same code this screen expects from its own child activities.
	 */
	private void delCommit() {
		if (CommonUtil.isEmpty(delParams)) {
			LogPrint.iPrint(this, "delcommit", "params is empty!");
		} else {
			NetManager.delGoods(context, delParams, new NetClientHandler(this) {
				@Override
				public void onSuccess(String response) {
					ToastUtils.show(context, R.string.public_success);
					setResult(2);
					EventBus.getDefault().post(new ShopModAddParams(4));
					finish();
				}

				@Override
				public void onFinish() {
					ToastUtils.show(context, R.string.public_fail);
				}
			});
		}
	}

	/**
	 * The name is copied from the TextView before every send, so an edit to a price or cover also
	 * resends the shown name. checkModParams accepts everything.
	 */
	private void modCommit() {
		initModParams();
		if (checkModParams()) {
			NetManager.modGoods(context, modParams, new NetClientHandler(
					context) {
				@Override
				public void onSuccess(String response) {
					ToastUtils.show(context, R.string.public_success);
					setResult(2);
					EventBus.getDefault().post(new ShopModAddParams(4));
					finish();
				}

				@Override
				public void onFinish() {
					ToastUtils.show(context, R.string.public_fail);
				}
			});
		}
	}

	private boolean checkModParams() {
		// currently do nothing
		return true;
	}

	private void initModParams() {
		modParams.name = getShopName();
	}

	private void changeUI() {
		changeOptUI();
		changeClassifyUI();
	}

	private void changeClassifyUI() {
		switch (state) {
		case STATE_MODIFY:
			break;
		case STATE_ADD:
			break;
		}
	}

	/**
	 * Sets the button label for the mode; no other state changes the label.
	 */
	private void changeOptUI() {
		switch (state) {
		case STATE_MODIFY:
			opt_btn.setText(R.string.public_delete);
			break;
		case STATE_ADD:
			opt_btn.setText(R.string.public_add);
			break;
		}
	}

	/**
	 * On success the chosen group id is cached under KEY_ADD_CLASSIFY, which loadClassifyData uses
	 * to preselect that group on the next add.
	 */
	private void addCommit() {
		initAddParams();
		if (checkAddParams()) {
			NetManager.addGoods(this, addParams, new NetClientHandler(this) {
				@Override
				public void onSuccess(String response) {
					ToastUtils.show(context, R.string.public_success);
					EventBus.getDefault().post(new ShopModAddParams(4));
					ACache aCache = ACache.get(CacheKey.getCachePath(context));
					aCache.put(CacheKey.getCacheName(CacheKey.KEY_ADD_CLASSIFY), addParams.g_id);
					finish();
				}

				@Override
				public void onFinish() {
					ToastUtils.show(context, R.string.public_fail);
				}
			});
		}
	}

	private void initAddParams() {
		addParams.name = getShopName();
	}

	/**
	 * Checks run in order and stop at the first failure with its toast: name (which also focuses
	 * the name field), a positive price, count, unit id, then group.
	 */
	private boolean checkAddParams(){
		boolean ret = true;
		if (CommonUtil.isEmpty(addParams.name)){
			name.requestFocus();
			ToastUtils.show(context, R.string.shop_addshop_name_requied);
			ret = false;
		}
		else if (!CommonUtil.isPositivePrice(addParams.price)){
			ToastUtils.show(context, R.string.shop_addshop_price_requied);
			ret = false;
		}else if (CommonUtil.isEmpty(addParams.price_num)){
			ToastUtils.show(context, R.string.shop_addshop_price_num_requied);
			ret = false;
		}else if (CommonUtil.isEmpty(addParams.price_unit)){
			ToastUtils.show(context, R.string.shop_addshop_price_unit_requied);
			ret = false;
		}else if (CommonUtil.isEmpty(addParams.g_id)){
			ToastUtils.show(context, R.string.shop_adshop_group_requied);
			ret = false;
		}
		return ret;
	}

	/**
	 * isShown is also false when an ancestor is hidden; in that case the view is set VISIBLE,
	 * which does not make it appear.
	 */
	private void toggle(View view) {
		if (view.isShown()) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	private void setTitle(String title) {
		center.setText(title);
	}

	private void setShopName(String name) {
		this.name.setText(name);
	}

	private void setShopPrice(String price) {
		this.price.setText(price);
	}

	private void setClassify(String classify) {
		this.classify.setText(classify);
	}

	private void setBrand(String brand) {
		this.brand.setText(brand);
	}

	private String getShopName() {
		return name.getText().toString();
	}

	/**
	 * Takes the leading number from the price label, such as "12.5" from "12.5yuan/kg" or "120"
	 * from "120yuan/kg", and "" when the label does not start with digits.
	 */
	private String getShopPrice() {
		Pattern pattern = Pattern.compile("^\\d+\\.?\\d+");
		Matcher matcher = pattern.matcher(price.getText().toString());
		String ret = "";
		if (matcher.find()) {
			ret = matcher.group();
		}
		return ret;
	}

	private String getClassify() {
		return classify.getText().toString();
	}

	private String getBrand() {
		return brand.getText().toString();
	}


	/**
	 * Only result code 2 is handled. The popup gets every result afterwards so it can handle its
	 * own photo request codes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2){
			switch (requestCode) {
				case REQ_GROUP:
					// A result with an empty id is ignored. In modify mode the change is sent at
					// once and a successful send closes the screen, so the label is not updated
					// here.
					String string = data.getStringExtra("name");
					String id = data.getStringExtra("id");
					if (!CommonUtil.isEmpty(id)){
						switch (state){
							case STATE_ADD:
								addParams.g_id = id;
								setClassify(string);
								break;
							case STATE_MODIFY:
								modParams.g_id = id;
								modCommit();
								break;
						}
					}
					break;
				case REQ_NAME:
					// The name comes back under "num". In modify mode it is sent only when it
					// differs from the loaded name.
					string = data.getStringExtra("num");
					setShopName(string);
					if (state == STATE_MODIFY && !string.equals(detailData.name)){
						modCommit();
					}
					break;
				case REQ_PRICE:
					String price = data.getStringExtra("price");
					String num = data.getStringExtra("num");
					String unit = data.getStringExtra("unit");
					String unitId = data.getStringExtra("unitid");
					LogPrint.iPrint(this, "price" , "price="+price + " num=" + num + " unit="+unit+" unitId="+unitId);
					// An empty currency makes the label use the business currency. The requests
					// carry the unit id, while the label shows the unit name.
					setShopPrice(price,"",num,unit);
					if (state == STATE_MODIFY){
						// All modify fields except the id and group are blanked first, so the
						// request carries only the new price, count and unit, plus the name that
						// modCommit adds.
						reSetModParams();
						modParams.price = price;
						modParams.price_num = num;
						modParams.price_unit = unitId;
						modCommit();
					}else {
						addParams.price = price;
						addParams.price_num = num;
						addParams.price_unit = unitId;
					}
					break;
			}
		}
		popWindow.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard for whichever view holds focus when the screen pauses.
		View view = getCurrentFocus();
		if (view != null){
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken() , 0);
		}
	}

	@Override
	public void onPhotoCut(Bitmap bitmap) {

	}

	/**
	 * In modify mode only the new cover is sent, after the other fields are blanked. In add mode
	 * the cover is stored and the cropped bitmap is shown right away.
	 */
	@Override
	public void onPhotoUploadComplete(Bitmap photo, String cover) {
		switch (state){
			case STATE_MODIFY:
				reSetModParams();
				modParams.cover = cover;
				modCommit();
				break;
			case STATE_ADD:
				addParams.cover = cover;
				this.photo.setImageBitmap(photo);
				break;
		}
	}
}
