/*
 * Lets AdRequester hand results back on the main thread: the parsed list, and downloaded images
 * once isCurrentMsg confirms the ad id is still the one shown.
 */
package com.fendebex.ad;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * AdRequester 请求结果的回调.
 */
public interface AdCallback {
    void onAdBodyList(AdBodyList response);

    boolean isCurrentMsg(int adID);

    void setBannerImage(Bitmap bitmap);

    void setIconImageView(Drawable d);
}
