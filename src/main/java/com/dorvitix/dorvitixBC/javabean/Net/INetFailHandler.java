/*
 * Handles failures given a Context, either as a status code or as a message key and text.
 */
package com.dorvitix.dorvitixBC.javabean.Net;

import android.content.Context;

public interface INetFailHandler
{
    void handler(Context context, int statuscode);

    void handler(Context context, String messageKey, String messageException);
}
// end INetFailHandler
