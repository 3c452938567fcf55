/*
 * Talks to the ad server through HTTP GETs built on config.serverUrl. The list fetch runs on a new
 * thread and posts the parsed AdBodyList to the callback on the main looper. Icon and banner
 * downloads go through DownloadHelper; on success, a main-looper Handler decodes the saved file
 * and passes it on if the ad is still current. Reports and stats are sent without waiting for a
 * reply. setCallback must be called before any result arrives, because results go straight to the
 * callback.
 */
package com.fendebex.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fendebex.ad.download.FileDownloadTask;
import com.fendebex.ad.util.AppUtils;
import com.fendebex.ad.util.BitmapLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * 向广告服务器请求广告列表, 图片, 汇报展示和点击.
 */
public class AdRequester {
    private Context context;
    private AdCallback callback;
    private Handler handler = new Handler(Looper.getMainLooper());

    public AdRequester(Context context) {
        this.context = context;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    /**
     * 请求广告列表; 参数没有用到.
     */
    public void requestAds(String first, String second, boolean flag) {
        // The path is appended directly, so serverUrl must end with a slash; the server then sees
        // the path /ads.
        final String url = AdManager.getInstance(context).getConfig().serverUrl + "ads";
        new Thread() {
            public void run() {
                try {
                    final AdBodyList list = new AdBodyList(get(url));
                    // Parsing happens on the worker thread; only the delivery is posted to the
                    // main looper, so the callback may touch views.
                    handler.post(new Runnable() {
                        public void run() {
                            callback.onAdBodyList(list);
                        }
                    });
                } catch (Exception e) {
                    // Network and JSON failures are only printed, so the callback never hears of
                    // them.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void requestIcon(AdInfo ad) {
        download(ad, ad.iconUrl, "icon.png.dat");
    }

    public void requestBanner(AdInfo ad) {
        download(ad, ad.bannerUrl, "banner.png.dat");
    }

    private void download(final AdInfo ad, String url, final String name) {
        // Resolving the path here also creates the ad's directory before the download starts.
        final String path = AppUtils.getFilePath(context, name, ad.id);
        Handler done = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // Downloads can finish after the banner has moved on. The ad id check drops an
                // image for an ad that is no longer shown.
                if (callback.isCurrentMsg(ad.id)) {
                    // The file name chooses the target: banner files decode to a Bitmap, and every
                    // other file becomes a Drawable for the icon.
                    if (name.startsWith("banner")) {
                        callback.setBannerImage(BitmapLoader.loadBitmap(context, path));
                    } else {
                        callback.setIconImageView(BitmapLoader.loadDrawable(context, path));
                    }
                }
            }
        };
        DownloadHelper.startDownload(context, new FileDownloadTask(url, path, 0),
                new AdDownloader(context, ad, done));
    }

    public void report(Context context, AdConfig config, AdInfo ad, int event) {
        // For ad 2 and event 1 this requests serverUrl followed by report?id=2&event=1.
        send(config.serverUrl + "report?id=" + ad.id + "&event=" + event);
    }

    /**
     * 在后台线程发出请求, 不关心结果.
     */
    public static void send(final String url) {
        new Thread() {
            public void run() {
                try {
                    get(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Reads the whole body as one UTF-8 string. The \\A delimiter matches only at the start of
     * input, so next() returns everything, and an empty body gives an empty string. The finally
     * block closes the stream even when reading fails.
     */
    static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            in.close();
        }
    }
}
