/*
 * Reads the title and URL from the starting intent, turns on zoom controls and loads the page
 * through the static open method. Other screens also call open with their own WebView and progress
 * bar.
 */
package com.ralsanix.apps.childtab.findHotel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.jalvebex.apps.R;

/**
 * Shows one web page: the extra "WebViewUrl" in the WebView under the title "WebViewTitle". Used
 * for a scanned hotel code, the route to a hotel and a system notice.
 */
public class FindHotelScanWebActivity extends AppsBaseActivity {

	@ViewInject(R.id.common_center_title_text)
	TextView title;
	@ViewInject(R.id.loadingprogress)
	ProgressBar progressBar;
	@ViewInject(R.id.scan_webview)
	WebView webView;

	@OnClick(R.id.common_left_layout)
	public void backClick(View v) {
		onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_hotel_scan_web_activity);
		ViewUtils.inject(this);
		title.setText(getIntent().getStringExtra("WebViewTitle"));
		webView.getSettings().setBuiltInZoomControls(true);
		open(webView, progressBar, getIntent().getStringExtra("WebViewUrl"));
	}

	/** Loads url in the WebView; links open inside it and the bar shows while a page loads. */
	public static void open(WebView webView, final ProgressBar progressBar, String url) {
		// JavaScript is switched on for whichever WebView is passed in, not only this screen's.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in the same view and returning true keeps navigation inside
				// this WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// onPageStarted and onPageFinished fire for every page, including those reached by
				// links, so the bar tracks each navigation.
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
			}
		});
		if (url != null && !"".equals(url)) {
			webView.loadUrl(url);
		} else {
			// With no URL nothing loads and onPageFinished never fires, so the bar is hidden here;
			// otherwise it would stay visible.
			progressBar.setVisibility(View.GONE);
		}
	}
}
