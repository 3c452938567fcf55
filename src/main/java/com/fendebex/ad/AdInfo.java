/*
 * One ad as parsed by AdBodyList. It is Serializable so ADActivity can receive it as an intent
 * extra. remainingShows and shownCount start from the server and change as the banner rotates.
 */
package com.fendebex.ad;

import java.io.Serializable;

/**
 * 一条广告.
 */
public class AdInfo implements Serializable {
    public int id;
    public int type;
    public String name;
    public String description;
    public String title;
    public String subtitle;
    public String iconUrl;
    public String bannerUrl;
    public String url;
    public int remainingShows;
    public int shownCount;
}
