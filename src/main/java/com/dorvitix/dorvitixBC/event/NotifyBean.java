/*
 * Wraps a single boolean set at construction and read back through isGone.
 */
package com.dorvitix.dorvitixBC.event;

public class NotifyBean {
    private boolean IsGone;
    public NotifyBean(boolean isGone){
        this.IsGone=isGone;
    }
    public boolean isGone(){
        return IsGone;
    }
}
