/*
 * Shows one article page in a WebView, loading the URL from the articleUrl extra with zoom
 * controls and a toast on load errors. A progress bar hides and the title is set once progress
 * reaches 100. Without a URL nothing loads and the bar stays visible. The back key first walks
 * back through the page history and closes the activity only when there is none; the on-screen
 * back area closes it directly.
 */
package com.ralsanix.apps.childtab.aboutYha;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.jalvebex.apps.R;

public class ArticleActivity extends AppsBaseActivity{

    @ViewInject(R.id.about_article_web)
    WebView webView;

    @ViewInject(R.id.common_center_title_text)
    TextView center_title;

    @ViewInject(R.id.common_left_layout)
    View layout_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_article);
        ViewUtils.inject(this);
        String url = getIntent().getStringExtra("articleUrl");
        final ProgressBar circleBar = (ProgressBar)findViewById(R.id.about_article_progressBar);
        if (url != null && !"".equals(url)) {
            webView.loadUrl(url);
            WebSettings ws = webView.getSettings();
            //设置支持webView缩放使用手势可以放大缩小
            ws.setBuiltInZoomControls(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // The toast appends the WebView's error description to "error!".
                    Toast.makeText(ArticleActivity.this, "error!"+description, Toast.LENGTH_SHORT).show();
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Only a report of 100 or more hides the bar and sets the title; smaller
                    // values change nothing.
                    if (newProgress >= 100) {
                        center_title.setText(R.string.aboutYha_article_title);
                        circleBar.setVisibility(View.GONE);
                    }
                }
            });
        }

        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.clearView();
                }
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false after a history step and true after finishing; every other key code goes
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return false;
            } else {
                // Reached when there is no page history, which includes the case where no URL was
                // loaded.
                webView.clearView();
                finish();
            }
        }
        else {
            // Other keys, such as volume, get the super result.
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
