/*
 * Builds a two-section pinned list of dish groups: a header and the groups already on a menu, then
 * a header and the reference groups not yet on it. setData flattens both server lists into one
 * PinnedData list. Section rows are pinned by PinnedSectionListView. Menu rows (groupid 0) get a
 * minus icon that opens a confirm dialog and then posts a delete. Reference rows (groupid 1) get a
 * plus icon that posts an add for the menu id stored by setData. Either request, on success, sends
 * empty message 1 to the Handler given to the constructor.
 */
package com.dorvitix.dorvitixBC.adapter.ListAdapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.Menu.Disgroup.Gson_DishGroup;
import com.dorvitix.dorvitixBC.javabean.Gson.Menu.Disgroup.Gson_DishGroupRList;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.PinnedData;
import com.dorvitix.dorvitixBC.javabean.params.menu.DelRparams;
import com.dorvitix.dorvitixBC.javabean.params.menu.addRparams;
import com.dorvitix.dorvitixBC.ui.widget.customview.PinnedSectionListView;
import com.dorvitix.dorvitixBC.ui.widget.customview.ShowMsgDialog;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import java.util.LinkedList;
import java.util.List;

public class DishGroupPinnedAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    Context context;
    /**
     * Flat list mixing section headers and group rows; setData clears and rebuilds it, and every
     * adapter callback indexes into it by position.
     */
    List<PinnedData> data = new LinkedList<>();
    Handler mHandler;
    /**
     * Menu id stored by setData and sent with every add request; it is null until setData has run.
     */
    String carte_id;
    /**
     * One confirm dialog shared by all rows; each minus tap replaces its OK listener, so OK
     * deletes the row tapped last.
     */
    ShowMsgDialog showDelDialog;
    /**
     * Request objects are created on first use and reused; each call overwrites only the fields it
     * sets.
     */
    DelRparams delParams;
    addRparams addParams;
    /**
     * Section titles read once from string resources and reused on every setData.
     */
    final String TYPE1NAME, TYPE2NAME;

    public DishGroupPinnedAdapter(Context context, Handler handler) {
        super();
        this.context = context;
        mHandler = handler;
        showDelDialog = new ShowMsgDialog(context);
        this.showDelDialog.setMsg(context.getString(R.string.public_delete) + "?");
        TYPE1NAME = context.getString(R.string.dishgroup_current);
        TYPE2NAME = context.getString(R.string.dishgroup_addMore);
    }

    @Override
    public int getCount() {
        return CommonUtil.isEmpty(data) ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        PinnedData pd = data.get(position);
        int type = pd.getP_type();
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        // ListView recycles views per view type, so a non-null view here always carries the holder
        // of the matching layout.
        if (type == PinnedData.TYPE_SECTION) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_disgroup_type1, viewGroup, false);
                holder1 = new ViewHolder1();
                holder1.textView = (TextView) view.findViewById(R.id.textView);
                view.setTag(holder1);
            } else holder1 = (ViewHolder1) view.getTag();
        } else {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_disgroup_type2, viewGroup, false);
                holder2 = new ViewHolder2();
                holder2.textView = (TextView) view.findViewById(R.id.textView);
                holder2.imageView = (ImageView) view.findViewById(R.id.imageView);
                holder2.divider = view.findViewById(R.id.divider);
                view.setTag(holder2);
            } else holder2 = (ViewHolder2) view.getTag();
        }
        if (holder1 != null)
            holder1.textView.setText(pd.getP_name());
        if (holder2 != null) {
            holder2.textView.setText(pd.getP_name());
            holder2.divider.setVisibility(View.GONE);
            // The divider shows only when a next row exists and is not a header, so the last row
            // of each section has none. Example with rows [S, A, B, S, C]: A shows it (next is B),
            // B hides it (next is S), C hides it (no next row).
            if (getCount() - position > 1)  // 在当前分区中的不是最后一项
                if (!isItemViewTypePinned(getItemViewType(position + 1)))
                    holder2.divider.setVisibility(View.VISIBLE);
            // setData marks groups already on the menu with groupid 0 and reference groups with 1.
            if (pd.getP_groupid() == 0) {
                holder2.imageView.setImageResource(R.drawable.minus);
                holder2.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDelDialog.setOnOkListener(new ShowMsgDialog.OnOkListener() {
                            @Override
                            public void ok(View v, ShowMsgDialog sm) {
                                // position is captured when the row is bound, so OK deletes
                                // whatever row sits at that index when the dialog is confirmed.
                                delGroupList(position , showDelDialog);
                            }
                        });
                        showDelDialog.show();
                    }
                });
            } else {
                holder2.imageView.setImageResource(R.drawable.add);
                holder2.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addGroupList(position);
                    }
                });
            }
        }
        return view;
    }

    /**
     * Sends the row's id as a string. The dialog stays open until the request's onFinish callback
     * dismisses it.
     */
    private void delGroupList(int position , final ShowMsgDialog dialog) {
        if (delParams == null) delParams = new DelRparams();
        delParams.id = "" + data.get(position).getId();
        NetManager.postDelDishGroup(delParams, new NetClientHandler(context) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        });
    }

    /**
     * ids carries the single id of the tapped reference group; carte_id comes from the last
     * setData call.
     */
    private void addGroupList(int position) {
        if (addParams == null) addParams = new addRparams();
        addParams.business_uuid = MyApplication.getUuid();
        addParams.ids = "" + data.get(position).getId();
        addParams.carte_id = carte_id;
        NetManager.postDishGroup(addParams, new NetClientHandler(context) {
            @Override
            public void onSuccess(String s) {
                // Shows a success toast before signalling the Handler. This handler's onFinish is
                // overridden with an empty body, so super.onFinish is not run for adds.
                ToastUtils.show(context, R.string.public_success);
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // p_type doubles as the ListView view type, so its values must lie in 0..1 to match
        // getViewTypeCount.
        return data.get(position).getP_type();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int i) {
        return i == PinnedData.TYPE_SECTION;
    }

    /* 初始化 */
    public void setData(String carte_id, List<Gson_DishGroup> dishGroupList, List<Gson_DishGroupRList> rdisgrouplist) {
        // Each section, header included, is added only when its source list is non-empty.
        data.clear();
        this.carte_id = carte_id;
        if (!CommonUtil.isEmpty(dishGroupList)) {
            PinnedData type1 = new PinnedData();
            type1.setP_name(TYPE1NAME);
            type1.setP_type(PinnedData.TYPE_SECTION);
            data.add(type1);
            for (Gson_DishGroup dishGroup : dishGroupList) {
                // The server objects are changed in place and stored directly; no copies are made.
                dishGroup.setP_type(PinnedData.TYPE_NORMAL);
                dishGroup.setP_name(dishGroup.name);
                dishGroup.setP_groupid(0);
                data.add(dishGroup);
            }
        }
        if (!CommonUtil.isEmpty(rdisgrouplist)) {
            PinnedData type2 = new PinnedData();
            type2.setP_name(TYPE2NAME);
            type2.setP_type(PinnedData.TYPE_SECTION);
            data.add(type2);
            if(rdisgrouplist!=null){
                for (Gson_DishGroupRList rList : rdisgrouplist) {
                    rList.setP_name(rList.name);
                    rList.setP_groupid(1);
                    rList.setP_type(PinnedData.TYPE_NORMAL);
                    // A reference group is kept only if no menu group's refer_id parses to its id.
                    // Example: a menu group with refer_id "7" hides the reference group with id 7.
                    // A non-numeric refer_id makes parseLong throw out of setData. If every
                    // reference group is hidden, the second header still appears with no rows
                    // under it.
                    boolean notInMenu = true;
                    if (!CommonUtil.isEmpty(dishGroupList)) {
                        int len = dishGroupList.size();
                        for (int i = 0; i < len; i++) {
                            if(rList.id == Long.parseLong(dishGroupList.get(i).refer_id)) {
                                notInMenu = false;
                                break;
                            }
                        }
                    }
                    if (notInMenu) data.add(rList);
                }
            }
        }
        // Redraws the list after the rebuild.
        notifyDataSetChanged();
    }

    /**
     * Holder for header rows.
     */
    class ViewHolder1 {
        TextView textView;
    }

    /**
     * Holder for group rows.
     */
    class ViewHolder2 {
        ImageView imageView;
        TextView textView;
        View divider;
    }
}
