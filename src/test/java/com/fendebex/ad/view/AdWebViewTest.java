/*
 * Drives AdWebView through WDActivity by calling the chrome client's progress callback by hand and
 * faking history with Robolectric's WebView shadow. It then checks the progress bar, the title,
 * the Back and Forward states and the load listener.
 */
package com.fendebex.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.fendebex.ad.WDActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdWebViewTest {

    @Test
    public void pageLoadsWithProgressHistoryTitleAndListener() {
        String url = "http://127.0.0.1:8123/page/2";
        WDActivity activity = Robolectric.buildActivity(WDActivity.class, new Intent().putExtra("", url)).setup().get();
        // The content frame's first child is the AdWebView that WDActivity set as its content.
        AdWebView page = (AdWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        List loaded = new ArrayList();
        page.setTag("tag");
        page.loadListener = loaded::add;
        WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();

        // At 50% the bar is visible and shows the value; with no history the title stays empty and
        // Back is off.
        chrome.onProgressChanged(page.webView, 50);
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        assertEquals(50, page.progressBar.getProgress());
        assertEquals("", page.titleView.getText().toString());
        assertFalse(page.backButton.isEnabled());

        shadowOf(page.webView).pushEntryToHistory(url);
        shadowOf(page.webView).pushEntryToHistory(url + "/next");
        // With two history entries, the title follows the current entry and only Back is enabled;
        // the listener has not fired below 100%.
        chrome.onProgressChanged(page.webView, 90);
        assertEquals(url + "/next", page.titleView.getText().toString());
        assertTrue(page.backButton.isEnabled());
        assertFalse(page.forwardButton.isEnabled());
        assertTrue(loaded.isEmpty());

        page.backButton.performClick();
        // After Back, progress 100 hides the bar, swaps the button states, restores the first URL
        // as the title and delivers the tag exactly once.
        chrome.onProgressChanged(page.webView, 100);
        assertEquals(View.GONE, page.progressBar.getVisibility());
        assertFalse(page.backButton.isEnabled());
        assertTrue(page.forwardButton.isEnabled());
        assertEquals(url, page.titleView.getText().toString());
        assertEquals(List.of("tag"), loaded);
    }
}
