/*
 * Carries one Boolean flag, given at construction and replaceable through the setter; being a
 * Boolean, it can also hold null.
 */
package com.dorvitix.dorvitixBC.shop2.javabean;

public class AddBrandBus {

    private Boolean isAdd;

    public AddBrandBus(Boolean isAdd) {
        this.isAdd = isAdd;
    }

    public Boolean getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(Boolean add) {
        isAdd = add;
    }
}
