/*
 * Process-wide singleton that reads the ad settings from manifest meta-data once and links the ad
 * list to a single registered banner. AdBannerView registers itself when attached. A new list
 * passed to updateAdBodyList fills AdRepository and restarts the banner's timer. Methods that
 * touch the banner do nothing until one is registered.
 */
package com.fendebex.ad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.fendebex.ad.view.AdBannerView;

/**
 * 广告管理: 设置, 横幅和广告列表.
 */
public class AdManager {
    private static AdManager instance;
    private AdConfig config = new AdConfig();
    private AdBannerView bannerView;

    private AdManager(Context context) {
        try {
            // When the application declares no meta-data, metaData is null and the next line
            // throws. NameNotFoundException is rethrown as an unchecked error, so callers of
            // getInstance need not catch it.
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            config.serverUrl = data.getString("fendebex.server");
            config.statsDisabled = data.getBoolean("fendebex.stats_disabled");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * synchronized, so concurrent first calls build only one instance. Only the first caller's
     * context is used to read the meta-data.
     */
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    public AdConfig getConfig() {
        return config;
    }

    public void setBannerView(AdBannerView view) {
        bannerView = view;
    }

    public void onAdClicked() {
        if (bannerView != null) {
            bannerView.requestBanner();
        }
    }

    public void setBannerVisibility(int visibility) {
        if (bannerView != null) {
            bannerView.setVisibility(visibility);
        }
    }

    public void updateAdBodyList(AdBodyList list) {
        AdRepository.getInstance().setAds(list.ads);
        // Only an attached banner is made visible and has its timer restarted. A detached one
        // finds the new list when onAttachedToWindow resumes its timer.
        if (bannerView != null && bannerView.isAttachedToWindow()) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.pauseTimer();
            bannerView.resumeTimer();
        }
    }
}
