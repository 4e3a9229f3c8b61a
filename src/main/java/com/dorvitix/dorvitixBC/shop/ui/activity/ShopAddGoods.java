/*
 * Screen for creating a new goods item, or for viewing, editing and deleting an existing one; the
 * mode comes from the "state" intent extra and defaults to add. initData builds the request params
 * and the group grid, and the first window focus runs initContent: modify mode loads the goods
 * detail from the network, and add mode loads only the group list. The price screen result and the
 * photo upload callback write into addParams or modParams, whichever the current state selects.
 * The title's right action and opt_btn change role with state and isEditable, and a successful
 * commit sets result 2 (modify or delete) or 4 (add) and finishes.
 */
package com.dorvitix.dorvitixBC.shop.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.BusinessMine.BusinessMineData;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.shop.adapter.GridViewNormalAdapter;
import com.dorvitix.dorvitixBC.shop.javabean.BusinessUuidParams;
import com.dorvitix.dorvitixBC.shop.javabean.GoodsAddParams;
import com.dorvitix.dorvitixBC.shop.javabean.GoodsDetailParams;
import com.dorvitix.dorvitixBC.shop.javabean.IdParams;
import com.dorvitix.dorvitixBC.shop.javabean.ModGoodsParams;
import com.dorvitix.dorvitixBC.shop.javabean.gson.GoodsDetailData;
import com.dorvitix.dorvitixBC.shop.javabean.gson.GoodsGroupListData;
import com.dorvitix.dorvitixBC.shop2.javabean.GsonGoods;
import com.dorvitix.dorvitixBC.ui.activity.BaseActivity;
import com.dorvitix.dorvitixBC.ui.activity.ModPriceActivity;
import com.dorvitix.dorvitixBC.ui.widget.customview.PhotoUploadPopWindow;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.CoverHelper;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** @Description 新加商品 */
public class ShopAddGoods extends BaseActivity implements View.OnClickListener,
		PhotoUploadPopWindow.OnPhotoStateChangeListener {

	/**
	 * Intent extra read by initState to pick the screen mode; the same key carries
	 * ModPriceActivity.STATE_NORMAL to the price screen.
	 */
	public static final String KEY_STATE = "state";

	/**
	 * Same value as the literal extra name initModifyData reads for the goods id.
	 */
	public static final String KEY_ID = "id";

	/**
	 * Logged-in merchant set in initData; its uuid scopes the group list and detail requests, and
	 * its currency_id supplies the currency name when none is given.
	 */
	BusinessMineData.Business business;

	/**
	 * Value before initState runs; initContent, changeRight and changeOptUI do nothing in this
	 * state.
	 */
	public static final int STATE_NOINIT = 0;

	public static final int STATE_MODIFY = 1;

	public static final int STATE_ADD = 2;

	Map<String, Object> currentGroup;

	/**
	 * Grid adapter over groupData; its check manager holds the one selected group, which
	 * initAddParams reads through get1Check.
	 */
	GridViewNormalAdapter mGridViewAdapger;

	int state = STATE_NOINIT;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Group list as parsed from the server; parseGroupData builds groupData from it in the same
	 * order, so index i refers to the same group in both lists, which filterGroup relies on.
	 */
	List<GoodsGroupListData> groupListDatas;

	/**
	 * One map per group with "name" and "id" keys, backing the grid.
	 */
	List<Map<String, Object>> groupData;

	TextView right;

	ImageView left;

	TextView center;

	GridView gridView;

	EditText name;

	TextView price;

	TextView classify;

	TextView brand;

	LinearLayout shop_addshop_classify_ll;

	TextView emptyView;

	Button opt_btn;

	LinearLayout shop_uploadpic_ll;

	SimpleDraweeView photo;

	LinearLayout price_ll;

	BusinessUuidParams uuidParams;

	/**
	 * Collects the new item's name, group id, price fields and cover until addCommit sends it.
	 */
	GoodsAddParams addParams;

	/** 控制可编辑状态 */
	boolean isEditable = false;

	LinearLayout root;

	/**
	 * Goods id from the intent, set only in modify mode.
	 */
	String id;

	@Override
	protected void initView() {
		setContentView(R.layout.shop_activity_shopaddgood);
		right = (TextView) findViewById(R.id.shop_content_title_right_tv);
		left = (ImageView) findViewById(R.id.shop_left_menu_back);
		center = (TextView) findViewById(R.id.shop_content_title_center_tv);
		name = (EditText) findViewById(R.id.shop_addshop_name);
		price = (TextView) findViewById(R.id.shop_addshop_price_tv);
		price_ll = (LinearLayout) findViewById(R.id.shop_addshop_price_ll);
		classify = (TextView) findViewById(R.id.shop_addshop_classify_tv);
		brand = (TextView) findViewById(R.id.shop_addshop_brand_tv);
		root = (LinearLayout) findViewById(R.id.root);
		gridView = (GridView) findViewById(R.id.shop_addgoods_gridview);
		shop_addshop_classify_ll = (LinearLayout) findViewById(R.id.shop_addshop_classify_ll);
		emptyView = (TextView) findViewById(R.id.shop_emptyView);
		opt_btn = (Button) findViewById(R.id.shop_addgoods_opt_btn);
		// Hidden until changeOptUI shows it, which happens only in modify mode.
		opt_btn.setVisibility(View.GONE);
		shop_uploadpic_ll = (LinearLayout) findViewById(R.id.shop_uploadpic_ll);
		photo = (SimpleDraweeView) findViewById(R.id.photo);
	}

	@Override
	protected void initData() {
		// Lets onWindowFocusChanged load the content once, on the first focus gain.
		isFirst = true;
		right.setText(R.string.public_confirm);
		left.setImageResource(R.drawable.back);
		// business.uuid is read a few lines below, so the merchant must be present here.
		business = LoginHelper.getMineBussiness(this).business;
		groupListDatas = new LinkedList<GoodsGroupListData>();
		groupData = new LinkedList<Map<String, Object>>();
		// The adapter holds the groupData list itself, so later clear/add calls followed by
		// notifyDataSetChanged refresh the grid.
		mGridViewAdapger = new GridViewNormalAdapter(this, groupData);
		gridView.setAdapter(mGridViewAdapger);
		uuidParams = new BusinessUuidParams();
		uuidParams.business_uuid = business.uuid;
		addParams = new GoodsAddParams();
		popWindow = new PhotoUploadPopWindow(this, root);

		// Reads the mode from the intent; initContent later switches on it.
		initState();

	}

	boolean isFirst = false;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus can be gained many times (dialogs, returning from other screens); the isFirst
		// check limits initContent to the first time.
		if (hasFocus && isFirst) {
			initContent();

			isFirst = false;
		}

	}

	private void initContent() {
		switch (state) {
		case STATE_MODIFY: {
			// initModifyData must run before leaveEditer, because reSetModParams dereferences
			// modParams, which is created there. detailData is still null at this point, so
			// fillDetailData does nothing until the request answers. The edit action leaveEditer
			// shows is hidden again until then.
			initModifyData();
			leaveEditer();
			right.setVisibility(View.GONE);
			root.setFocusable(true);
			root.requestFocus();

			break;
		}

		case STATE_ADD:
			// In add mode this shows the confirm action and keeps opt_btn hidden.
			changeUI();
			initAddData();
			setTitle(getString(R.string.shop_addshop));
			break;
		default:
			break;
		}
	}

	private boolean isEditable() {
		// Outside modify mode the screen is always editable; in modify mode it follows the flag
		// set by enterEditer and leaveEditer.
		return (state != STATE_MODIFY ? true : isEditable);
	}

	/**
	 * The flag is set before changeUI so that the right action shows cancel and opt_btn shows the
	 * modify-commit text.
	 */
	private void enterEditer() {
		this.isEditable = true;
		changeUI();
		name.setEnabled(true);
		price_ll.setEnabled(true);
		shop_uploadpic_ll.setEnabled(true);

		saveDetailData();

	}

	private void saveDetailData() {

	}

	private void reloadData() {
		// Restores the views from the last loaded detail and clears pending modParams fields, so
		// edits made before a cancel are dropped.
		fillDetailData(detailData);
		reSetModParams();

	}

	private void reSetModParams() {
		// Only the editable fields are reset to empty strings; modParams.id keeps the goods id.
		modParams.price_unit = "";
		modParams.price_num = "";
		modParams.price = "";
		modParams.cover = "";
		modParams.description = "";
		modParams.recomend = "";
		modParams.name = "";
		modParams.number = "";

	}

	private void leaveEditer() {
		this.isEditable = false;
		name.setEnabled(false);
		price_ll.setEnabled(false);
		shop_uploadpic_ll.setEnabled(false);

		changeUI();
		reloadData();

	}

	private void initModifyData() {
		// Builds the detail, delete and modify params around the same id; modParams must exist
		// before leaveEditer calls reSetModParams.
		id = getIntent().getStringExtra("id");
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
	 * @param gdParams
	 */
	private void loadDetailData(GoodsDetailParams gdParams) {
		if (!CommonUtil.isEmpty(gdParams)) {
			// Content and right action stay hidden until the detail arrives.
			root.setVisibility(View.GONE);
			right.setVisibility(View.GONE);

			showLoadingDialog();
			NetManager.getGoodsDetail(this, gdParams, new NetClientHandler(
					this) {

				@Override
				public void onSuccess(String response) {
					dismissLoadingDialog();
					// Kept in a field because reloadData, setClassify and openWithStatePriceUI
					// read it later.
					detailData = GoodsDetailData.parseData(response);
					fillDetailData(detailData);
					root.setVisibility(View.VISIBLE);
					right.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFinish() {
					ToastUtils.show(context, R.string.public_fail);
					dismissLoadingDialog();
				}
			});
		}
	}

	GoodsDetailParams gdParams;

	GoodsDetailData detailData;

	private void fillDetailData(GoodsDetailData detailData) {

		// Does nothing while the detail has not loaded yet.
		if (!CommonUtil.isEmpty(detailData)) {
			setShopName(detailData.name);
			// Example: price "12", currency "元", num "3", unit "kg" gives "12元/3kg".
			setShopPrice(detailData.price.price, detailData.currency.name,
					detailData.price.num, detailData.price.portionunit_name);
			setPhoto(detailData.cover);
			// Selects the goods' group in the grid, fetching the group list first if it is not
			// loaded yet.
			setClassify();
		}

	}

	/** 设置图片 */
	private void setPhoto(String cover) {
		LogPrint.iPrint(this, "detail_url", cover);
		// An empty cover shows the default drawable; otherwise the 400 variant built by
		// CoverHelper is loaded, with the default as placeholder and error image.
		if (!CommonUtil.isEmpty(cover)) {
			String url = CoverHelper.getCoverString_400(cover);
			LogPrint.iPrint(this, "detail_url", url);
			Picasso.with(context).load(url).placeholder(R.drawable.default_sm)
					.error(R.drawable.default_sm).into(photo);
		} else {
			Picasso.with(context).load(R.drawable.default_sm).into(photo);
		}

	}

	private void setShopPrice(String price, String name, String num,
			String portionunit_name) {
		String numTemp = num;

		// String comparison, not numeric: "1", "0" and "" hide the count, so "12元/kg" is shown,
		// while "2" or "10" compare above "1" and stay, as in "12元/10kg".
		if ("1".compareTo(num) >= 0) {
			numTemp = "";
		}

		// onActivityResult passes an empty name, so prices set from the price screen always take
		// the merchant's currency name.
		if (CommonUtil.isEmpty(name)) {
			PublicDataHelper helper = new PublicDataHelper(this);
			name = helper.getCurrencyName(business.currency_id);
		}

		setShopPrice(String.format("%s%s/%s%s", price, name, numTemp,
				portionunit_name));

	}

	private void setClassify() {
		if (!CommonUtil.isEmpty(detailData)) {
			// An empty group list means it was never loaded or came back empty; filterGroup then
			// runs in the load callback.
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

	private void filterGroup() {
		// Takes the first group whose id equals the detail's g_id, shows its name and checks that
		// grid position; when nothing matches, the label and selection stay unchanged.
		int size = groupListDatas.size();
		for (int i = 0; i < size; i++) {
			GoodsGroupListData listdata = groupListDatas.get(i);
			if (listdata.id.equals(detailData.g_id)) {
				setClassify(listdata.name);
				mGridViewAdapger.getCheckManager().singleCheck(i);
				mGridViewAdapger.notifyDataSetChanged();
				break;
			}

		}
	}

	private void initAddData() {
		// No follow-up action: in add mode the grid only needs filling.
		loadClassifyData(null);
	}

	private void initState() {
		// A missing extra means add mode.
		state = getIntent().getIntExtra(KEY_STATE, STATE_ADD);
	}

	/**
	 * Replaces groupListDatas with the server list; groupData, the callback and the grid refresh
	 * are updated only when that list is non-empty.
	 */
	public void loadClassifyData(final Runnable run) {
		NetManager.getGoodsGroupList(this, uuidParams, new NetClientHandler(
				this) {

			@Override
			public void onSuccess(String response) {
				// Parsed with the application's shared Gson instance into GsonGoods, whose list
				// field holds the groups.
				GsonGoods gsonGoods = MyApplication.gson.fromJson(response,
						GsonGoods.class);
				List<GoodsGroupListData> list = gsonGoods.list;
				groupListDatas.clear();
				if (!CommonUtil.isEmpty(list)) {
					groupListDatas.addAll(list);
					parseGroupData(groupListDatas);

					if (run != null) {
						run.run();
					}

					mGridViewAdapger.notifyDataSetChanged();
				}

			}

			@Override
			public void onFinish() {
				ToastUtils.show(context, R.string.public_fail);
			}

		});
	}

	/**
	 * Rebuilds groupData from scratch in list order, so positions line up with groupListDatas.
	 */
	private void parseGroupData(List<GoodsGroupListData> list) {
		if (!CommonUtil.isEmpty(list)) {
			groupData.clear();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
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
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> map = groupData.get(position);
				// Group picking works only when adding; in modify mode taps on the grid are
				// ignored.
				if (state == STATE_ADD) {
					mGridViewAdapger.getCheckManager().singleCheck(position);
					setClassify((String) map.get("name"));
					mGridViewAdapger.notifyDataSetChanged();
					// Collapses the grid after a pick, the same toggle the classify row uses to
					// open it.
					toggle(gridView);
				}

			}
		});
		right.setOnClickListener(this);
		opt_btn.setOnClickListener(this);

		price_ll.setOnClickListener(this);
		shop_uploadpic_ll.setOnClickListener(this);
		popWindow.setOnPhotoStateChangeListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_uploadpic_ll:
			popWindow.openUI();
			break;
		case R.id.shop_addshop_price_ll:
			openWithStatePriceUI();
			break;
		case R.id.shop_addshop_classify_ll:
			toggle(gridView);
			break;
		case R.id.shop_addgoods_opt_btn: {
			optMethod();
			break;
		}
		case R.id.shop_left_menu_back:
			finish();
			break;
		case R.id.shop_content_title_right_tv:
			rightMethod();
		default:
			break;
		}
	}

	private void openWithStatePriceUI() {
		// The price screen opens only when editable; in modify mode it is prefilled from the
		// loaded detail, and its result returns under REQ_PRICE.
		if (isEditable()) {
			Intent intent = new Intent(this, ModPriceActivity.class);
			intent.putExtra(KEY_STATE, ModPriceActivity.STATE_NORMAL);
			if (!CommonUtil.isEmpty(detailData)) {
				intent.putExtra("unitid",
						detailData.price.portionunit_id);
				intent.putExtra("unit",
						detailData.price.portionunit_name);
				intent.putExtra("price",
						detailData.price.price);
				intent.putExtra("num", detailData.price.num);
			}
			startActivityForResult(intent, REQ_PRICE);
		}
	}

	private void optMethod() {
		// In modify mode the button commits while editing and deletes otherwise; in add mode it is
		// hidden and does nothing.
		switch (state) {
		case STATE_MODIFY: {
			if (isEditable) {
				modCommit();
			} else {
				delCommit();
			}

			break;
		}
		case STATE_ADD:
			break;
		default:
			break;
		}
	}

	private void delCommit() {
		if (CommonUtil.isEmpty(delParams)) {
			LogPrint.iPrint(this, "delcommit", "params is empty!");
		} else {
			NetManager.delGoods(context, delParams, new NetClientHandler(this) {

				@Override
				public void onSuccess(String response) {
					ToastUtils.show(context, R.string.public_success);
					// Result 2 reports both deletion and modification to the caller.
					setResult(2);
					finish();
				}

				@Override
				public void onFinish() {
					ToastUtils.show(context, R.string.public_fail);
				}
			});
		}
	}

	IdParams delParams;

	ModGoodsParams modParams;

	private void modCommit() {
		// Only the name is copied here; price and cover were already written into modParams by
		// onActivityResult and onPhotoUploadComplete, and other fields keep the empty strings set
		// by reSetModParams.
		initModParams();
		if (checkModParams()) {
			NetManager.modGoods(context, modParams, new NetClientHandler(
					context) {

				@Override
				public void onSuccess(String response) {
					ToastUtils.show(context, R.string.public_success);
					setResult(2);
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
		return true;
	}

	private void initModParams() {
		modParams.name = getShopName();
	}

	private void changeRight() {
		// In modify mode the right action toggles between edit and cancel; in add mode it is
		// always confirm.
		switch (state) {
		case STATE_MODIFY: {
			if (isEditable) {
				right.setText(R.string.public_cancel);
				right.setVisibility(View.VISIBLE);
			} else {
				right.setText(R.string.public_edit);
				right.setVisibility(View.VISIBLE);
			}
			break;
		}
		case STATE_ADD: {
			right.setVisibility(View.VISIBLE);
			right.setText(R.string.public_confirm);
			break;
		}
		default:
			break;
		}

	}

	private void rightMethod() {
		// In add mode the right action submits; in modify mode it toggles editing.
		if (state == STATE_ADD) {
			changeUI();
			addCommit();
		} else if (!isEditable) {
			enterEditer();
		} else {
			leaveEditer();
		}

	}

	private void changeUI() {
		changeRight();
		changeOptUI();
	}

	private void changeOptUI() {
		// Modify mode always shows the button, as commit while editing and as delete otherwise.
		switch (state) {
		case STATE_MODIFY: {
			if (isEditable) {
				opt_btn.setVisibility(View.VISIBLE);
				opt_btn.setText(R.string.public_modify_committed);
			} else {
				opt_btn.setVisibility(View.VISIBLE);
				opt_btn.setText(R.string.public_delete);
			}
			break;
		}
		case STATE_ADD: {
			opt_btn.setVisibility(View.GONE);
			break;
		}
		default:
			break;
		}
	}

	private void addCommit() {
		initAddParams();
		if (checkAddParams()) {
			NetManager.addGoods(this, addParams, new NetClientHandler(this) {

				@Override
				public void onSuccess(String response) {
					ToastUtils.show(context, R.string.public_success);
					// Result 4 tells the caller a new item was added.
					setResult(4);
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
		// With no group checked, g_id keeps its earlier value, and checkAddParams rejects it while
		// it is empty.
		Map<String, Object> map = mGridViewAdapger.get1Check();
		if (!CommonUtil.isEmpty(map)) {
			addParams.g_id = (String) map.get("id");
		}
	}

	private boolean checkAddParams() {
		// Checks name, then price, count, unit and group in that order; only the first failure is
		// shown as a toast.
		boolean ret = true;
		if (CommonUtil.isEmpty(addParams.name)) {
			name.requestFocus();
			ToastUtils.show(context, R.string.shop_addshop_name_requied);
			ret = false;
		} else if (!CommonUtil.isEmpty(addParams.price)
				&& "0".compareTo(addParams.price) < 0) {
			if (CommonUtil.isEmpty(addParams.price_num)) {
				ToastUtils
						.show(context, R.string.shop_addshop_price_num_requied);
				ret = false;
			} else if (CommonUtil.isEmpty(addParams.price_unit)) {
				ToastUtils.show(context,
						R.string.shop_addshop_price_unit_requied);
				ret = false;
			} else if (CommonUtil.isEmpty(addParams.g_id)) {
				ToastUtils.show(context, R.string.shop_adshop_group_requied);
				ret = false;
			}
		} else {
			ToastUtils.show(context, R.string.shop_addshop_price_requied);
			ret = false;
		}
		return ret;
	}

	private void toggle(View view) {
		// isShown is also false when an ancestor view is hidden, in which case the view is made
		// visible.
		if (view.isShown()) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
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

	private String getShopPrice() {
		// TODO 获取数字有待验证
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
	 * Request code for the price screen; onActivityResult reads its extras only under this code.
	 */
	public static final int REQ_PRICE = 10;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The price screen reports success with result code 2 and returns price, num, the unit
		// name and the unit id.
		if (resultCode == 2) {
			switch (requestCode) {
			case REQ_PRICE: {
				String price = data.getStringExtra("price");
				String num = data.getStringExtra("num");
				String unit = data.getStringExtra("unit");
				String unitId = data
						.getStringExtra("unitid");

				LogPrint.iPrint(this, "price", "price=" + price + " num=" + num
						+ " unit=" + unit + " unitId=" + unitId);
				// The label uses the unit name while the params store the unit id.
				setShopPrice(price, "", num, unit);
				if (state == STATE_MODIFY) {
					modParams.price = price;
					modParams.price_num = num;
					modParams.price_unit = unitId;
				} else {
					addParams.price = price;
					addParams.price_num = num;
					addParams.price_unit = unitId;
				}
				break;
			}
			default:
				break;
			}
		}
		// Every result is also forwarded to the photo pop window, whatever its code, so it can
		// handle its own picture requests.
		popWindow.onActivityResult(requestCode, resultCode, data);

	}

	PhotoUploadPopWindow popWindow;

	@Override
	public void onPhotoCut(Bitmap bitmap) {

	}

	@Override
	public void onPhotoUploadComplete(Bitmap photo, String cover) {
		switch (state) {
		case STATE_MODIFY:
			modParams.cover = cover;
			break;
		case STATE_ADD:
			addParams.cover = cover;
			break;
		default:
			break;
		}
		this.photo.setImageBitmap(photo);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard from whichever view has focus when the screen pauses.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
