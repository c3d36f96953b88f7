/*
 * Opens one fixed page from the string resources in a WebView with JavaScript on; the screen does
 * nothing else.
 */
package com.calririo.vitalicarajileasco.likeappfilters;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the questionnaire site; the WebViewClient keeps followed links inside the app.
 */
public class WebViewActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The result screen logs this same string with its finish event, which the tests compare.
        webView.loadUrl(getString(R.string.url_questionnaire_site));
    }
}
