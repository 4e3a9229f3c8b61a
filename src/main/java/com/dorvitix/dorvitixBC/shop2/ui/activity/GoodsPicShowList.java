package com.dorvitix.dorvitixBC.shop2.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.adapter.recyclerAdapter.ImageAdapterGoods;
import com.dorvitix.dorvitixBC.javabean.Gson.Image;
import com.dorvitix.dorvitixBC.shop2.helper.ImageList;
import com.dorvitix.dorvitixBC.ui.widget.customview.PhotoUploadPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows and edits the shared ImageList; the caller reads the list again when this screen closes.
 * The last cell adds a photo through PhotoUploadPopWindow, a tap on a photo moves it to the front
 * (the first photo is the cover), and in edit mode (the toolbar button) a photo can be removed.
 */
public class GoodsPicShowList extends ToolBarActivity implements View.OnClickListener,
        ImageAdapterGoods.OnClickListener, PhotoUploadPopWindow.OnPhotoStateChangeListener {
    /**
     * ImageList plus a last entry for the add cell, which ImageAdapterGoods needs.
     */
    private List<Image> images = new ArrayList<>();
    private ImageAdapterGoods mAdapter;
    private PhotoUploadPopWindow popWindow;
    private boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop2_goods_pic_show_list);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        txt_title.setText(getString(R.string.photo_list));
        img_right.setImageResource(R.drawable.minus);
        img_right.setVisibility(View.VISIBLE);
        img_right.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new ImageAdapterGoods(images, this);
        mAdapter.setOnClickListener(this);
        recyclerView.setAdapter(mAdapter);
        popWindow = new PhotoUploadPopWindow(this, recyclerView);
        popWindow.setOnPhotoStateChangeListener(this);
        refresh();
    }

    private void refresh() {
        images.clear();
        images.addAll(ImageList.getInstance().getList());
        images.add(new Image());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_finish:
                editMode = !editMode;
                img_right.setImageResource(editMode ? R.drawable.icon_save : R.drawable.minus);
                mAdapter.setEditMode(editMode);
                break;
        }
    }

    /**
     * type 1: a photo was tapped; 2: the add cell; 3: the remove mark of a photo (edit mode).
     */
    @Override
    public void onClickListener(int position, int type) {
        switch (type) {
            case 1:
                ImageList.getInstance().changeItemPosition(position);
                refresh();
                break;
            case 2:
                popWindow.openUI();
                break;
            case 3:
                ImageList.getInstance().removeItemPosition(position);
                refresh();
                break;
        }
    }

    @Override
    public void onPhotoCut(Bitmap bitmap) {

    }

    @Override
    public void onPhotoUploadComplete(Bitmap photo, String uuid) {
        Image image = new Image();
        image.setUuid(uuid);
        ImageList.getInstance().addImage(image);
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        popWindow.onActivityResult(requestCode, resultCode, data);
    }
}
