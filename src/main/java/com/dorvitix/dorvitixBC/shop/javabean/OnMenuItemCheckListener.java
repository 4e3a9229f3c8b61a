/*
 * Callback interface whose single method receives the position of a menu item.
 */
package com.dorvitix.dorvitixBC.shop.javabean;

public interface OnMenuItemCheckListener {
    void onMenuItemCheck(int position);
}
