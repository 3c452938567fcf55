/*
 * Refreshes the list when a download finishes: any message makes the adapter rebind its rows, so
 * icons just saved to disk are picked up.
 */
package com.fendebex.ad.view;

import android.os.Handler;
import android.os.Message;

/**
 * 图标下载完成后刷新列表.
 */
class AdHandler extends Handler {
    final AdListAdapter adapter;

    AdHandler(AdListAdapter adapter) {
        this.adapter = adapter;
    }

    public void handleMessage(Message msg) {
        adapter.notifyDataSetChanged();
    }
}
