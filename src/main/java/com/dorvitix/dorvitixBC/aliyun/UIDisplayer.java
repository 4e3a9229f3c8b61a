package com.dorvitix.dorvitixBC.aliyun;

/**
 * Upload progress display. Only the type is used: UpLoadPic always passes null.
 */
public class UIDisplayer {
}
