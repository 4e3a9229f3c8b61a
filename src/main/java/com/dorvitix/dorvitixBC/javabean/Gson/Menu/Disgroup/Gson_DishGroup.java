/*
 * Describes one dish group with string fields for refer id, name, restaurant id, visibility and
 * sort rank, on top of whatever PinnedData supplies. toString prints only the fields declared
 * here, not inherited ones.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.Menu.Disgroup;

import com.dorvitix.dorvitixBC.javabean.PinnedData;

public class Gson_DishGroup extends PinnedData {
    public String refer_id;
    public String name;
    public String restaurant_id;
    public String visible;
    public String sortrank;

    @Override
    public String toString() {
        return "Gson_DishGroup{" +
                "refer_id='" + refer_id + '\'' +
                ", name='" + name + '\'' +
                ", restaurant_id='" + restaurant_id + '\'' +
                ", visible='" + visible + '\'' +
                ", sortrank='" + sortrank + '\'' +
                '}';
    }
}
