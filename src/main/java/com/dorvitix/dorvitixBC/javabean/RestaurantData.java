package com.dorvitix.dorvitixBC.javabean;

/**
 * One restaurant of the user's list; it has the fields of a Business.
 */
public class RestaurantData extends Business {
}
