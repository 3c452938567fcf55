/*
 * Bridges a download thread to a main-looper Handler. DownloadHelper calls onDownloadEnd from its
 * worker thread, and only a success sends message 0, so a failure produces no message.
 */
package com.fendebex.ad;

import android.content.Context;
import android.os.Handler;

/**
 * 下载结束后通知 Handler (只在成功时).
 */
public class AdDownloader {
    private Handler handler;

    public AdDownloader(Context context, AdInfo ad, Handler handler) {
        this.handler = handler;
    }

    void onDownloadEnd(boolean success) {
        if (success) {
            handler.sendEmptyMessage(0);
        }
    }
}
