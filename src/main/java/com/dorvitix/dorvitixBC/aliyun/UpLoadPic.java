/*
 * Uploads one local photo to a fixed OSS bucket as two compressed JPEG copies, keyed by a
 * caller-supplied uuid. The constructor builds a single OssService through initOSS, and every
 * upload call reuses it. upload compresses both copies first, then starts two independent
 * asynchronous puts. Each put reports its result to the optional helper through runOnUiThread.
 */
package com.dorvitix.dorvitixBC.aliyun;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.dorvitix.dorvitixBC.app.BuildConfig;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.ui.activity.ImagesActivity;

import java.io.File;

public class UpLoadPic {
    /**
     * Shared by all instances; initOSS also parses this value as a URI to get the Host header, so
     * it must stay a well-formed URL.
     */
    private static final String endpoint = BuildConfig.host("http://oss-cn-hongkong.aliyuncs.com");
    private static final String bucket = "tb-image-1";
    private OssService ossService;
    private UIDisplayer uiDisplayer;

    public UpLoadPic() {
        // No displayer is passed, so upload results reach callers only through the helper given to
        // upload.
        ossService = initOSS(endpoint, bucket, null);
    }

    /**
     * Each call creates a separate OSSClient bound to the application context, with credentials
     * supplied by STSGetter. Only the endpoint argument affects the client.
     */
    public OssService initOSS(String endpoint, String bucket, UIDisplayer displayer) {
        OSSCredentialProvider credentialProvider = new STSGetter();

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        // An endpoint given as an IP address (the dorvitixBC.server setting) is sent this Host header.
        conf.setIpWithHeader(java.net.URI.create(endpoint).getAuthority());

        OSS oss = new OSSClient(MyApplication.getInstance(), endpoint, credentialProvider, conf);
        // 始终使用固定的 bucket，忽略传入的 bucket 参数
        return new OssService(oss, UpLoadPic.bucket, displayer);
    }
    public void upload_s(String picturePath){
    }
    public void upload(String picturePath, String uuid, final ImagesActivity.UploadFilesHelper helper,boolean deleteAfterUpload) {
        // Both copies are produced on the calling thread before either upload starts, with 680 and
        // 420 passed as the size arguments.
        String imgPath = BitmapHelper.compressBitmap(MyApplication.getInstance(), picturePath, 680,680, false);
        String imgPath_s = BitmapHelper.compressBitmap(MyApplication.getInstance(), picturePath, 420,420, false);

        // The object key is the uuid plus ".jpg", so uuid "a1" is stored as "a1.jpg".
        ossService.asyncPutImage(uuid+".jpg", imgPath,uuid, new OssService.UploadHandler() {
            @Override
            public void onSuccess(final String uuid) {

                if(helper != null)
                    UpLoadPic.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            helper.onSuccess(uuid);
                        }
                    });
                //删除拍照后台上传本地的图片
                if(deleteAfterUpload){
                    File file = new File(picturePath);
                    file.deleteOnExit();
                }

            }

            @Override
            public void onFaile() {
                if(helper != null)
                    UpLoadPic.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            helper.onFinish();
                        }
                    });

            }
        });
        // The smaller copy goes to "a1_s.jpg" for uuid "a1" and runs alongside the first put. A
        // helper can therefore get two callbacks per upload, in either order and possibly of
        // different kinds.
        ossService.asyncPutImage(uuid+"_s.jpg", imgPath_s,uuid, new OssService.UploadHandler() {
            @Override
            public void onSuccess(final String uuid) {
                if(helper != null)
                    UpLoadPic.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            helper.onSuccess(uuid);
                        }
                    });
                //删除拍照后台上传本地的图片
                if(deleteAfterUpload){
                    File file = new File(picturePath);
                    file.deleteOnExit();
                }
            }

            @Override
            public void onFaile() {
                if(helper != null)
                    UpLoadPic.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            helper.onFinish();
                        }
                    });
            }
        });
    }
    /**
     * Posting to a main-Looper Handler queues the runnable for the main thread instead of running
     * it inside the OSS callback.
     */
    public void runOnUiThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }
}
