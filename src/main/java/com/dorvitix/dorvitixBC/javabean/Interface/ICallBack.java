/*
 * Two run overloads make it non-functional, so lambdas cannot implement it.
 */
package com.dorvitix.dorvitixBC.javabean.Interface;

/**
 * 回调接口
 */
public interface ICallBack {
    void run();

    void run(Object obj);
}
