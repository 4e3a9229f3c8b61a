/*
 * Pairs an id with a name; toString prints both values inside quotes.
 */
package com.dorvitix.dorvitixBC.javabean.params.menu;

public class Mouthfeel {
    public String id;
    public String name;

    @Override
    public String toString() {
        return "Mouthfeel{" + "id='" + id + '\'' + ", name='" + name + '\'' + '}';
    }
}
