/*
 * Holds the two settings AdManager reads from manifest meta-data; serverUrl prefixes every request
 * path.
 */
package com.fendebex.ad;

/**
 * 广告设置, 来自 manifest 的 meta-data.
 */
public class AdConfig {
    public String serverUrl;
    public boolean statsDisabled;
}
