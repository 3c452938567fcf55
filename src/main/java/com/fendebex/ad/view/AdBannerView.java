/*
 * Ties BannerView to the window lifecycle. Attaching registers this view with AdManager as the
 * banner, requests a banner image and starts the timer. Detaching stops the timer before the
 * superclass call. Taps go to openAd.
 */
package com.fendebex.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fendebex.ad.AdManager;

/**
 * 应用放到界面上的广告横幅: 显示时请求广告并运行定时器, 点击打开广告.
 */
public class AdBannerView extends BannerView implements View.OnClickListener {

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdManager.getInstance(context).setBannerView(this);
        requestBanner();
        resumeTimer();
    }

    protected void onDetachedFromWindow() {
        pauseTimer();
        super.onDetachedFromWindow();
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Clicks are turned back on only when the window regains focus, so one tap opens an ad
            // once until the user returns to this window.
            setClickable(true);
        }
    }

    public void onClick(View view) {
        openAd();
    }
}
