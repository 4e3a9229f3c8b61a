/*
 * Lets the user pick one menu from the server's list and hand it back to the calling screen, and
 * also add or delete menus. initData reads the preselected id, attaches the adapter and calls
 * loadMenulList. That call fetches the list for the business uuid, parses it into data and has the
 * adapter rebuild its rows. The adapter shows two pinned sections: current menus, each with a
 * check mark and a delete button, and carte types not yet used by any menu, each with an add
 * button. Adding or deleting calls the server and then reloads the whole list, while tapping a
 * current menu returns it through setResult and finishes.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.Menu.DishMenu;
import com.dorvitix.dorvitixBC.javabean.Gson.PublicData.CarteType;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.PinnedData;
import com.dorvitix.dorvitixBC.javabean.params.menu.CarteAddParams;
import com.dorvitix.dorvitixBC.javabean.params.menu.CarteDelParams;
import com.dorvitix.dorvitixBC.javabean.params.menu.CarteList;
import com.dorvitix.dorvitixBC.ui.widget.customview.PinnedSectionListView;
import com.dorvitix.dorvitixBC.ui.widget.customview.ShowMsgDialog;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SwitchMenuList extends BaseActivity implements View.OnClickListener {

    TextView title;
    ImageView back;

    PinnedSectionListView pListView;
    /**
     * Menus from the last successful load; the same list object is cleared and refilled in place,
     * and the adapter turns it into rows on each setData.
     */
    List<DishMenu> data;
    /** 需要选中的对象id  */
    long checkId = -1;
    SwitchMenuPinnedAdapter pinnedAdapter;

    /**
     * Request parameters for the list call; only business_uuid is set, once in initData, and every
     * reload reuses this object.
     */
    CarteList carteList;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_switchmenulist);

        title = (TextView) findViewById(R.id.main_title_txt);
        back = (ImageView) findViewById(R.id.main_title_back);

        pListView = (PinnedSectionListView) findViewById(R.id.plistView);

        back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        data = new ArrayList<>();

        // The caller may pass the id of the menu to mark under "id"; without it the value stays
        // -1, and loadMenulList then marks nothing because it only acts on ids of 0 or more.
        checkId  = this.getIntent().getLongExtra("id", -1);
       pinnedAdapter = new SwitchMenuPinnedAdapter(this);
        pListView.setAdapter(pinnedAdapter);

        // data is still empty here, so the current-menu section is skipped, but setData still
        // reads the restaurant's carte types, so they all appear under the add section until the
        // first response arrives.
        pinnedAdapter.setData(data);


        carteList = new CarteList();

        // Must be set before loadMenulList, because the request reads it.
        carteList.business_uuid = MyApplication.getUuid();
        loadMenulList();
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_back:
                finish();
                break;
        }
    }

    /**
     * Asks the server to create a menu from a carte type; on success the list is reloaded, and the
     * type then moves from the add section to the current menus, since setData drops types already
     * used by a menu.
     */
    private void carteAdd(CarteAddParams carteAddParams) {

        showLoadingDialog();
        NetManager.carteAdd(carteAddParams, new NetClientHandler(this) {
            @Override
            public void onSuccess(String response) {
                dismissLoadingDialog();
                ToastUtils.show(context, R.string.public_success);
                flush();
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
                ToastUtils.show(context, R.string.public_fail);
            }
        });
    }

    /**
     * Finds the menu whose string id matches cid (cid 7 matches id "7") and returns it to the
     * caller under "data" with result code 2, then closes; if data is empty or nothing matches,
     * the screen stays open.
     */
    private void notifyUpdata(long cid) {

        if (!CommonUtil.isEmpty(data)) {
            int len = data.size();
            for (int i = 0; i < len; i ++) {
                DishMenu dm = data.get(i);
                if (dm.id.equals("" + cid)) {
                    Intent intent = new Intent();
                    intent.putExtra("data", dm);
                    setResult(2, intent);
                    this.finish();
                    return;
                }
            }
        }
    }

    /**
     * Reloads from the server rather than editing data locally, so after an add or delete the rows
     * follow the server's list.
     */
    private void flush() {

        loadMenulList();
    }

    private void loadMenulList() {
        showLoadingDialog();
        // The list is hidden while loading, so stale rows can't be tapped; both callbacks make it
        // visible again.
        pListView.setVisibility(View.GONE);
        NetManager.getCartList(carteList, new NetClientHandler(context) {
            @Override
            public void onSuccess(String response) {
                dismissLoadingDialog();

                // Clearing and refilling keeps data the same object, rather than replacing it.
                data.clear();
                // The response is read as a JSON array of menus; TypeToken keeps the generic
                // List<DishMenu> type for Gson.
                Type type = new TypeToken<List<DishMenu>>(){}.getType();
                List<DishMenu> tdata = MyApplication.gson.fromJson(response, type);
                data.addAll(tdata);
                pinnedAdapter.setData(data);
                // check
                if (checkId >= 0) {
                    // The adapter holds its own checkId, separate from this field, and setData
                    // does not reset it, so the intent's id is pushed into it after each load.
                    pinnedAdapter.checkItem(checkId);
                }

                pListView.setVisibility(View.VISIBLE);


            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
                pListView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Deletes a menu by id; on success it reloads, so the menu disappears and its carte type, if
     * no other menu uses it, shows again under the add section.
     */
    private void carteDel(CarteDelParams carteDelParams) {
        showLoadingDialog();
        NetManager.carteDel(carteDelParams, new NetClientHandler(this) {
            @Override
            public void onSuccess(String response) {
                dismissLoadingDialog();
                ToastUtils.show(context, R.string.public_success);
                flush();
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
                ToastUtils.show(context, R.string.public_fail);
            }
        });
    }

    /**
     * Flattens menus and carte types into one list of PinnedData rows for PinnedSectionListView.
     * Section rows are pinned headers. Normal rows carry p_groupid 0 for a current menu or 1 for a
     * type that can be added, and their id holds the menu or type id.
     */
    class SwitchMenuPinnedAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

        private Context context;
        private List<PinnedData> datas;
        private PublicDataHelper publicDataHelper;

        public SwitchMenuPinnedAdapter(Context context) {
            this.context = context;
            publicDataHelper = new PublicDataHelper(context);
            datas = new ArrayList<PinnedData>();
        }

        /**
         * Rebuilds every row from scratch. Example: types 1, 2 and 3 with menus A (type_id 2) and
         * B (type_id 3) give: current header, A, B, add header, type 1. The current header is left
         * out when data is empty, and the add header when no types remain.
         */
        public void setData(List<DishMenu> data) {
            datas.clear();
            List<CarteType> carteTypes = publicDataHelper.getRestaurantPublicData().carteType;
            // A copy, so types can be removed from it while carteTypes, which comes from the
            // shared public data, is only read.
            List<CarteType> carteData = new ArrayList<>();
            carteData.addAll(carteTypes);
            //----------------------------------------------- menu list
            if (!CommonUtil.isEmpty(data)) {
                //顶部标题
                PinnedData pinnedData = new PinnedData();
                pinnedData.setP_name(context.getString(R.string.carte_current));
                pinnedData.setP_type(PinnedData.TYPE_SECTION);
                datas.add(pinnedData);

                int len = data.size();

                for (int i = 0; i < len; i++) {
                    DishMenu dishMenu = data.get(i);
                    // carte item
                    PinnedData menuRow = new PinnedData();
                    menuRow.setP_name(dishMenu.name);
                    menuRow.setP_type(PinnedData.TYPE_NORMAL);
                    menuRow.setP_groupid(0);
                    // Menu ids arrive as strings but rows hold longs; a non-numeric id makes
                    // Long.parseLong throw NumberFormatException.
                    menuRow.setId(Long.parseLong(dishMenu.id));
                    datas.add(menuRow);

                    // delete the type when tid is in menu
                    int typeCount = carteTypes.size();
                    for (int k = 0; k < typeCount; k++) {
                        CarteType carteType = carteTypes.get(k);
                        // A type that already backs a menu is removed from the copy; remove is
                        // given the very object that came from carteTypes, so it is found, and
                        // several menus sharing one type just leave it removed.
                        if (carteType.id.equals(dishMenu.type_id)) {
                            carteData.remove(carteType);
                        }
                    }



                }

            }

            //----------------------------------------------- left carte type

            if (!CommonUtil.isEmpty(carteData)) {
                //顶部标题
                PinnedData pinnedData = new PinnedData();
                pinnedData.setP_name(context.getString(R.string.carte_addMore));
                pinnedData.setP_type(PinnedData.TYPE_SECTION);
                datas.add(pinnedData);

                int len = carteData.size();

                for (int i = 0; i < len; i ++) {
                    CarteType ct = carteData.get(i);
                    PinnedData typeRow = new PinnedData();
                    typeRow.setId(Long.parseLong(ct.id));
                    typeRow.setP_name(ct.name);
                    typeRow.setP_groupid(1);
                    typeRow.setP_type(PinnedData.TYPE_NORMAL);
                    datas.add(typeRow);
                }
            }

            // Makes the ListView redraw with the new rows.
            notifyDataSetChanged();

        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only section headers stick to the top while scrolling.
            return viewType == PinnedData.TYPE_SECTION;
        }

        @Override
        public int getCount() {
            int ret = 0;
            if (!CommonUtil.isEmpty(datas)) {
                ret = datas.size();
            }
            return ret;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the position; the real menu or type id is in the PinnedData row.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // ListView's recycler needs these values to lie between 0 and getViewTypeCount()-1,
            // here 0 or 1, so the two PinnedData type constants have to fall in that range.
            return datas.get(position).getP_type();
        }

        @Override
        public int getViewTypeCount() {
            // One layout for section headers and one for normal rows.
            return 2;
        }

        /**
         * One delete dialog shared by all rows, created on the first tap of a minus button.
         */
        ShowMsgDialog showDelHint;
        /**
         * Rows whose id equals this value show the check mark; it changes only through checkItem.
         */
        private long checkId = -1;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PinnedData pinnedData = datas.get(position);

            int type = pinnedData.getP_type();
            ViewHolder1 holder1 = null;
            ViewHolder2 holder2 = null;
            View view = convertView;

            // A recycled convertView comes from a row of the same view type, so its holder can be
            // read back from the tag instead of inflating again.
            if (view == null) {
                switch (type) {
                    case PinnedData.TYPE_NORMAL:
                        holder2 = new ViewHolder2();
                        view = LayoutInflater.from(context).inflate(R.layout.item_disgroup_type2, parent, false);
                        holder2.textView = (TextView) view.findViewById(R.id.textView);
                        holder2.check = (ImageView) view.findViewById(R.id.check_img);
                        holder2.modify = (ImageView) view.findViewById(R.id.imageView);
                        holder2.divider = view.findViewById(R.id.divider);
                        view.setTag(holder2);

                        break;
                    case PinnedData.TYPE_SECTION:
                        holder1 = new ViewHolder1();
                        view = LayoutInflater.from(context).inflate(R.layout.item_disgroup_type1, parent, false);
                        holder1.textView = (TextView) view.findViewById(R.id.textView);
                        view.setTag(holder1);
                        break;
                }


            } else {
                Object object = view.getTag();
                if (object instanceof ViewHolder1) {
                    holder1 = (ViewHolder1) view.getTag();
                } else {
                    holder2 = (ViewHolder2) view.getTag();
                }
            }

            if (holder1 != null) {
                holder1.textView.setText(pinnedData.getP_name());
            } else {
                holder2.textView.setText(pinnedData.getP_name());
                // Captured as final for the listeners below; a recycled view gets fresh minus and
                // row listeners on each bind, so those act on the row now shown.
                final long id = pinnedData.id;
                // 设置分割线的可见性
                if (position < datas.size() -1) {
                    PinnedData pd = datas.get(position + 1);
                    if (pd.getP_type() == PinnedData.TYPE_NORMAL) {
                        holder2.divider.setVisibility(View.VISIBLE);
                    } else {
                        holder2.divider.setVisibility(View.GONE);
                    }
                } else {
                    holder2.divider.setVisibility(View.GONE);
                }
                // Group 0 rows are current menus with a check mark and delete; group 1 rows are
                // types that can be added.
                if (0 == pinnedData.getP_groupid()) {
                    if (pinnedData.id == checkId) {
                        holder2.check.setVisibility(View.VISIBLE);
                    } else {
                        holder2.check.setVisibility(View.GONE);
                    }
                    holder2.modify.setImageResource(R.drawable.minus);
                    holder2.modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (showDelHint == null) {
                                showDelHint = new ShowMsgDialog(context);
                                showDelHint.setMsg(getString(R.string.public_delete) + "?");
                            }
                            // the dialog is shared, so bind it to the item clicked now
                            showDelHint.setOnOkListener(new ShowMsgDialog.OnOkListener() {
                                @Override
                                public void ok(View view, ShowMsgDialog dialog) {
                                    // delete menu item.
                                    CarteDelParams carteDelParams = new CarteDelParams();
                                    carteDelParams.id = "" + id;
                                    // OK only sends the delete request; the row goes away when the
                                    // reload after success rebuilds the list.
                                    carteDel(carteDelParams);

                                    dialog.dismiss();
                                }
                            });

                            showDelHint.show();
                        }
                    });

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks the row, then returns the matching menu to the caller and
                            // finishes.
                            checkItem(id);

                            notifyUpdata(id);
                        }
                    });
                } else {
                    holder2.modify.setImageResource(R.drawable.add);
                    holder2.modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // add type to menus item
                            CarteAddParams carteAddParams = new CarteAddParams();
                            carteAddParams.business_uuid = MyApplication.getUuid();
                            // The type id is sent as a string; the new menu shows up when carteAdd
                            // reloads the list.
                            carteAddParams.type_id = "" + id;
                            carteAdd(carteAddParams);
                        }
                    });
                }
            }
            return view;
        }

        /**
         * Stores the selection and redraws, so getView moves the check mark; an id missing from
         * the list leaves every row unmarked.
         */
        public void checkItem(long id) {
            checkId = id;
            notifyDataSetChanged();
        }

        public long getCheckItem() {
            return checkId;
        }

        class ViewHolder1 {
            TextView textView;
        }

        class ViewHolder2 {
            TextView textView;
            ImageView check;
            ImageView modify;
            View divider;
        }
    }

}
