/*
 * A Serializable wrapper around one local image path string.
 */
package com.dorvitix.dorvitixBC.javabean.zoom;

import java.io.Serializable;

/**
 * 本地图片列表实体类
 */
public class LocalFile implements Serializable {
    public String path;

    public LocalFile(String path) {
        this.path = path;
    }

}
