/*
 * Holds an id, name and icon string with no methods.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.PublicData;

public class DiningOption {
    public String id;
    public String name;
    public String icon;
}
