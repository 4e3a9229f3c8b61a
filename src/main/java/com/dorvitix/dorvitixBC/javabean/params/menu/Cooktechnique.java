/*
 * Holds one id and name pair, with a toString that prints both quoted.
 */
package com.dorvitix.dorvitixBC.javabean.params.menu;

public class Cooktechnique {
    public String id;
    public String name;

    @Override
    public String toString() {
        return "Cooktechnique{" + "id='" + id + '\'' + ", name='" + name + '\'' + '}';
    }
}
