/*
 * Holds the single shared list of ads the banner rotates through. getAds returns the list object
 * itself, not a copy, so later changes made through setAds or removeAd show through to holders of
 * that reference.
 */
package com.fendebex.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前可显示的广告.
 */
public class AdRepository {
    private static AdRepository instance = new AdRepository();
    private List ads = new ArrayList();

    public static AdRepository getInstance() {
        return instance;
    }

    public int getCount() {
        return ads.size();
    }

    public AdInfo getAd(int index) {
        return (AdInfo) ads.get(index);
    }

    public List getAds() {
        return ads;
    }

    public void removeAd(AdInfo ad) {
        ads.remove(ad);
    }

    /**
     * Clears and then copies, so the list object stays the same one getAds has already handed out.
     */
    void setAds(List list) {
        ads.clear();
        ads.addAll(list);
    }
}
