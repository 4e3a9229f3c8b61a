/*
 * Groups a dish list's identity fields, a CheckData.Currency and the Dishe entries it contains; no
 * toString is defined.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.Menu;

import com.dorvitix.dorvitixBC.javabean.CheckData;

import java.util.List;

public class Gson_DishList {
    public String id;
    public String restaurant_id;
    public String refer_id;
    public String name;
    public String visible;
    public CheckData.Currency currency;

    public List<Dishe> dishes;
}
