/*
 * Shows the page at the extra url in a WebView built in code with JavaScript on. Its plain
 * WebViewClient keeps followed links inside this view rather than handing them to another app.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The in-app browser: shows the page of the extra "url"; the links it follows open in it too.
 */
public class CustomBrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
