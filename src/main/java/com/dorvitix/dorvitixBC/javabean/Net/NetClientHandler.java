/*
 * Gives the request callbacks default behaviour: each first runs the empty, overridable onFinish
 * hook; network failures toast and log the status code; network and state failures also reach an
 * optional INetFailHandler; internal exceptions are printed, and onSuccess does nothing beyond
 * onFinish.
 */
package com.dorvitix.dorvitixBC.javabean.Net;

import android.content.Context;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.Interface.Net.INetClientHandler;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

public class NetClientHandler implements INetClientHandler
{
    Context context;
    /**
     * May be null; each forwarding call checks it first, and setFailHandler can replace it at any
     * time.
     */
    private INetFailHandler failHandler;

    public NetClientHandler(Context context, INetFailHandler failHandler)
    {
        this.context = context;
        this.failHandler = failHandler;
    }
	
    public NetClientHandler(Context context){
    	// Leaves failHandler null, so failures are only toasted or logged until setFailHandler
    	// supplies one.
    	this(context, null);
    }

    @Override
    public void onSuccess(String response)
    {
        onFinish();
    }

    @Override
    public void onNetFaile(int statuscode)
    {
        onFinish();

        ToastUtils.show(context, context.getString(R.string.public_network_error));
        LogPrint.iPrint(this, "onNetFaile", "statuscode=" + statuscode);

        if (failHandler != null)
        {
            failHandler.handler(context, statuscode);
        }
    }

    @Override
    public void onStateFaile(String messageKey, String messageException)
    {
        onFinish();

        // An empty messageKey is only logged and not forwarded, so failHandler is not called for a
        // blank key here.
        if (CommonUtil.isEmpty(messageKey))
        {
            LogPrint.iPrint(this, "err", "onStateFaile");
        }
        else
        {
            if (failHandler != null)
            {
                failHandler.handler(context, messageKey, messageException);
            }
        }

        return;
    }

    @Override
    public void onInternalFail(Exception e)
    {
        onFinish();

        if (CommonUtil.isEmpty(e))
        {
            LogPrint.iPrint(this, "err", "onInternalFail");
        }
        else
        {
            e.printStackTrace();
        }
    }

    // 网络请求完成时 或 错误出现时 调用的函数
    public void onFinish()
    {

    }

    public INetFailHandler getFailHandler()
    {
        return failHandler;
    }

    public void setFailHandler(INetFailHandler failHandler)
    {
        this.failHandler = failHandler;
    }
}
// end NetClientHandler
