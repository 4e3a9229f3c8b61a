/*
 * Pairs an id with a name, both strings, with no behaviour.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.PublicData;

public class CarteType {
    public String id;
    public String name;
}
