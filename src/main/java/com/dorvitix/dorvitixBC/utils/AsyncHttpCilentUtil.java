/*
 * Lazily creates one shared AsyncHttpClient and hands the same instance to every later caller. It
 * is set up with a 10-second timeout, an XMLHttpRequest header and a UTF-8 Accept-Charset header.
 * Redirect chains that revisit a URL are allowed.
 */
package com.dorvitix.dorvitixBC.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class AsyncHttpCilentUtil {
    private static AsyncHttpClient client = null;
    public static AsyncHttpClient getInstence() {
        if (client == null) {
            client = new AsyncHttpClient() {
                // Parallel requests would share one HttpContext, from which httpclient takes each request's
                // connection: each gets its own, with the shared one (cookies) as parent.
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                        HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
                        Context context) {
                    return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest,
                            contentType, responseHandler, context);
                }
            };
            // Given in milliseconds, so 10000 is ten seconds.
            client.setTimeout(10000);
            client.addHeader("X-Requested-With", "XMLHttpRequest");
            client.addHeader("Accept-Charset", "utf-8");
            // Without this, httpclient rejects a redirect that returns to a URL already visited in
            // the same chain.
            client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
        }
        return client;
    }
}
