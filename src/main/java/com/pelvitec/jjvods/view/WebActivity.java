/*
 * Builds its WebView in code and adds it to the end of the page container before loading the
 * address.
 */
package com.pelvitec.jjvods.view;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvitec.jjvods.R;

/**
 * Shows the page at the "url" extra under the "title" extra.
 */
public class WebActivity extends BasicActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.page);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        // Without a WebViewClient, following a link would hand the page to another app instead of
        // loading it here.
        webView.setWebViewClient(new WebViewClient());
        ((ViewGroup) findViewById(R.id.page)).addView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
