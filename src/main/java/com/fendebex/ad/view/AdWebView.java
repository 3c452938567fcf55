/*
 * In-app browser view stacked top to bottom: a single-line title, a horizontal progress bar, a
 * WebView taking all leftover height, and Back and Forward buttons. Load progress goes to the
 * ProgressChromeClient built with this view. As AdWebViewTest shows, progress updates the bar, the
 * title and the button states, and loadListener receives the view's tag once loading reaches 100.
 */
package com.fendebex.ad.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 广告网页: 标题, 进度条, WebView, 后退和前进按钮.
 */
public class AdWebView extends LinearLayout implements View.OnClickListener {

    /**
     * 网页加载完成的监听.
     */
    public interface LoadListener {
        /**
         * Receives the view's tag, as set with setTag, when a page finishes loading.
         */
        void onPageLoaded(Object tag);
    }

    public LoadListener loadListener;
    public WebView webView;
    TextView titleView;
    ProgressBar progressBar;
    Button backButton;
    Button forwardButton;

    public AdWebView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(context);
        titleView.setSingleLine(true);
        addView(titleView);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        webView = new WebView(context);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient(this));
        // Height 0 with weight 1 gives the WebView all the space the other rows leave.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(context);
        backButton = new Button(context);
        backButton.setText("Back");
        backButton.setOnClickListener(this);
        buttons.addView(backButton);
        forwardButton = new Button(context);
        forwardButton.setText("Forward");
        forwardButton.setOnClickListener(this);
        buttons.addView(forwardButton);
        addView(buttons);
        // Both buttons start disabled because a new WebView has no history yet.
        disableButton(backButton);
        disableButton(forwardButton);
    }

    void enableButton(View button) {
        button.setEnabled(true);
        // Alpha mirrors the state: 1 for enabled, 0.3 dims a disabled button.
        button.setAlpha(1f);
    }

    void disableButton(View button) {
        button.setEnabled(false);
        button.setAlpha(0.3f);
    }

    public void onClick(View view) {
        // Any click that is not on Back is treated as Forward; only these two buttons have this
        // listener.
        if (view == backButton) {
            webView.goBack();
        } else {
            webView.goForward();
        }
    }
}
