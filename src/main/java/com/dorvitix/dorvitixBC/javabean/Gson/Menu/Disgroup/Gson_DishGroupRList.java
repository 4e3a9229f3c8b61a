/*
 * Adds a name to PinnedData; toString prints the id field inherited from PinnedData alongside that
 * name.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.Menu.Disgroup;

import com.dorvitix.dorvitixBC.javabean.PinnedData;

public class Gson_DishGroupRList extends PinnedData{
    public String name;

    @Override
    public String toString() {
        return "Gson_DishGroupRList{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
