/*
 * Shows a bundled HTML page in a WebView: booking terms when the Rule_Type extra is
 * Rule_Type_Book, and the privacy policy when it is Rule_Type_Register. onCreate turns on
 * JavaScript and zoom and sets a client that shows the progress bar during loads. It then calls
 * setUrl and loads the chosen URL. setUrl picks the asset from the language saved in
 * SharedPreferences and also writes that language to RequestCode.LanguageType. Tapping the read
 * area closes the screen.
 */
package com.ralsanix.apps.childtab.bookHotel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;


/****************************************************************************
 * (空)　1.プライバシーポリシー　　　2.　ご利用規約
****************************************************************************/

public class BookHotelRuleActivity extends AppsBaseActivity{

	//ロード時間
	@ViewInject(R.id.loadingprogress)
	ProgressBar progressBar;
	@ViewInject(R.id.book_hotel_rule_webview)
	WebView webView;

	boolean isLoader = false;

	//クリックが読み
	@OnClick(R.id.book_hotel_rule_read_layout)
	public void readClick(View v){
		finish();
	}

	/**
	 * Asset URL chosen by setUrl. It keeps its initial value when Rule_Type matches neither known
	 * type.
	 */
	String url = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_hotel_rule_activity);
		ViewUtils.inject(this);
		try{
			WebSettings settings = webView.getSettings();
			settings.setBuiltInZoomControls(true);
			settings.setJavaScriptEnabled(true);
			settings.setLoadWithOverviewMode(true);
			settings.setSupportZoom(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			// Shows the progress bar when a page starts and hides it on finish or error, so it
			// does not stay visible after a failed load.
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Links open inside this WebView instead of leaving the screen.
					view.loadUrl(url);
					return false;
				}
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					progressBar.setVisibility(View.VISIBLE);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					progressBar.setVisibility(View.GONE);
				}
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					progressBar.setVisibility(View.GONE);
				}
			});

			String viewType = getIntent().getStringExtra("Rule_Type");
			if(viewType.equals("Rule_Type_Book")){
				setUrl(true);
			} else if(viewType.equals("Rule_Type_Register")){
				setUrl(false);
			}
			webView.loadUrl(url);
		} catch(Exception e) {
			LogOutputUtils.e(activity.getClass().getSimpleName().toString() + "onCreate()", e.toString());
		}
	}
	//リクエストで来るurlを設定する
	void setUrl(boolean isBook){
		// Language falls back to ZH_Sim when none is saved. It is written to the shared
		// RequestCode.LanguageType, which the confirm screen's request builder also reads.
		SharedPreferences preferences = getSharedPreferences("YHA", Context.MODE_PRIVATE);
		String language = preferences.getString("Language", RequestCode.ZH_Sim);
		RequestCode.LanguageType = language;
		// Each branch maps the four known languages to one asset. Any other value gets the same
		// page as ZH_Sim.
		if(isBook){
			if(language.equals(RequestCode.ZH_Sim)){
				url = "file:///android_asset/tnccn.html";
			} else if(language.equals(RequestCode.ZH_Com)){
				url = "file:///android_asset/tncbig5.html";
			} else if(language.equals(RequestCode.EN)){
				url = "file:///android_asset/tncen.html";
			} else if(language.equals(RequestCode.JAP)){
				url = "file:///android_asset/tncjp.html";
			} else {
				url = "file:///android_asset/tnccn.html";
			}
		} else {
			if(language.equals(RequestCode.ZH_Sim)){
				url = "file:///android_asset/privacypolicycn.html";
			} else if(language.equals(RequestCode.ZH_Com)){
				url = "file:///android_asset/privacypolicybig5.html";
			} else if(language.equals(RequestCode.EN)){
				url = "file:///android_asset/privacypolicyen.html";
			} else if(language.equals(RequestCode.JAP)){
				url = "file:///android_asset/privacypolicyjp.html";
			} else {
				url = "file:///android_asset/privacypolicycn.html";
			}
		}
	}

}
