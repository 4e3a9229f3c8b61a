/*
 * Empty abstract base type with no members for subclasses to inherit.
 */
package com.dorvitix.dorvitixBC.shop.adapter.base;

public abstract class AbsViewHolder {
}
