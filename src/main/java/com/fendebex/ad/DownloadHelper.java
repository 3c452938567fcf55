/*
 * Runs one FileDownloadTask on a new thread and hands its success flag to the AdDownloader, which
 * is called on that worker thread, not on the main one.
 */
package com.fendebex.ad;

import android.content.Context;

import com.fendebex.ad.download.FileDownloadTask;

/**
 * 在后台线程执行下载.
 */
public class DownloadHelper {
    public static void startDownload(Context context, final FileDownloadTask task,
            final AdDownloader downloader) {
        new Thread() {
            public void run() {
                downloader.onDownloadEnd(task.download());
            }
        }.start();
    }
}
