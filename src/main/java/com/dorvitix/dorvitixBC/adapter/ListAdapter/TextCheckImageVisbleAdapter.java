/*
 * Reuses the parent's check state but shows the selection by showing or hiding a check icon in the
 * restaurant row layout. No click listener is set here, so state changes only through the parent's
 * setItemCheck and setItemChecks.
 */
package com.dorvitix.dorvitixBC.adapter.ListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;

import java.util.List;
import java.util.Map;

public class TextCheckImageVisbleAdapter extends TextCheckImageAdapter {

    public TextCheckImageVisbleAdapter(Context c, List<Map<String, String>> data) {
        super(c, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        View vi = convertView;
        Map<String, String> map = data.get(position);
        final String id=map.get(KEY_ID);
        String name=map.get(KEY_NAME);

        if (vi == null) {
            vi = LayoutInflater.from(context).inflate(R.layout.item_restaurantlist, parent, false);

            vh = new ViewHolder();
            vh.imageView=(ImageView) vi.findViewById(R.id.check_img);
            vh.textView=(TextView) vi.findViewById(R.id.current_restaurant);
            // The icon is set once at inflation; recycled views keep it, and only its visibility
            // changes per row.
            vh.imageView.setImageResource(R.drawable.check_icon);
            vi.setTag(vh);
        } else vh = (ViewHolder) vi.getTag();

        vh.textView.setText(name);
        // Calls this class's own private initImageView, so the parent's checkImageView and
        // unCheckImageView hooks are not used.
        initImageView(vh.imageView, id);
        return vi;
    }

    private void initImageView(ImageView iv, String id){
        // GONE removes the icon's space, unlike the INVISIBLE used in the restaurant list.
        if(isCheck(Long.parseLong(id))) iv.setVisibility(View.VISIBLE);
        else iv.setVisibility(View.GONE);
    }
}
