/*
 * Lets a carte be passed between screens as a Parcelable. writeToParcel writes id, name and
 * type_id in that order, and the Parcel constructor reads them back in the same order, so the two
 * lists must change together. CREATOR is what Android calls to rebuild it.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.Menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 菜单 (a carte); id is numeric text, type_id the carte type.
 */
public class DishMenu implements Parcelable {
    public String id;
    public String name;
    public String type_id;

    public DishMenu() {
    }

    /**
     * Reads must follow the write order below, or the fields come back shifted.
     */
    protected DishMenu(Parcel in) {
        id = in.readString();
        name = in.readString();
        type_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type_id);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings, no file descriptors.
        return 0;
    }

    public static final Creator<DishMenu> CREATOR = new Creator<DishMenu>() {
        @Override
        public DishMenu createFromParcel(Parcel in) {
            return new DishMenu(in);
        }

        @Override
        public DishMenu[] newArray(int size) {
            return new DishMenu[size];
        }
    };
}
