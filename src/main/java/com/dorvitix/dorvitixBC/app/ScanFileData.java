/*
 * Holds one Intent so its data can be passed along as one object.
 */
package com.dorvitix.dorvitixBC.app;

import android.content.Intent;

/**
 * 描述 :  启动扫描界面返回信息
 */
public class ScanFileData {
    public Intent data;

    public ScanFileData(Intent data) {
        this.data=data;
    }
}
