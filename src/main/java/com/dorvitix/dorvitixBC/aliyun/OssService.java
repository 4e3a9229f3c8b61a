package com.dorvitix.dorvitixBC.aliyun;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dorvitix.dorvitixBC.utils.LogPrint;

/**
 * Puts image files into one OSS bucket. The UploadHandler is called on the SDK's worker thread.
 */
public class OssService {
    private final OSS oss;
    private final String bucket;

    /** displayer is not used (UpLoadPic passes null). */
    public OssService(OSS oss, String bucket, UIDisplayer displayer) {
        this.oss = oss;
        this.bucket = bucket;
    }

    /**
     * Uploads the file at localFile as objectKey; reports handler.onSuccess(uuid) when the put
     * succeeded and handler.onFaile() when it failed.
     */
    public void asyncPutImage(String objectKey, String localFile, final String uuid, final UploadHandler handler) {
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localFile);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handler.onSuccess(uuid);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogPrint.iPrint(OssService.this, "asyncPutImage", request.getObjectKey() + " failed: "
                        + (clientException != null ? clientException : serviceException));
                handler.onFaile();
            }
        });
    }

    public interface UploadHandler {
        void onSuccess(String uuid);

        void onFaile();
    }
}
