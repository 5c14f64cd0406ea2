/*
 * Shows the page named by the "preUrl" intent extra in a WebView with a progress spinner. A null
 * or empty extra loads nothing and sets no WebView clients. Once progress reaches 100 the title is
 * set and the spinner hidden, and load errors show a short toast with the error description. Back
 * moves through the WebView history first and closes the screen when there is none; the title-bar
 * back button closes at once.
 */
package com.ralsanix.apps.childtab.perferential;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.jalvebex.apps.R;

public class PreferentialDetailActivity extends AppsBaseActivityExt {

	public final static String INTENT_ACTION = "android.intent.jalvebex.preferential.detail";

	// 返回按钮
	@ViewInject(R.id.common_left_layout)
	private View backLayout;

	@ViewInject(R.id.common_center_title_text)
	private TextView titleView;

	// 展示web View
	@ViewInject(R.id.preferential_activity_detail_web)
	private WebView webContent;

	// 加载中动画
	@ViewInject(R.id.preferential_activity_detail_progress)
	private ProgressBar circleBar;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.preferential_activity_detail);

		ViewUtils.inject(this);

		// 取得连接
		String preUrl = this.getIntent().getStringExtra("preUrl");

		// 显示URL页面
		if (preUrl != null && !"".equals(preUrl)) {
			// 页面地址
			webContent.loadUrl(preUrl);

			// 回馈函数
			webContent.setWebViewClient(new WebViewClient() {

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					Toast.makeText(PreferentialDetailActivity.this,
							"error!" + description, Toast.LENGTH_SHORT).show();
				}
			});

			// 进度栏
			webContent.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// Only a progress of 100 or more changes the UI; before that the spinner stays
					// and the title keeps its layout value.
					if (newProgress >= 100) {
						titleView.setText(R.string.preferential_detail_title);
						circleBar.setVisibility(View.GONE);
					}
				}
			});
		}

		// 返回事件
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭页面
				if (webContent != null) {
					// The page is cleared before finishing when the title-bar back button is
					// pressed.
					webContent.clearView();
				}
				PreferentialDetailActivity.this.finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With history, Back goes one page back and returns false, so the event is not
			// reported as consumed; without history it clears the page and finishes. Other keys go
			// to the base class.
			if (webContent != null && webContent.canGoBack()) {
				webContent.goBack();
				ret = false;
			} else {
				// 关闭页面
				webContent.clearView();
				finish();
			}
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}

		return ret;
	}
}
