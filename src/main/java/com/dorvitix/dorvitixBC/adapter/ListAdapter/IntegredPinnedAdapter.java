/*
 * Shows the ingredient catalog from PublicDataHelper as a pinned list. Each top-level Ingredient
 * becomes a section header, followed by its child ingredients as rows. Check state is kept apart
 * from the rows, in a map keyed by ingredient id. Tapping a row's image flips its entry and
 * redraws the list. setItemChecks presets the selection and getCheck reads it back.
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
import com.dorvitix.dorvitixBC.javabean.PinnedData;
import com.dorvitix.dorvitixBC.javabean.params.menu.GsonDishPublicData;
import com.dorvitix.dorvitixBC.javabean.params.menu.Ingredient;
import com.dorvitix.dorvitixBC.ui.widget.customview.PinnedSectionListView;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class IntegredPinnedAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    Context context;
    /**
     * Built once by init in the constructor; nothing rebuilds it afterwards.
     */
    List<PinnedData> data;
    private GsonDishPublicData publicData;
    /**
     * Id to checked flag. A missing key means unchecked, and unchecking stores false instead of
     * removing the key.
     */
    Map<Long, Boolean> check;

    public IntegredPinnedAdapter(Context context) {
        this.context = context;
        check=new HashMap<>();
        // publicData must be loaded before init, which reads its ingredient list; that list and
        // each section's child list must be non-null, since their sizes are read.
        publicData = new PublicDataHelper(context).getDishPublicData();
        init();
    }

    private void init(){
        data=new LinkedList<>();
        List<Ingredient> ingredient=publicData.ingredient;
        int len=ingredient.size();
        for(int i=0;i<len;i++){
            Ingredient section=ingredient.get(i);
            section.setP_type(PinnedData.TYPE_SECTION);
            section.setP_name(section.name);
            data.add(section);
            int accLen=section.ingredient.size();
            for(int j=0;j<accLen;j++) {
                Ingredient normal=section.ingredient.get(j);
                normal.setP_type(PinnedData.TYPE_NORMAL);
                // Child rows record their parent section's id as their group id.
                normal.setP_groupid(section.id);
                normal.setP_name(normal.name);
                data.add(normal);
            }
        }
    }

    public void setItemCheck(long id, boolean ischeck){
        check.put(id, ischeck);
        // Notifying redraws visible rows so their icons match the new state.
        this.notifyDataSetChanged();
    }
    
    public void clearCheck(){
        // Does not notify, so visible icons keep their old look until the next redraw.
        check.clear();
    }
    
    public boolean isCheck(long id){
        Boolean bi=check.get(id);
        // A missing key counts as unchecked instead of failing on unboxing.
        return bi!=null&&bi;
    }

    public void setItemChecks(List<Long> ids){
        if(CommonUtil.isEmpty(ids)) return;
        for(Long id:ids)
            check.put(id, true);
        this.notifyDataSetChanged();
    }

    public List<Long> getCheck(){
        List<Long> ret=new ArrayList<>();
        // Order follows the HashMap and is unspecified; entries stored as false are skipped.
        for(Map.Entry<Long, Boolean> ite: check.entrySet()){
            if(ite.getValue())
                ret.add(ite.getKey());
        }
        return ret;
    }

    @Override
    public boolean isItemViewTypePinned(int i) {
        return i == PinnedData.TYPE_SECTION;
    }

    @Override
    public int getCount() {
        return CommonUtil.isEmpty(data) ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        final PinnedData pinnedData=data.get(position);
        // Picks the layout by row type; a recycled view comes from the same type's pool.
        switch (pinnedData.getP_type()){
            case PinnedData.TYPE_SECTION:
                if(view==null){
                    view=LayoutInflater.from(context).inflate(R.layout.item_disgroup_type1, viewGroup, false);
                    holder1=new ViewHolder1();
                    holder1.textView=(TextView) view.findViewById(R.id.textView);
                    view.setTag(holder1);
                }
                else holder1=(ViewHolder1)view.getTag();
                break;
            case PinnedData.TYPE_NORMAL:
                if(view==null){
                    view=LayoutInflater.from(context).inflate(R.layout.item_disgroup_type2, viewGroup, false);
                    holder2=new ViewHolder2();
                    holder2.textView=(TextView) view.findViewById(R.id.textView);
                    holder2.imageView=(ImageView) view.findViewById(R.id.imageView);
                    holder2.divider=view.findViewById(R.id.divider);
                    view.setTag(holder2);
                }
                else holder2=(ViewHolder2)view.getTag();
                break;
        }

        if(holder1!=null)
            holder1.textView.setText(pinnedData.getP_name());
        else{
            holder2.divider.setVisibility(View.GONE);
            // Same divider rule as the dish group list: hidden on the last row before a header or
            // at the end.
            if (getCount() - position > 1)  // 在当前分区中的不是最后一项
                if (!isItemViewTypePinned(getItemViewType(position + 1)))
                    holder2.divider.setVisibility(View.VISIBLE);
            holder2.textView.setText(pinnedData.getP_name());
            initImageView(holder2.imageView, pinnedData);

            holder2.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is taken from the row object, not the position, so the toggle follows
                    // the ingredient.
                    long id = pinnedData.getId();
                    setItemCheck(id, !isCheck(id));
                }
            });
        }
        return view;
    }

    private void initImageView(ImageView iv, PinnedData pinnedData) {
        if(isCheck(pinnedData.id)) iv.setImageResource(R.drawable.open_rec);
        else iv.setImageResource(R.drawable.close_rec);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // p_type is the view type and must lie in 0..1 to match getViewTypeCount.
        return data.get(position).getP_type();
    }

    class ViewHolder1{
        TextView textView;
    }

    class ViewHolder2{
        ImageView imageView;
        TextView textView;
        View divider;
    }
}
