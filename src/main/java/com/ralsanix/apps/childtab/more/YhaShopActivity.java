/*
 * Shows the shop page, whose URL comes from a string resource, in an embedded WebView under a
 * title bar. The progress view is shown at start and again on each reload from the right-hand
 * title button. The chrome client hides it and sets the title once loading completes. Load errors
 * appear as a toast that includes the error description. Back, from either the title-bar button or
 * the system key, first steps through the WebView history and leaves the activity only when there
 * is no earlier page.
 */
package com.ralsanix.apps.childtab.more;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.jalvebex.apps.R;

public class YhaShopActivity extends AppsBaseActivityExt {
	public final static String INTENT_ACTION="android.intent.action..more.shop";
	@ViewInject(R.id.more_shop_web)
	private WebView webView;
	@ViewInject(R.id.main_title_bar_left)
	private View backView;
	@ViewInject(R.id.more_shop_progress)
	private View progressView;
	@ViewInject(R.id.main_title_bar_center_text)
	private TextView titleView;
	@ViewInject(R.id.main_title_bar_right)
	private View titleRight;
	
	@ViewInject(R.id.main_title_bar_right_text)
	private TextView titleRightText;
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.more_shop_activity);
		ViewUtils.inject(this);
		String shopUrl = getResources().getString(R.string.more_shop_url);
		String reLoadStr=getResources().getString(R.string.common_reLoad);
		titleRight.setVisibility(View.VISIBLE);
		titleRightText.setText(reLoadStr);
		titleRightText.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.VISIBLE);
		// With an empty or missing URL, none of the WebView setup runs and the progress view stays
		// visible.
		if(shopUrl != null && !"".equals(shopUrl)){
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					Toast.makeText(YhaShopActivity.this, "error!"+description, Toast.LENGTH_SHORT).show();
				}
			});
			webView.setWebChromeClient(new  WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// Progress is reported from 0 to 100, so reaching 100 marks the page as fully
					// loaded.
					if(newProgress >=100){
						titleView.setText(R.string.more_hotelShop_title);
						progressView.setVisibility(View.GONE);
					}
				}
			});
			titleRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Log.d("JalveBex", "reload");
					// The progress view is shown again here because the chrome client hides it
					// only when the reload reaches 100.
					progressView.setVisibility(View.VISIBLE);
					webView.reload();
				}
			});
			// Enables pinch zoom and a wide viewport, and sets a fixed initial scale so the page
			// opens zoomed out.
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.setInitialScale(39);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webView.loadUrl(shopUrl);
		}
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		// Pages visited inside the WebView are popped one at a time before the activity itself is
		// closed.
		if(webView != null && webView.canGoBack()){
			webView.goBack();
		}else{
			webView.clearView();
			super.onBackPressed();
		}
		
	}
}
