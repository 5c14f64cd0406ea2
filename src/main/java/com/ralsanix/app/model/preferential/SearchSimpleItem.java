package com.ralsanix.app.model.preferential;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.jalvebex.apps.R;

/**
 * Holder for one search hit. doAction opens the hit's offer page.
 */
public class SearchSimpleItem implements SearchItem {
	private String newsSortId;
	private String newsTitle;
	private String newsUrl;

	@Override
	public void doAction(AppsBaseActivityExt activity, View view,
			View parentView, int itemIndex) {
		Intent intent = new Intent();
		intent.setAction("android.intent.jalvebex.preferential.detail");
		intent.putExtra("preUrl", newsUrl);
		activity.startActivity(intent);
	}

	@Override
	public View fillView(View convertView, AppsBaseActivityExt activity) {
		// Reuses convertView when the list passes one back; otherwise inflates a new row with no
		// parent. Only the title is shown.
		View outView = convertView;
		if (outView == null) {
			outView = activity.getLayoutInflater().inflate(
					R.layout.preferential_result_simple_item, null);
		}
		if (outView != null) {
			TextView titleTextView = (TextView) outView
					.findViewById(R.id.preferential_result_simple_item_text);
			titleTextView.setText(newsTitle);
		}

		return outView;
	}

	/**
	 * @return the newsSortId
	 */
	public String getNewsSortId() {
		return newsSortId;
	}

	/**
	 * @return the newsTitle
	 */
	public String getNewsTitle() {
		return newsTitle;
	}

	/**
	 * @return the newsUrl
	 */
	public String getNewsUrl() {
		return newsUrl;
	}

	/**
	 * @param newsSortId the newsSortId to set
	 */
	public void setNewsSortId(String newsSortId) {
		this.newsSortId = newsSortId;
	}

	/**
	 * @param newsTitle the newsTitle to set
	 */
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	/**
	 * @param newsUrl the newsUrl to set
	 */
	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}
}
