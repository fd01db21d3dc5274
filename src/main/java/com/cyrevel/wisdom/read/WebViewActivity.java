/*
 * Shows the intent's "url" in a WebView with a title bar, a load progress bar, a back control and
 * a close control. The title is the "title" extra when it is non-empty; otherwise it is
 * defaultTitle() until the page reports its own title. Back walks the WebView history first and
 * leaves the page only when no history is left. Close is shown only while there is history to go
 * back through, and it leaves at once.
 */
package com.cyrevel.wisdom.read;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.wisdom.application.BaseActivity;

/**
 * 网页：在 WebView 中打开 extras 的 "url"，标题为 "title"（没有时用网页自己的标题），
 * 加载时显示进度。"返回" 先在网页里后退，退到头才关闭；网页里走过几步后显示 "关闭"，直接关闭。
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.lefttext_arrow)
    ImageView lefttextArrow;
    @BindView(R.id.lefttext)
    TextView lefttext;
    @BindView(R.id.lefttext_view)
    LinearLayout lefttextView;
    @BindView(R.id.leftclose)
    TextView leftclose;
    @BindView(R.id.titlename)
    TextView titlename;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.webview_progress_load)
    ProgressBar webviewProgressLoad;
    @BindView(R.id.rootView)
    FrameLayout rootView;

    /**
     * True when a non-empty "title" extra was given; in that case titles reported by pages never
     * replace it.
     */
    private boolean fixedTitle;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        fixedTitle = !TextUtils.isEmpty(title);
        titlename.setText(fixedTitle ? title : defaultTitle());
        lefttextView.setOnClickListener(this);
        leftclose.setOnClickListener(this);
        // Hidden at start; onPageFinished shows it once the WebView has history to go back to.
        leftclose.setVisibility(View.GONE);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // 网页里的链接在本页打开
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Checked again after each page, so close appears after the first in-page
                // navigation and hides again once the user has walked back to the first page.
                leftclose.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webviewProgressLoad.setProgress(newProgress);
                // The bar hides when progress reaches 100 and shows again when a later load
                // reports less.
                webviewProgressLoad.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!fixedTitle && !TextUtils.isEmpty(title)) {
                    titlename.setText(title);
                }
            }
        });
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 网页标题到达前显示的标题
     */
    protected String defaultTitle() {
        // Subclasses can override this to show a title while the page loads; the base version
        // gives an empty string.
        return "";
    }

    @Override
    public void onClick(View v) {
        // Close always finishes the page. Every other view registered here, which is the back
        // area, goes through onBackPressed and so walks the web history first.
        if (v.getId() == R.id.leftclose) {
            finish();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed explicitly when the page ends, so its internal state is
        // released with the page.
        webview.destroy();
        super.onDestroy();
    }
}
