/*
 * Callback interface with one method, onDel, which receives an item position.
 */
package com.dorvitix.dorvitixBC.shop.javabean;

public interface OnChangeListener {

    void onDel(int position);
}
