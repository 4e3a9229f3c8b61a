/*
 * Declares an empty class with no fields or methods.
 */
package com.dorvitix.dorvitixBC.javabean.Gson;

public class CoverArray {

}
