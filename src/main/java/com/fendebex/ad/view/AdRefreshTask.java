/*
 * Runnable that holds a BannerTimerTask and advances the banner shown by that task's bannerView.
 * When the ad repository is empty, it stops the timer and hides the view. Otherwise it shows the
 * current ad as an icon row or as a banner image, saves show counts, and once the ad's remaining
 * shows drop to zero or below, removes the ad and reports it through AdRequester and, unless
 * statistics are disabled, through StatsReporter with event 0. currentAd is read without a null
 * check, so it must be set whenever the repository is non-empty.
 */
package com.fendebex.ad.view;

import android.view.View;

import com.fendebex.ad.AdManager;
import com.fendebex.ad.AdRepository;
import com.fendebex.ad.util.StatsReporter;

class AdRefreshTask implements Runnable {
    final BannerTimerTask timerTask;
    
    AdRefreshTask(BannerTimerTask bannerTimerTask) { timerTask = bannerTimerTask; }
    
    public void run() {
        
        if (AdRepository.getInstance().getCount() == 0) {
            // pauseTimer cancels and clears the timer, so no further ticks run until resumeTimer
            // starts a new one.
            timerTask.bannerView.pauseTimer();
            timerTask.bannerView.setVisibility(View.GONE);
        } else {
            // 如果没有图片大图url,直接显示icon
            if(null == timerTask.bannerView.currentAd.bannerUrl || "".equals(timerTask.bannerView.currentAd.bannerUrl)){
                // A null or empty bannerUrl means no banner image exists, so the icon row is shown
                // with a random entrance animation.
                timerTask.bannerView.showIcon(true);
            }else{
                // 切换到banner
                timerTask.bannerView.showBanner();
            }
        
            
            // Called after showIcon or showBanner, which increment shownCount while focused, so
            // the saved counts include this tick's show.
            timerTask.bannerView.saveShownCounts();
            // remainingShows only drops on focused shows. For example, 1 remaining becomes 0 after
            // one focused show, and the ad is then removed here.
            if (timerTask.bannerView.currentAd.remainingShows <= 0) {
                AdRepository.getInstance().removeAd(timerTask.bannerView.currentAd);
                // Event code 0 marks an ad that ran out of shows; openAd reports clicks with code
                // 1.
                timerTask.bannerView.adRequester.report(timerTask.bannerView.context, AdManager.getInstance(timerTask.bannerView.context).getConfig(), timerTask.bannerView.currentAd, 0);
                
                if (!AdManager.getInstance(timerTask.bannerView.context).getConfig().statsDisabled) {
                    StatsReporter.getInstance().reportEvent(timerTask.bannerView.context, timerTask.bannerView.currentAd.id, 0);
                }
            } 
        }
    }
}
