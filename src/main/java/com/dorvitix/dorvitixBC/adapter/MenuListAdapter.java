/*
 * Declares an empty class with no members.
 */
package com.dorvitix.dorvitixBC.adapter;

public class MenuListAdapter {


}
