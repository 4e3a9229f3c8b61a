/*
 * Empty serializable type used as the element type of Meal's categories list.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.Meal;

import java.io.Serializable;

public class Category implements Serializable {
}
