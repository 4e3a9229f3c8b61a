/*
 * Shows a restaurant's dishes for one chosen carte, with one pager tab per dish group of that
 * carte. On first window focus the carte list is fetched, the first carte is checked, its groups
 * are fetched, and each group becomes a MenuPagerFragment whose list is driven by its own DishList
 * parameters. A shared Handler, which is given to the fragments and to the popup adapter, and
 * fragment invalidation both lead to flushDisgroup, which refetches the groups. A popup opened
 * from menu_disgroup shows all restaurant groups plus recommended groups, fetched by two chained
 * requests. Switching carte and adding a dish go through activities started for result.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.melnykov.fab.FloatingActionButton;
import com.rey.material.widget.TabPageIndicator;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.ListAdapter.DishGroupPinnedAdapter;
import com.dorvitix.dorvitixBC.adapter.MyPagerAdapter;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.Menu.Disgroup.Gson_DishGroup;
import com.dorvitix.dorvitixBC.javabean.Gson.Menu.Disgroup.Gson_DishGroupRList;
import com.dorvitix.dorvitixBC.javabean.Gson.Menu.DishMenu;
import com.dorvitix.dorvitixBC.javabean.Gson.PublicData.CarteType;
import com.dorvitix.dorvitixBC.javabean.Gson.PublicData.Gson_RestaurantPublicData;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.params.menu.CarteList;
import com.dorvitix.dorvitixBC.javabean.params.menu.DishGroup;
import com.dorvitix.dorvitixBC.javabean.params.menu.DishGroupRecommendList;
import com.dorvitix.dorvitixBC.javabean.params.menu.DishList;
import com.dorvitix.dorvitixBC.javabean.params.menu.GsonDishPublicData;
import com.dorvitix.dorvitixBC.ui.fragment.MenuPagerFragment;
import com.dorvitix.dorvitixBC.ui.widget.customview.AlertDialogHelper;
import com.dorvitix.dorvitixBC.ui.widget.customview.PinnedSectionListView;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;

import java.util.ArrayList;
import java.util.List;

public class Menu extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, PopupWindow.OnDismissListener {
	LinearLayout title_bar;
	RelativeLayout root;
	TextView title;
	ImageView back;
	TabPageIndicator tpi;
	/**
	 * Bit set of loads: LOAD1_MENU (1) is set when the carte list parses and LOAD2_GROUP (2) when
	 * the checked carte's groups parse; each request's onFinish clears its own bit.
	 */
	public int state = 0;
	/**
	 * The carte whose groups are shown. It stays null until the carte list loads with at least one
	 * entry or a carte comes back from SwitchMenuList, and its id and name feed the group,
	 * dish-list and add-dish requests.
	 */
	DishMenu menu_check;
	/**
	 * Cartes from the last list request, each renamed to the name of its carte type.
	 */
	List<DishMenu> menulist;
	MyPagerAdapter mAdapter;
	ViewPager viewPager;
	AlertDialogHelper adh;
	TextView menu_disgroup;
	FloatingActionButton menu;
	ViewGroup popView;
	LinearLayout content;
	PopupWindow popupWindow;
	LinearLayout main_title_center;
	DishGroupPinnedAdapter pAdapter;
	PinnedSectionListView pListView;
	/**
	 * Request codes for startActivityForResult.
	 */
	public static final int MENULIST = 1;
	public static final int ADD = 2;
	/**
	 * Recommended groups for the popup, refilled on each recommended-group response.
	 */
	List<Gson_DishGroupRList> rdisgrouplist;
	/**
	 * Every restaurant group, parsed from a group request sent with an empty carte filter (type
	 * 0).
	 */
	List<Gson_DishGroup> allGroupList;
	PublicDataHelper publicDataHelper;
	Gson_RestaurantPublicData restaurantPublicData;
	GsonDishPublicData gsonDishPublicData;
	CarteList carteList;
	List<Fragment> fragmentList;
	/**
	 * Group request parameters. carte_id holds the checked carte for the pager tabs and is emptied
	 * for the popup's restaurant-wide request, so whichever caller ran last decides its value.
	 */
	DishGroup dishGroup;
	DishGroupRecommendList rlParams;
	DishGroupPinnedAdapter pinnedAdapter;
	String uuid;
	/**
	 * Message 1 refetches the current carte's groups. onActivityResult sends it after a dish is
	 * added, and this same handler is given to every page fragment and to the popup adapter.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				flushDisgroup();
				break;

			default:
				break;
			}
		}

	};
	public final int LOAD1_MENU = 1;
	public final int LOAD2_GROUP = 2;
	/**
	 * Groups of the checked carte, index-aligned with fragmentList and the tab titles.
	 */
	List<Gson_DishGroup> dishGroupList;

	/**
	 * Reloads the groups, which rebuilds every page, and closes the popup if it is open.
	 */
	private void flushDisgroup() {
		loadGroup();
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_menu);
		title = (TextView) findViewById(R.id.main_title_txt);
		back = (ImageView) findViewById(R.id.main_title_back);
		back.setVisibility(View.VISIBLE);
		tpi = (TabPageIndicator) findViewById(R.id.main_tpi);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		menu = (FloatingActionButton) findViewById(R.id.multiple_actions);
		menu_disgroup = (TextView) findViewById(R.id.menu_disgroup);
		root = (RelativeLayout) findViewById(R.id.root);
		title_bar = (LinearLayout) findViewById(R.id.title_bar);
		main_title_center = (LinearLayout) findViewById(R.id.main_title_center_ll);
	}

	@Override
	protected void initData() {
		rdisgrouplist = new ArrayList<Gson_DishGroupRList>();
		publicDataHelper = new PublicDataHelper(this);
		gsonDishPublicData = publicDataHelper.getDishPublicData();
		restaurantPublicData = publicDataHelper.getRestaurantPublicData();
		carteList = new CarteList();
		uuid = MyApplication.getUuid();
		carteList.business_uuid = uuid;
		dishGroup = new DishGroup();
		dishGroup.business_uuid = uuid;
		dishGroup.is_type = "1";
		menulist = new ArrayList<DishMenu>();
		fragmentList = new ArrayList<Fragment>();
		mAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(mAdapter);
		tpi.setViewPager(viewPager);
		pinnedAdapter = new DishGroupPinnedAdapter(this, handler);
		initMenuButton();
	}

	/**
	 * The main button stays hidden until handlerCarteDisgroup has built tabs, which only happens
	 * after loadGroup found a checked carte, so its addDish click always has menu_check set.
	 */
	private void initMenuButton() {
		FloatingActionButton add_dish = new FloatingActionButton(this);
		add_dish.setColorNormal(getResources().getColor(R.color.red));
		add_dish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addDish();
			}
		});
		FloatingActionButton add_menu = new FloatingActionButton(this);
		add_menu.setColorNormal(getResources().getColor(R.color.green));
		add_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openSwitchMenuUI();
			}
		});
		menu.setVisibility(View.GONE);
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addDish();
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Loading starts on the first focus gain; needInit keeps later focus changes from
		// refetching.
		if (hasFocus && needInit) {
			needInit = false;
			loadMenuList();
		}
	}

	boolean needInit = true;

	/**
	 * Returns the tab titles in group order, or null when there are no groups, in which case it
	 * also empties the pager. Otherwise it rebuilds the fragments, moves to page 0 and marks that
	 * page visible directly, as onPageSelected does for later page changes.
	 */
	String[] parseTabs() {
		String[] ret = null;
		if (CommonUtil.isEmpty(dishGroupList)) {
			if (fragmentList != null) {
				fragmentList.clear();
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		} else {
			int size = dishGroupList.size();
			ret = new String[size];
			for (int i = 0; i < size; i++) {
				ret[i] = dishGroupList.get(i).name;
			}
			setFragmentList();
			if (!CommonUtil.isEmpty(fragmentList)) {
				viewPager.setCurrentItem(0);
				fragmentList.get(0).setUserVisibleHint(true);
				LogPrint.iPrint(null, "menu_fragmentlist",
						"" + fragmentList.size());
			}
		}
		return ret;
	}

	/**
	 * Builds one page per group. Each page gets a DishList keyed by the business uuid, the checked
	 * carte id and that group's id; for example, group id 7 on carte "3" gives dishgroup_id "7"
	 * and carte_id "3". It needs menu_check set, which holds for groups loaded through loadGroup.
	 */
	void setFragmentList() {
		if (dishGroupList != null) {
			fragmentList.clear();
			int len = dishGroupList.size();
			for (int i = 0; i < len; i++) {
				MenuPagerFragment fragment = new MenuPagerFragment();
				DishList params = new DishList();
				params.carte_id = menu_check.id;
				params.dishgroup_id = "" + dishGroupList.get(i).id;
				params.business_uuid = uuid;

				LogPrint.iPrint(
						this,
						"listparams_" + i,
						params.dishgroup_id + " " + params.carte_id
								+ " carteName=" + menu_check.name);
				fragment.setParmas(params);
				fragment.setFlush(true);
				fragment.setDebug(i);
				// A page that invalidates its data calls flush, which refetches the groups and so
				// recreates every page.
				fragment.registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onInvalidated() {
						flush();
					}
				});
				fragment.setHandler(handler);
				fragmentList.add(fragment);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads the uuid again if it is empty. If it is still empty, a dialog offers a retry that
	 * calls this method again, and no request is sent. The title selector is hidden while the
	 * request runs and shown again on success or finish.
	 */
	void loadMenuList() {
		if (CommonUtil.isEmpty(carteList.business_uuid)) {
			uuid = MyApplication.getUuid();
			carteList.business_uuid = uuid;
		}
		if (CommonUtil.isEmpty(carteList.business_uuid)) {
			if (adh == null) {
				adh = new AlertDialogHelper(this);
			}
			adh.ad_show(this, new Runnable() {

				@Override
				public void run() {
					loadMenuList();
				}
			});
			return;
		}
		showLoadingDialog();

		main_title_center.setVisibility(View.GONE);
		NetManager.getCartList(carteList, new NetClientHandler(context) {
			@Override
			public void onSuccess(String response) {
				List<DishMenu> menus = MyApplication.gson.fromJson(response,
						new TypeToken<List<DishMenu>>() {
						}.getType());
				menulist.clear();
				menulist.addAll(menus);
				state |= LOAD1_MENU;
				DishMenu dishMenu;
				int len = menulist.size();
				// replace each menu's name with the name of its carte type (type_id)
				for (int i = 0; i < len; i++) {
					dishMenu = menulist.get(i);
					// A menu whose type_id matches no carte type keeps the name the server sent.
					int l = restaurantPublicData.carteType.size();
					for (int j = 0; j < l; j++) {
						CarteType carteType = restaurantPublicData.carteType
								.get(j);
						if (carteType.id.equals(dishMenu.type_id)) {
							dishMenu.name = carteType.name;
							break;
						}
					}

				}

				len = menulist.size();
				// Picks the first carte only when none is checked, so a carte chosen in
				// SwitchMenuList survives the reload that handlerMenuResult starts.
				if (menulist.size() > 0 && menu_check == null) {
					dishMenu = menulist.get(0);
					checkMenu(dishMenu);
				}
				main_title_center.setVisibility(View.VISIBLE);
				loadGroup();
			}

			@Override
			public void onFinish() {
				main_title_center.setVisibility(View.VISIBLE);
				state &= ~LOAD1_MENU;
				dismissLoadingDialog();
			}

		});
	}

	/**
	 * Shows the carte's name in the title; the group request's carte_id is set later, by
	 * loadGroup.
	 */
	private void checkMenu(DishMenu menu) {
		menu_check = menu;
		dishGroup.business_uuid = uuid;
		title.setText(menu_check.name);
	}

	/**
	 * Sets the carte filter back after modeDishGroup cleared it. With no carte chosen (none
	 * loaded, or the business has none) there are no pages to load.
	 */
	private void loadGroup() {
		if (menu_check == null) {
			dismissLoadingDialog();
			return;
		}
		dishGroup.carte_id = menu_check.id;
		// Type 1 passes the response to handlerCarteDisgroup, which builds the tabs.
		loadGroupNetData(1);
		showLoadingDialog();
	}

	/**
	 * Type 0 parses restaurant-wide groups for the popup and then chains the recommended-group
	 * request; type 1 parses the checked carte's groups into tabs; other values only close the
	 * dialog. Callers set dishGroup.carte_id before calling, and that value decides which groups
	 * the server returns.
	 */
	private void loadGroupNetData(final int type) {
		LogPrint.iPrint(this, "----->", "loadGroupNetData(" + type + ")");
		NetManager.getGroup(dishGroup, new NetClientHandler(context) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				switch (type) {
				case 0:
					handlerRestaurantDisgroup(response);
					break;
				case 1:
					handlerCarteDisgroup(response);
					break;

				default:
					break;
				}
				dismissLoadingDialog();
			}

			@Override
			public void onFinish() {
				if (type == 1) {
					state &= ~LOAD2_GROUP;
				}
				dismissLoadingDialog();
			}

		});
	}

	private void handlerRestaurantDisgroup(String response) {
		allGroupList = MyApplication.gson.fromJson(response,
				new TypeToken<List<Gson_DishGroup>>() {
				}.getType());
		loadRDisgroupList();
	}

	/**
	 * With no groups the title list is empty and the pager is cleared, but the add button is still
	 * shown.
	 */
	private void handlerCarteDisgroup(String response) {
		state |= LOAD2_GROUP;
		dishGroupList = MyApplication.gson.fromJson(response,
				new TypeToken<List<Gson_DishGroup>>() {
				}.getType());
		List<String> list = new ArrayList<String>();
		String[] strings = parseTabs();
		if (strings != null) {
			for (String string : strings) {
				list.add(string);
			}
		}
		mAdapter.setTitles(list);
		if (!menu.isShown()) {
			menu.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		menu_disgroup.setOnClickListener(this);
		main_title_center.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_title_center_ll:
			openSwitchMenuUI();
			break;
		case R.id.main_title_back:
			finish();
			break;
		case R.id.add_iv:
			addDish();
			break;
		case R.id.menu_disgroup:
			modeDishGroup();
			break;
		default:
			break;
		}
	}

	/**
	 * The popup is built once, and its height is fixed at the first open to 0.618 of the pager's
	 * measured height; for example, 1000 px gives 618. Each open clears the carte filter and
	 * fetches, so the popup lists every restaurant group, then the recommended groups.
	 */
	private void modeDishGroup() {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(this);

			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow
					.setHeight((int) (0.618 * viewPager.getMeasuredHeight()));
			popupWindow.setOnDismissListener(this);
			popupWindow.setAnimationStyle(R.style.pop_anim_style);
			if (popView == null) {
				popView = (ViewGroup) LayoutInflater.from(this).inflate(
						R.layout.menu_popview, null);
				pListView = ((PinnedSectionListView) popView
						.findViewById(R.id.plistView));
				pListView.setAdapter(pinnedAdapter);

			}
			popupWindow.setContentView(popView);
		}
		popupWindow.showAsDropDown(title_bar);
		// carte_id stays empty until the next loadGroup sets it again.
		dishGroup.carte_id = "";
		loadGroupNetData(0);
	}

	/**
	 * rlParams keeps the uuid read when it was first created.
	 */
	private void loadRDisgroupList() {
		if (rlParams == null) {
			rlParams = new DishGroupRecommendList();
			rlParams.business_uuid = uuid;
		}
		showLoadingDialog();
		NetManager.getDishGroupRList(rlParams, new NetClientHandler(this) {

			@Override
			public void onSuccess(String response) {
				rdisgrouplist.clear();
				List<Gson_DishGroupRList> data = MyApplication.gson.fromJson(
						response,
						new TypeToken<List<Gson_DishGroupRList>>() {
						}.getType());
				rdisgrouplist.addAll(data);

				// Needs allGroupList filled by the preceding restaurant-group request. With no
				// carte chosen the carte id is null.
				pinnedAdapter.setData(menu_check == null ? null : menu_check.id, allGroupList,
						rdisgrouplist);

				dismissLoadingDialog();

			}

			@Override
			public void onFinish() {
				dismissLoadingDialog();
			}

		});
	}

	/**
	 * Dereferences menu_check, so it only works once a carte is checked. A result code of 2 from
	 * the dish screen refetches the groups through the handler.
	 */
	private void addDish() {
		Intent intent = new Intent(this, DishDetailActivity.class);
		intent.putExtra("carte_id", menu_check.id);
		intent.putExtra("carte_name", menu_check.name);
		LogPrint.iPrint(Menu.this, "menu_add", "carte_id=" + menu_check.id
				+ "|carte_name=" + menu_check.name);
		startActivityForResult(intent, ADD);
	}

	/**
	 * Passes a copy of the carte list plus the checked carte's id as a long, which needs the id
	 * string to be numeric. Without a checked carte only the list is sent.
	 */
	private void openSwitchMenuUI() {
		Intent intent = new Intent(this, SwitchMenuList.class);
		ArrayList<DishMenu> data = new ArrayList<DishMenu>();
		data.addAll(menulist);
		intent.putParcelableArrayListExtra("menulist", data);
		if (menu_check != null) {
			intent.putExtra("id", Long.parseLong(menu_check.id));
		} else {
			LogPrint.iPrint(this, "err", "menu_check is null!");
		}
		startActivityForResult(intent, MENULIST);
		data.clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		LogPrint.iPrint(null, "menu", "onactivityResult");
		// Only result code 2 counts as success here, not RESULT_OK (-1); any other code, including
		// a cancel, changes nothing.
		if (resultCode != 2) {
			LogPrint.iPrint(null, "menu", "resultCode!=ok");
			return;
		}
		switch (requestCode) {
		case MENULIST:
			handlerMenuResult(data);
			break;
		case ADD:

			handler.sendEmptyMessage(1);
			LogPrint.iPrint(this, "----->", "handler.sendEmptyMessage(1)");
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void flush() {
		flushDisgroup();
		LogPrint.iPrint(this, "----->", "flush");
	}

	/**
	 * The chosen carte is checked before the list reloads, so loadMenuList keeps it and fetches
	 * its groups.
	 */
	private void handlerMenuResult(Intent data) {
		if (data != null) {
			DishMenu dishMenu = (DishMenu) data.getParcelableExtra("data");
			if (dishMenu != null) {
				checkMenu(dishMenu);
				loadMenuList();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int index) {
		// Relies on fragmentList and the pager's pages sharing the same indices.
		fragmentList.get(index).setUserVisibleHint(true);
	}

	@Override
	public void onDismiss() {
	}

}
