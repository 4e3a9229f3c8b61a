package com.dorvitix.dorvitixBC.javabean.Interface.Net;

public interface INetClientHandler
{
    /**
     * Called for failures that arrive as an exception, not as a status code or state key.
     */
    void onInternalFail(Exception e);

    // 发送网络请求成功时回调的函数
    // 参数 response: Json文件
    void onSuccess(String response);

    // 发送网络请求失败时回调的函数
    // 参数 statuscode: 状态代码
    void onNetFaile(int statuscode);

    // 状态代码返回不是0的情况下的回调的函数
    // 参数 messageKey: 状态代表，通常用于展示异常内容图。
    // 参数 messageException: 状态消息，通常用于显示异常相关文本信息。
    void onStateFaile(String messageKey, String messageException);
}
// end INetClientHandler
