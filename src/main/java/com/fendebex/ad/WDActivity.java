/*
 * Activity that shows an ad page in an AdWebView set as its content. The page URL is read from a
 * string extra of the starting intent and loaded after the view is in place.
 */
package com.fendebex.ad;

import android.app.Activity;
import android.os.Bundle;

import com.fendebex.ad.view.AdWebView;

/**
 * 广告网页界面.
 */
public class WDActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdWebView adWebView = new AdWebView(this);
        setContentView(adWebView);
        adWebView.webView.loadUrl(getIntent().getStringExtra(""));
    }
}
