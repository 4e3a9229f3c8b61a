/*
 * Handles the media-scanner scan-file broadcast by rebuilding the local image list on a new
 * thread, then posting a ScanFileData that wraps the intent on the default EventBus so subscribers
 * learn the list changed.
 */
package com.dorvitix.dorvitixBC.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvitix.dorvitixBC.app.ScanFileData;
import com.dorvitix.dorvitixBC.ui.picAlbum.common.LocalImageHelper;
import com.dorvitix.dorvitixBC.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 监听图片/视频拍摄成功
 */

public class MyReceiver extends BroadcastReceiver {

    public MyReceiver() {
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        ToastUtils.show(context, "hahaha");
        if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
            // onReceive runs on the main thread, so the image scan moves to a worker thread, and
            // the event is posted only after initImage returns.
            new Thread(new Runnable() {
                @Override public void run() {
                    LocalImageHelper.getInstance().initImage();
                    EventBus.getDefault().post(new ScanFileData(intent));
                }
            }).start();
        }

    }
}
