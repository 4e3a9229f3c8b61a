/*
 * A process-wide holder for a list of images and a picture name. Both sit in static fields, so
 * every caller of getInstance shares the same data.
 */
package com.dorvitix.dorvitixBC.shop2.helper;

import com.dorvitix.dorvitixBC.javabean.Gson.Image;

import java.util.ArrayList;
import java.util.List;

public class ImageList {

    private static ImageList manager;
    private static List<Image> imageList = new ArrayList<>();
    private static String picName = ""; //图片名称

    private ImageList() {

    }

    public static ImageList getInstance() {
        if (manager == null) {
            manager = new ImageList();
        }
        return manager;
    }

    /**
     * Refills the existing list in place, so lists returned earlier by getList see the new items.
     */
    public void setList(List<Image> list) {
        if (imageList == null) {
            imageList = new ArrayList<>();
        } else {
            imageList.clear();
        }
        imageList.addAll(list);
    }

    /**
     * Returns the live list; changes made through it change the shared state.
     */
    public List<Image> getList() {
        return imageList;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String s) {
        picName = s;
    }

    public void addImage(Image image) {
        if (imageList != null) {
            imageList.add(image);
        } else {
            imageList = new ArrayList<>();
            imageList.add(image);
        }
    }

    //指定的position item 移动到最前面
    public void changeItemPosition(int position) {
        // A position at or past the end is ignored. Example: [a,b,c] with position 2 becomes
        // [c,a,b].
        if (imageList != null && imageList.size() > position) {
            Image image = imageList.get(position);
            imageList.remove(position);
            imageList.add(0, image);
        }
    }

    //删除第position item
    public void removeItemPosition(int position) {
        // A position at or past the end is ignored.
        if (imageList != null && imageList.size() > position) {
            imageList.remove(position);
        }
    }
}
