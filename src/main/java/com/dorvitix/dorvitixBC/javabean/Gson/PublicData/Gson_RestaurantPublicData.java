/*
 * Bundles lists of dining options, carte types and cuisine styles, with no methods.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.PublicData;

import java.util.List;

public class Gson_RestaurantPublicData {
    public List<DiningOption> diningOption;
    public List<CarteType> carteType;
    public List<CuisineStyle> cuisineStyle;

}
