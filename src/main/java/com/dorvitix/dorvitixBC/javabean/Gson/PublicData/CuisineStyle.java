/*
 * Lists a cuisine style's id, name, continent id and icon as strings.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.PublicData;

public class CuisineStyle {
    public String id;
    public String name;
    public String continent_id;
    public String icon;
}
