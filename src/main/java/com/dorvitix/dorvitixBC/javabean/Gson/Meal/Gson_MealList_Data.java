/*
 * Holds a count string num beside a list of Meal objects; nothing here derives num from the list's
 * size.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.Meal;

import java.util.List;

public class Gson_MealList_Data {
    public String num;
    public List<Meal> list;

    @Override
    public String toString() {
        return "Gson_MealList_Data{" +
                "num='" + num + '\'' +
                ", list=" + list +
                '}';
    }
}
