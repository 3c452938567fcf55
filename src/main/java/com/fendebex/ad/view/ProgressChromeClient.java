/*
 * WebChromeClient that copies page-load progress into the controls of its AdWebView owner. Each
 * progress callback updates the progress bar, enables or disables the back and forward buttons
 * from the WebView's history, and sets the title text. At 100 it frees WebView memory and calls
 * the owner's loadListener, if one is set, with the owner's tag.
 */
package com.fendebex.ad.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final AdWebView owner;
    
    ProgressChromeClient(AdWebView owner) {
        this.owner = owner;
    }
    
    /* (non-Javadoc)
     * @see android.webkit.WebChromeClient#onProgressChanged(android.webkit.WebView, int)
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Setting the maximum to 100 on every call makes setProgress values read directly as
        // percentages.
        owner.progressBar.setMax(100);
        // Below 100 the bar is shown and updated; at 100 it is filled and then hidden.
        if (newProgress < 100) {
            if(owner.progressBar.getVisibility() == View.GONE){
                owner.progressBar.setVisibility(View.VISIBLE);
            }
            owner.progressBar.setProgress(newProgress);
        } else {
            owner.progressBar.setProgress(100);
            owner.progressBar.setVisibility(View.GONE);
        }
        // The back and forward buttons are re-evaluated on every progress step, so they follow
        // history changes during each load.
        if (view.canGoBack()) {
            owner.enableButton(owner.backButton);
        } else {
            owner.disableButton(owner.backButton);
        }
        if (view.canGoForward()) {
            owner.enableButton(owner.forwardButton);
        } else {
            owner.disableButton(owner.forwardButton);
        }
        
        // From 90 upward the page title is shown, falling back to the URL when the title is null
        // or empty; below 90 the title is cleared. For example, 85 shows blank, and 95 with the
        // title "News" shows "News".
        if(newProgress >= 90 ) {
            String title = owner.webView.getTitle();
            if(title != null && title.length() > 0){
                owner.titleView.setText(title);
                // setSelected(true) is what a marquee-ellipsized TextView needs before it starts
                // scrolling.
                owner.titleView.setSelected(true);
            } else {
                owner.titleView.setText(view.getUrl());
            }
        } else {
            owner.titleView.setText("");
        }
        // Runs only at exactly 100; loadListener is null-checked because it may be unset.
        if (newProgress == 100) {
            owner.webView.freeMemory();
            if ( owner.loadListener != null ) {
                owner.loadListener.onPageLoaded(owner.getTag());
            }
        }
        super.onProgressChanged(view, newProgress);
    }
    
    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        // Passes the icon to the superclass only; the owner's views are not updated.
        super.onReceivedIcon(view, icon);
    }
}
