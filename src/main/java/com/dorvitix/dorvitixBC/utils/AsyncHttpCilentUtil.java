package com.dorvitix.dorvitixBC.utils;

import com.loopj.android.http.AsyncHttpClient;

public class AsyncHttpCilentUtil {
    private static AsyncHttpClient client = null;
    /**
     * Builds the client on the first call and returns that same instance afterwards, so the setup
     * below runs once.
     */
    public static AsyncHttpClient getInstence() {
        if (client == null) {
            client = new AsyncHttpClient();
            // Timeout in milliseconds: 10 s.
            client.setTimeout(10000);
            client.addHeader("X-Requested-With", "XMLHttpRequest");
            client.addHeader("Accept-Charset", "utf-8");
            client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
        }
        return client;
    }
}
