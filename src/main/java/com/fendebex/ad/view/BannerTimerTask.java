package com.fendebex.ad.view;

import com.fendebex.ad.AdInfo;
import com.fendebex.ad.AdRepository;

import java.util.List;
import java.util.TimerTask;

/**
 * 每秒一次; 每 interval 次换下一条广告并刷新横幅.
 */
class BannerTimerTask extends TimerTask {
    final BannerView bannerView;

    BannerTimerTask(BannerView bannerView) {
        this.bannerView = bannerView;
        bannerView.elapsed = 0;
    }

    public void run() {
        if (bannerView.elapsed++ % bannerView.interval == 0) {
            List ads = AdRepository.getInstance().getAds();
            synchronized (ads) {
                if (!ads.isEmpty()) {
                    bannerView.currentAd = (AdInfo) ads.get((ads.indexOf(bannerView.currentAd) + 1) % ads.size());
                }
            }
            bannerView.handler.post(new AdRefreshTask(this));
        }
    }
}
