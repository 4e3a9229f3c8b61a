/*
 * Holds one boolean that only the constructor sets, since no setter exists.
 */
package com.dorvitix.dorvitixBC.event;

public class FirstPageNotify {
    private boolean firstGone;
    public FirstPageNotify(boolean isgone){
        this.firstGone=isgone;

    }
    public boolean isFirstGone(){
     return firstGone;
    }
}
