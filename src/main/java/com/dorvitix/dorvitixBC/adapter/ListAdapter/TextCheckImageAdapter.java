/*
 * Shows rows built from maps with "id" and "name" keys, each with an image that toggles between
 * checked and unchecked icons. Check state lives in a map keyed by the id parsed as a long;
 * tapping the image flips it and redraws. Subclasses can change the drawing through checkImageView
 * and unCheckImageView, or replace getView entirely. list2String and string2List turn a selection
 * into comma-separated text and back.
 */
package com.dorvitix.dorvitixBC.adapter.ListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextCheckImageAdapter extends BaseAdapter {

    public static final String KEY_ID="id";
    public static final String KEY_NAME="name";

    protected Context context;
    /**
     * Each map's "id" value must parse as a long; getView, initImageView and the click handler all
     * call parseLong on it.
     */
    protected List<Map<String, String>> data;
    /**
     * Id to checked flag; a missing key means unchecked, and unchecking stores false.
     */
    protected Map<Long, Boolean> check;

    public TextCheckImageAdapter(Context c, List<Map<String, String>> data) {
        this.context = c;
        this.data = data;
        check=new HashMap<>();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        View vi = convertView;
        Map<String, String> map = data.get(position);
        final String id=map.get(KEY_ID);
        String name=map.get(KEY_NAME);

        if (vi == null) {
            vi = LayoutInflater.from(context).inflate(R.layout.item_disgroup_type2, parent, false);

            vh = new ViewHolder();
            vh.imageView=(ImageView) vi.findViewById(R.id.imageView);
            vh.textView=(TextView) vi.findViewById(R.id.textView);
            vi.setTag(vh);
        } else vh = (ViewHolder) vi.getTag();

        vh.textView.setText(name);
        initImageView(vh.imageView, id, name);
        vh.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is parsed at click time from the string captured when the row was bound.
                long selectId=Long.parseLong(id);
                setItemCheck(selectId, !isCheck(selectId));
            }
        });
        return vi;
    }

    private void initImageView(ImageView iv, String id, String name){
        // Picks one of the two drawing hooks from the stored state.
        if(isCheck(Long.parseLong(id))) checkImageView(iv, id, name);
        else unCheckImageView(iv, id, name);
    }

    /**
     * Receives id and name so an override can draw per item; this version only sets the drawable.
     */
    public void unCheckImageView(ImageView iv, String id, String name){
        iv.setImageResource(R.drawable.close_rec);
    }

    public void checkImageView(ImageView iv, String id, String name){
        iv.setImageResource(R.drawable.open_rec);
    }

    public void setItemCheck(long id, boolean ischeck){
        check.put(id, ischeck);
        // Notifying redraws visible rows so their icons follow the change.
        this.notifyDataSetChanged();
    }

    public void clearCheck(){
        // Does not notify, so visible icons update only on the next redraw.
        check.clear();
    }

    public boolean isCheck(long id){
        Boolean bi=check.get(id);
        return bi!=null&&bi;
    }

    public void setItemChecks(List<Long> ids){
        // Only marks ids as checked; ids not listed keep their state.
        if(CommonUtil.isEmpty(ids)) return;
        for(Long id:ids)
            check.put(id, true);
        this.notifyDataSetChanged();
    }

    public List<Long> getCheck(){
        List<Long> ret=new ArrayList<>();
        // Order follows the HashMap and is unspecified; false entries are dropped.
        for(Map.Entry<Long, Boolean> ite: check.entrySet()){
            if(ite.getValue())
                ret.add(ite.getKey());
        }
        return ret;
    }

    /**
     * Joins ids with commas, e.g. [3, 5] gives "3,5"; an empty list gives "".
     */
    public String list2String(List<Long> list){
        if(CommonUtil.isEmpty(list)) return "";
        StringBuilder sb=new StringBuilder();
        int len=list.size();
        for(int i=0;i<len;i++)
            sb.append(list.get(i)).append(",");
        int length=sb.length();
        // Removes the trailing comma left by the loop.
        if(length>0)
            sb.deleteCharAt(length-1);
        return sb.toString();
    }

    public List<Long> string2List(String str){
        // Returns null, not an empty list, for empty input.
        if(CommonUtil.isEmpty(str)) return null;
        List<Long> ret=new ArrayList<>();
        String[] values=str.split(",");
        for(int i=0;i<values.length;i++) {
            // Tokens that fail to parse are skipped, e.g. "3,x,5" gives [3, 5].
            try {
                long id=Long.parseLong(values[i]);
                ret.add(id);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return ret;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
