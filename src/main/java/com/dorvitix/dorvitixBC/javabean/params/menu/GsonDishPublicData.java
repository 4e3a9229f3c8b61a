/*
 * Groups the three option lists for dishes; toString delegates to each list's and element's own
 * toString.
 */
package com.dorvitix.dorvitixBC.javabean.params.menu;

import java.util.List;

public class GsonDishPublicData {

    public List<Cooktechnique> cooktechnique;

    public List<Mouthfeel> mouthfeel;

    public List<Ingredient> ingredient;

    @Override
    public String toString() {
        return "GsonDishPublicData{" + "cooktechnique=" + cooktechnique + ", mouthfeel=" + mouthfeel + ", ingredient=" + ingredient + '}';
    }
}
