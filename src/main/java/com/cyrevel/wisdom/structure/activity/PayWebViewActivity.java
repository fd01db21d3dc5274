/*
 * Loads the intent's "url" in a WebView with JavaScript and DOM storage on, shows "title" above
 * it, and shows a progress bar while loading. Back, whether from the system key or the back view,
 * walks the WebView history before leaving. Nothing here reads the payment result.
 */
package com.cyrevel.wisdom.structure.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.read.R;

/**
 * 支付页面：在 WebView 中打开 intent 的 "url"（支付服务的页面），标题为 "title"。
 * 支付的结果不由本页判断，返回后由打开本页的界面向服务器查询。
 */
public class PayWebViewActivity extends BaseActivity {
    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_web_view);
        ((TextView) findViewById(R.id.titlename)).setText(getIntent().getStringExtra("title"));
        // Declared final so the anonymous WebChromeClient can use it.
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.webview_progress_load);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // 支付页面内的跳转留在本页
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden once progress reaches 100.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // The page can only be left after walking back to the first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed explicitly when the page ends.
        mWebView.destroy();
        super.onDestroy();
    }
}
