/*
 * Carries the fields of a meal update, including the listing status, and packs all six into a
 * parameter map.
 */
package com.dorvitix.dorvitixBC.javabean.params.meal;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class ModifyMeal extends AbsParams
{

    /**
     * Does nothing; fields are assigned directly after construction.
     */
    public ModifyMeal()
    {

    }

    public String cover;
    /** 00下架，01上架 */
    public String status;
    public String id;

    public String nt_content;
    public String nt_notice;
    public String images;

    public final String KEY_ID = "id";
    public final String KEY_STATUS = "status";
    public final String KEY_COVER = "cover";

    public final String KEY_NT_CONTENT = "nt_content";

    public final String KEY_NT_NOTICE = "nt_notice";
    public final String KEY_IMAGES = "images";

    @Override
    public Map<String, Object> toMap()
    {
        // Unset fields are still put, so the map always has all six keys, with null for anything
        // not assigned.
        Map<String, Object> Params = new HashMap<String, Object>();
        Params.put(KEY_COVER, cover);
        Params.put(KEY_STATUS, status);
        Params.put(KEY_ID, id);
        Params.put(KEY_NT_CONTENT, nt_content);
        Params.put(KEY_NT_NOTICE, nt_notice);
        Params.put(KEY_IMAGES, images);

        return Params;
    }
}
