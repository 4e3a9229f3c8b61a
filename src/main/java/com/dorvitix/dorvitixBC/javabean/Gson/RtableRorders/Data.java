/*
 * Holds a list of Item records with a Pager and prints both; a null list prints as list=null.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.RtableRorders;

import com.dorvitix.dorvitixBC.javabean.Gson.Pager;

import java.util.List;

public class Data {
    public List<Item> list;
    public Pager pager;

    @Override
    public String toString() {
        return "Data{" +
                "list=" + list +
                ", pager=" + pager +
                '}';
    }
}
