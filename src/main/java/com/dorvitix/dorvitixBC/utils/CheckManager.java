/*
 * Tracks which list positions are checked, in a map from position to flag. Every mutator returns
 * this so calls can be chained. singleCheck clears all entries before checking one, giving single
 * selection.
 */
package com.dorvitix.dorvitixBC.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CheckManager {
    Map<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();

    public CheckManager singleCheck(int position) {
        unCheckAll();
        check(position);
        return this;
    }

    public CheckManager check(int position) {
        checkMap.put(position, true);
        return this;
    }

    public CheckManager unCheck(int position) {
        checkMap.put(position, false);
        return this;
    }
    
    public CheckManager unCheckAll() {
        checkMap.clear();
        return this;
    }

    /**
     * A position never touched, or explicitly unchecked, reads as false.
     */
    public  boolean isCheck(int position) {
        Boolean check = checkMap.get(position);
        if (check != null && check) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Positions set to false by unCheck are skipped. The order follows HashMap iteration, not
     * position order.
     */
    public List<Integer> getChecks() {
        List<Integer> ret = new LinkedList<Integer>();
        for (Iterator<Map.Entry<Integer, Boolean>> it = checkMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Integer, Boolean> entry = it.next();
            if (entry.getValue()) {
                ret.add(entry.getKey());
            }
        }
        return ret;
    }
}
