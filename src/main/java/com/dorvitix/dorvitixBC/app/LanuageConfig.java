package com.dorvitix.dorvitixBC.app;

/**
 * 多语言配置
 *
 */
public class LanuageConfig {

}
