/*
 * Base type whose subclasses each build their own key-to-value map.
 */
package com.dorvitix.dorvitixBC.javabean;

import java.util.Map;

public abstract class AbsParams {//所有提交给服务器的参数都需要继承该类
    public abstract Map<String,Object> toMap();
}
