/*
 * Holds an id, a name, a group id, an int type and a Bundle of extras. Both TYPE_ constants are
 * negative while p_type starts at 0, so a new object matches neither until setP_type is called.
 */
package com.dorvitix.dorvitixBC.javabean;

import android.os.Bundle;

public class PinnedData {
    public static final int TYPE_SECTION = -1;
    public static final int TYPE_NORMAL = -2;
    public long id;//item id
    private String p_name;//titlt text
    private long p_groupid;//group id
    private int p_type = 0;//type
    /**
     * Each instance gets its own new Bundle, which is never null unless reassigned.
     */
    public Bundle extras = new Bundle();

    public int getP_type() {
        return p_type;
    }

    public void setP_type(int p_type) {
        this.p_type = p_type;
    }

    public long getP_groupid() {
        return p_groupid;
    }

    public void setP_groupid(long p_groupid) {
        this.p_groupid = p_groupid;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
