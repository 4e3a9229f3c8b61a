/*
 * Wraps a single order Item so it can be passed wherever an IGlobalInfo is expected.
 */
package com.dorvitix.dorvitixBC.javabean.Comment;

import com.dorvitix.dorvitixBC.javabean.Gson.RtableRorders.Item;
import com.dorvitix.dorvitixBC.javabean.Interface.IGlobalInfo;

public class GlobalOrderInfo implements IGlobalInfo {
    public Item item;
}
