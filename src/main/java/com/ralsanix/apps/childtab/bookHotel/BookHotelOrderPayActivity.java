/*
 * Sets up the pay screen's views by injection and hands its WebView and progress bar to
 * FindHotelScanWebActivity.open. That method enables JavaScript, keeps links inside the view and
 * loads the URL, or hides the bar at once when the URL is missing or empty.
 */
package com.ralsanix.apps.childtab.bookHotel;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.ralsanix.apps.childtab.findHotel.FindHotelScanWebActivity;
import com.jalvebex.apps.R;

/**
 * Last step of booking: the payment page of the confirmed order ("PayUrl" from
 * BookHotelOrderInfoConfirmActivity) in a WebView.
 */
public class BookHotelOrderPayActivity extends AppsBaseActivity {

	@ViewInject(R.id.common_center_title_text)
	TextView title;
	@ViewInject(R.id.loadingprogress)
	ProgressBar progressBar;
	@ViewInject(R.id.book_hotel_pay_webview)
	WebView webView;

	@OnClick(R.id.common_left_layout)
	public void backClick(View v) {
		// Leaves the screen rather than going back in the WebView's history.
		onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_hotel_order_pay_webview);
		// Injection must follow setContentView so the annotated fields find their views; before it
		// they are null.
		ViewUtils.inject(this);
		title.setText(getString(R.string.book_hotel_order_pay_title));
		// The payment pages follow each other inside this WebView.
		FindHotelScanWebActivity.open(webView, progressBar, getIntent().getStringExtra("PayUrl"));
	}
}
