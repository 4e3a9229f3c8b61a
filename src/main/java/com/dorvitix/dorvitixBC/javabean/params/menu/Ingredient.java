/*
 * Names an option that can nest child ingredients; id comes from PinnedData, and toString recurses
 * through the children.
 */
package com.dorvitix.dorvitixBC.javabean.params.menu;

import com.dorvitix.dorvitixBC.javabean.PinnedData;

import java.util.List;

public class Ingredient extends PinnedData{
    // 二级标签时含有子项列表
    public List<Ingredient> ingredient;
    public String name;

    @Override
    public String toString() {
        return "Ingredient{" + "ingredient=" + ingredient + ", id='" + id + '\'' + ", name='" + name + '\'' + '}';
    }
}
