/*
 * Drives banner rotation from a Timer thread. Each run counts one tick in bannerView.elapsed; on a
 * multiple of interval it posts the switch to the main thread. The switch and AdRefreshTask
 * therefore run there, keeping repository and view access on one thread.
 */
package com.fendebex.ad.view;

import com.fendebex.ad.AdRepository;

import java.util.TimerTask;

/**
 * 每秒一次; 每 interval 次在主线程换下一条广告并刷新横幅; 取消后已发出的刷新不再执行.
 */
class BannerTimerTask extends TimerTask {
    final BannerView bannerView;
    boolean cancelled;

    BannerTimerTask(BannerView bannerView) {
        this.bannerView = bannerView;
        // Resetting the shared counter makes a new task switch ads on its very first run.
        bannerView.elapsed = 0;
    }

    public void run() {
        // The post-increment tests the old value. With interval 5, runs see 0, 1, 2, 3, 4, 5 and
        // post on the first and the sixth.
        if (bannerView.elapsed++ % bannerView.interval == 0) {
            bannerView.handler.post(new Runnable() {
                public void run() {
                    if (cancelled) {
                        return;
                    }
                    AdRepository repository = AdRepository.getInstance();
                    if (repository.getCount() > 0) {
                        // indexOf gives -1 when currentAd is null or has been removed, so next is
                        // 0 and rotation restarts at the first ad. The modulo wraps: the third of
                        // three ads (index 2) moves to index 0.
                        int next = repository.getAds().indexOf(bannerView.currentAd) + 1;
                        bannerView.currentAd = repository.getAd(next % repository.getCount());
                    }
                    // Runs even when the repository is empty, leaving currentAd unchanged.
                    new AdRefreshTask(BannerTimerTask.this).run();
                }
            });
        }
    }

    public boolean cancel() {
        // The flag is set before the superclass cancel, so a switch already posted sees it and
        // returns.
        cancelled = true;
        return super.cancel();
    }
}
