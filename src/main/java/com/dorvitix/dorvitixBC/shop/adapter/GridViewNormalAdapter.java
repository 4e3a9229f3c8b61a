/*
 * Binds a list of string-keyed maps to grid cells that show a name and a check mark; the mark is
 * visible only for positions CheckManager reports as checked. Callers change the selection through
 * getCheckManager. The adapter records the checked position it meets while binding, which getCheck
 * returns, while get1Check asks CheckManager directly.
 */
package com.dorvitix.dorvitixBC.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.shop.adapter.base.AbListBaseAdapter;
import com.dorvitix.dorvitixBC.shop.adapter.base.AbsViewHolder;
import com.dorvitix.dorvitixBC.utils.CheckManager;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;

import java.util.List;
import java.util.Map;

/**
 * 带选择框的文字表格
 */
public class GridViewNormalAdapter extends AbListBaseAdapter<List<Map<String, Object>>> {
    /**
     * Keys for each item map; only KEY_NAME is read here.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";

    public GridViewNormalAdapter(Context context, List<Map<String, Object>> list) {
        super(context, list);
    }

    /**
     * Last checked position met while binding rows. It is -1 until a checked row is bound, and
     * again once that row is bound unchecked.
     */
    int currentCheck = -1;
    CheckManager checkManager = new CheckManager();

    @Override protected void setViewData(int position, AbsViewHolder holder, Object objItem) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // currentCheck changes only here, during binding; if rows 2 and 5 are both checked and 5
        // is bound last, currentCheck is 5.
        if (checkManager.isCheck(position)) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            currentCheck = position;
            LogPrint.iPrint(this, "setViewData", "isCheck  position=" + currentCheck);
        } else {
            viewHolder.imageView.setVisibility(View.GONE);
            // The record is cleared only when the unchecked row being bound is the recorded one;
            // unchecking any other row leaves currentCheck alone.
            if (currentCheck == position) currentCheck = -1;
        }
        Map<String, Object> data = (Map<String, Object>) objItem;
        // The name is cast to CharSequence, so a non-text value under KEY_NAME throws
        // ClassCastException at bind time.
        viewHolder.textView.setText((CharSequence) data.get(KEY_NAME));
    }

    @Override protected AbsViewHolder setViewHolder(View convertView, int position) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageView = (ImageView) convertView.findViewById(R.id.check_img);
        viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
        return viewHolder;
    }

    @Override protected View setView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.gridview_check, parent, false);
    }

    class ViewHolder extends AbsViewHolder {
        ImageView imageView;
        TextView textView;
    }

    public CheckManager getCheckManager() {
        return checkManager;
    }

    /**
     * Returns null when no checked row is recorded. Otherwise it returns the last checked row
     * seen while binding.
     */
    public Map<String, Object> getCheck() {
        if (currentCheck < 0) {
            return null;
        }
        return (Map<String, Object>) getItem(currentCheck);
    }
    /**
     * Reads the selection from CheckManager rather than from binding, returning the item at the
     * first index of its check list, or null when that list is empty.
     */
    public Map<String, Object> get1Check() {
        List<Integer> currentChecks = checkManager.getChecks();
        Map<String, Object> ret = null;
        if (!CommonUtil.isEmpty(currentChecks)) {
            ret =(Map<String, Object>) getItem(currentChecks.get(0));
        }
        return ret;
    }
}
