/*
 * List adapter that shows remote images or local files in an endless sequence. When either list is
 * set, it reports Integer.MAX_VALUE positions and wraps each position into the list, preferring
 * remote images. Rows are recycled through a holder that caches the ImageView.
 */
package com.dorvitix.dorvitixBC.ui.activity.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.Image;
import com.dorvitix.dorvitixBC.javabean.zoom.LocalFile;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.CoverHelper;

import java.util.List;

public class ZoomImageAdapter extends BaseAdapter {

    List<Image> netdata;
    List<LocalFile> localdata;

    int width = 0;

    Context context;

    public ZoomImageAdapter(Context context) {
        this.context = context;
        width = MyApplication.mDisplayMetrics.widthPixels;
    }

    public void setNetdata(List<Image> netdata) {
        this.netdata = netdata;
    }

    public void setLocaldata(List<LocalFile> localdata) {
        this.localdata = localdata;
    }

    @Override
    public int getCount() {
        if (CommonUtil.isEmpty(netdata) && CommonUtil.isEmpty(localdata))
            return 0;
        // Any non-empty list gives Integer.MAX_VALUE positions, even a single item; position 12
        // with 5 items shows item 2.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        if (!CommonUtil.isEmpty(netdata)) {
            return netdata.get(position % netdata.size());
        }
        if (!CommonUtil.isEmpty(localdata)) {
            return localdata.get(position % localdata.size());
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the raw, unwrapped position, so repeats of one item get different ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!CommonUtil.isEmpty(netdata)) {
            position = position % netdata.size();
        } else if (!CommonUtil.isEmpty(localdata)) {
            position = position % localdata.size();
        } else {
            // With neither list set the URL below stays null and the default drawable is shown.
            position = 0;
        }
        Holder holder;
        View v = convertView;
        // Inflates only when there is no recycled view, and stores the ImageView in the tag so
        // later calls skip findViewById.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.zoomimageview, parent, false);
            holder = new Holder();
            holder.iv = (ImageView) v.findViewById(R.id.imageView);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        String url = null;
        if (!CommonUtil.isEmpty(netdata)) {
            // Remote URLs come from CoverHelper.getUgcCoverString with the image uuid.
            url = CoverHelper.getUgcCoverString(netdata.get(position).getUuid());
        } else if (!CommonUtil.isEmpty(localdata)) {
            url = localdata.get(position).path;
        }

        if (!CommonUtil.isEmpty(url)) {
            Picasso.with(context).load(url).placeholder(R.drawable.default_sm).
                    config(Bitmap.Config.RGB_565).error(R.drawable.default_sm).into(holder.iv);
        } else {
            Picasso.with(context).load(R.drawable.default_sm).config(Bitmap.Config.RGB_565).into(holder.iv);
        }
        return v;
    }

    private class Holder {
        ImageView iv;
    }

}
