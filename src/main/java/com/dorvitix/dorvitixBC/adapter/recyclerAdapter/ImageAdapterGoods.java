/*
 * Shows goods pictures in a list whose last entry is a fixed "add" slot. That slot always shows
 * the button_goodspic drawable, whatever the entry holds. Other entries show a loading drawable
 * when their uuid is empty, and a cover URL from CoverHelper otherwise. setEditMode switches every
 * row between two modes and rebinds them all. Taps reach the OnClickListener with a type code: 1
 * for a picture, 2 for the add slot, 3 for the overlay icon in edit mode.
 */
package com.dorvitix.dorvitixBC.adapter.recyclerAdapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.Gson.Image;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.CoverHelper;

import java.util.List;

public class ImageAdapterGoods extends RecyclerView.Adapter {

    private List<Image> images = null;

    private Context context = null;

    private Boolean editMode = false;

    private LayoutInflater inflater;

    public interface OnClickListener {
        /**
         * type is 1 for a picture tap, 2 for an add-slot tap and 3 for an overlay tap in edit
         * mode.
         */
        void onClickListener(int position, int type);
    }

    private OnClickListener listener;

    public ImageAdapterGoods(List<Image> images, Context context) {

        this.context = context;
        this.images = images;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_goodspic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The last index is treated as the add slot. An empty list binds no rows, so this index
        // never reaches -1.
        if (position == images.size() - 1) {

            GenericDraweeHierarchy genericDraweeHierarchy = viewHolder.sImg.getHierarchy();
            // The button drawable is stretched to fill the drawee.
            genericDraweeHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

            String url = "res://drawable/" + R.drawable.button_goodspic;
            viewHolder.sImg.setImageURI(Uri.parse(url));
        } else {
            if (CommonUtil.isEmpty(images.get(position).getUuid())) {
                String url = "res://drawable/" + R.drawable.icon_loading_def_square;
                viewHolder.sImg.setImageURI(Uri.parse(url));
            } else {
                String url = CoverHelper.getCoverString_400(images.get(position).getUuid());
                viewHolder.sImg.setImageURI(Uri.parse(url));
            }

        }
        // In edit mode the overlay icon shows on every picture but not on the add slot.
        if (editMode) {
            if (position == images.size() - 1) {
                viewHolder.img.setVisibility(View.GONE);
            } else {
                viewHolder.img.setVisibility(View.VISIBLE);
            }
            viewHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is not null-checked, unlike the normal-mode handler. setOnClickListener
                    // must be called before edit mode is used, or a tap throws
                    // NullPointerException.
                    listener.onClickListener(position, 3);
                }
            });
            // The picture's own listener is cleared so that a holder bound earlier in normal mode
            // stops sending type 1 and type 2 taps while editing.
            viewHolder.sImg.setOnClickListener(null);
        } else {

            viewHolder.img.setVisibility(View.GONE);
            viewHolder.sImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The add slot is checked first. For example, with four entries, a tap at
                    // position 3 sends type 2 and a tap at position 0 to 2 sends type 1.
                    if (listener != null && position == images.size() - 1) {
                        listener.onClickListener(position, 2);
                    } else if (listener != null) {
                        listener.onClickListener(position, 1);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView sImg;

        private ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            sImg = (SimpleDraweeView) itemView.findViewById(R.id.siv);
            img = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setEditMode(Boolean editMode) {
        this.editMode = editMode;
        // A full rebind is needed because the visibility of the overlay and the listeners are only
        // set in onBindViewHolder.
        notifyDataSetChanged();
    }

}
