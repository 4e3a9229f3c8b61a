package com.dorvitix.dorvitixBC.aliyun;

import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.dorvitix.dorvitixBC.utils.UrlInterfaceHelper;

/**
 * The OSS credentials: a federation (STS) token fetched with GET from the address of
 * API_PIC_TOEKN (1059). The SDK's OSSAuthCredentialsProvider does the fetch and reads the JSON
 * reply {"StatusCode":200,"AccessKeyId":..,"AccessKeySecret":..,"SecurityToken":..,
 * "Expiration":"yyyy-MM-ddTHH:mm:ssZ"}, and keeps the token until shortly before it expires.
 */
public class STSGetter extends OSSAuthCredentialsProvider {

    public STSGetter() {
        super(UrlInterfaceHelper.getUrlByCode(UrlInterfaceHelper.id.API_PIC_TOEKN));
    }
}
