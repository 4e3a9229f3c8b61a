/*
 * Holds one mutable boolean flag, set by the constructor and changeable later through
 * setNeedFinish.
 */
package com.dorvitix.dorvitixBC.event;

public class FinishBean {
    private boolean NeedFinish;
    public FinishBean(boolean needFinish){
        this.NeedFinish=needFinish;
    }

    public boolean isNeedFinish() {
        return NeedFinish;
    }

    public void setNeedFinish(boolean needFinish) {
        NeedFinish = needFinish;
    }
}
