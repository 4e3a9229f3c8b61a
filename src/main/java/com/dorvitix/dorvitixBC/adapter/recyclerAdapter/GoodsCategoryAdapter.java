/*
 * Lists goods groups by name. In check mode, tapping a name adds or removes that group's id in the
 * static EventsAddParams.groupsList, which is shared with the rest of the app, and shows or hides
 * the row's check mark. Outside check mode, taps go to the Listener. Long presses go to the
 * Listener in both modes.
 */
package com.dorvitix.dorvitixBC.adapter.recyclerAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.shop.javabean.gson.GoodsGroupListData;
import com.dorvitix.dorvitixBC.shop2.javabean.EventsAddParams;

import java.util.List;

public class GoodsCategoryAdapter extends RecyclerView.Adapter {

    private List<GoodsGroupListData> goodsGroupList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Chosen once through the constructor and never changed afterwards. If null is passed,
     * unboxing throws when a row binds.
     */
    private Boolean isCheckMode = false;


    public GoodsCategoryAdapter(Context context, List<GoodsGroupListData> goodsGroupList) {
        this.context = context;
        this.goodsGroupList = goodsGroupList;
        inflater = LayoutInflater.from(context);
    }

    public GoodsCategoryAdapter(Context context, List<GoodsGroupListData> goodsGroupList,Boolean isCheckMode) {
        this.context = context;
        this.goodsGroupList = goodsGroupList;
        inflater = LayoutInflater.from(context);
        this.isCheckMode = isCheckMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_goodscategory, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder vHolder = (ViewHolder) holder;

        final String name = goodsGroupList.get(position).name;
        vHolder.txt.setText(name);
      // Returning false leaves the long press unconsumed, so Android also runs the click listener
      // when the finger lifts.
      vHolder.txt.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
              if (null != listener) {
                  listener.onLongClickListener(position);
              }
              return false;
          }
      });
        // The check mark is worked out again from groupsList on every bind. A recycled row
        // therefore shows the current selection, not the one from its last use.
        if (isCheckMode) {

            if (EventsAddParams.groupsList.contains(goodsGroupList.get(position).id)) {
                vHolder.imgCheck.setVisibility(View.VISIBLE);
            } else {
                vHolder.imgCheck.setVisibility(View.GONE);
            }

            vHolder.txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                // The state is checked again at tap time, so repeated taps switch between added
                // and removed. Only this row's icon is updated, without notifying the adapter.
                if (EventsAddParams.groupsList.contains(goodsGroupList.get(position).id)) {
                    EventsAddParams.groupsList.remove(goodsGroupList.get(position).id);
                    vHolder.imgCheck.setVisibility(View.GONE);
                } else {
                    EventsAddParams.groupsList.add(goodsGroupList.get(position).id);
                    vHolder.imgCheck.setVisibility(View.VISIBLE);
                }
                }
            });
        } else {

            // The position is captured at bind time. A listener set after binding is still used
            // because the null check happens on tap.
            vHolder.txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onClickListener(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return goodsGroupList.size();
    }

    public void setOnListener(Listener listener) {
        this.listener = listener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt;
        private RelativeLayout rl;
        private ImageView imgCheck;

        public ViewHolder(View itemView) {
            super(itemView);

            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
            txt = (TextView) itemView.findViewById(R.id.txt);
            imgCheck = (ImageView) itemView.findViewById(R.id.img_check);
        }
    }

    public interface Listener {

        void onClickListener(int position);

        void onLongClickListener(int position);
    }

    private Listener listener = null;

}
