/*
 * A list adapter that shows chat messages in the reverse order of dataList, so the last item
 * appears at position 0. Each row uses a left or right layout by message type and shows the item's
 * content. The avatar comes from icon and id through UserIconHelper for type "1", or from cover
 * through CoverHelper otherwise. An empty url falls back to a default drawable.
 */
package com.dorvitix.dorvitixBC.shop2.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.shop2.helper.UserIconHelper;
import com.dorvitix.dorvitixBC.shop2.javabean.GsonMessageResponse;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.CoverHelper;

import java.util.List;

public class AdapterMessageResponse extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<GsonMessageResponse.ResponseItem> dataList;

    /**
     * View type codes 0 and 1 stay below getViewTypeCount, so the list recycles rows separately
     * per type.
     */
    private int RIGHT = 0;
    private int LEFT = 1;
    private String icon;
    private String id;
    private String cover;

    public AdapterMessageResponse(Context context, List<GsonMessageResponse.ResponseItem> dataList,String id,String icon, String cover) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.icon = icon;
        this.id = id;
        this.cover = cover;
    }

    @Override
    public int getItemViewType(int position) {
        // Position p reads index size-1-p; with 5 items, position 0 reads index 4.
        GsonMessageResponse.ResponseItem responseItem = dataList.get(dataList.size() - position - 1);
        // Type "1" is the other party, shown on the left; every other type counts as right.
        if (responseItem.getType().equals("1")) {//1代表的是对方
            return LEFT;
        } else {
            return RIGHT;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GsonMessageResponse.ResponseItem responseItem = dataList.get(dataList.size() - position - 1);
        ViewHolder holder;
        // The layout is chosen only when inflating; recycled rows arrive per view type, so they
        // already match their side.
        if (convertView == null) {
            if (responseItem.getType().equals("2")) {//自己
                convertView = inflater.inflate(R.layout.activity_imitate_weixin_chatting_item_msg_text_right, null);
            } else {
                convertView = inflater.inflate(R.layout.activity_imitate_weixin_chatting_item_msg_text_left, null);
            }
            holder = new ViewHolder();
            holder.txt = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            holder.img = (SimpleDraweeView) convertView.findViewById(R.id.iv_userhead);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt.setText(dataList.get(dataList.size() - position - 1).getContent());
        String imgUrl;
        // Type "1" rows build the avatar from icon and id, and all others from cover.
        if (dataList.get(dataList.size() - position - 1).getType().equals("1")){
            imgUrl = UserIconHelper.getCoverString_180(icon, id);
        }else{
            imgUrl = CoverHelper.getCoverString(cover);
        }
        if(CommonUtil.isEmpty(imgUrl)){
            // A resource URI naming the default drawable by its resource id.
            holder.img.setImageURI(Uri.parse("res://drawable/" + R.drawable.default_sm));
        }else{
            holder.img.setImageURI(Uri.parse(imgUrl));
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView txt;
        private SimpleDraweeView img;
    }

}
