/*
 * Singleton that sends ad events to the server's stats endpoint through AdRequester.send, without
 * waiting for a reply. Ad 1 with event 0 requests stats?id=1&event=0 under config.serverUrl, which
 * is read from AdManager on each call.
 */
package com.fendebex.ad.util;

import android.content.Context;

import com.fendebex.ad.AdManager;
import com.fendebex.ad.AdRequester;

/**
 * 统计: 把广告事件发给广告服务器.
 */
public class StatsReporter {
    private static StatsReporter instance = new StatsReporter();

    public static StatsReporter getInstance() {
        return instance;
    }

    public void reportEvent(Context context, int adId, int event) {
        AdRequester.send(AdManager.getInstance(context).getConfig().serverUrl + "stats?id=" + adId
                + "&event=" + event);
    }
}
