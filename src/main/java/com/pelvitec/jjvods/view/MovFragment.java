/*
 * newInstance stores both values as arguments, so they survive the fragment being re-created. Each
 * onCreateView makes a new WebView and loads the url argument with JavaScript enabled.
 */
package com.pelvitec.jjvods.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Loads the "url" argument in its webview. fromRemote tells MainActivity where the page was
 * opened from.
 */
public class MovFragment extends Fragment {

    public WebView webview;
    public boolean isHasCloud;

    static MovFragment newInstance(int fromRemote, String url) {
        MovFragment fragment = new MovFragment();
        Bundle args = new Bundle();
        args.putInt("fromRemote", fromRemote);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's view is the WebView itself; no layout is inflated.
        webview = new WebView(getActivity());
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getArguments().getString("url"));
        return webview;
    }
}
