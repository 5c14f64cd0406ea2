/*
 * Nested entry with its own id, title and link. On tap it opens the article page with secondUrl,
 * and its row shows secondAboutTitle. The ArticleItem getters return null or 0 and copy does
 * nothing, so code reading an entry through that interface sees no data from it.
 */
package com.ralsanix.app.model.aboutYha;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.apps.childtab.aboutYha.ArticleActivity;
import com.jalvebex.apps.R;

import java.util.List;

public class SecondArticleItem implements ArticleItem {
	/**
	 * Gson fills these by name from the nested-list JSON, so the field names must match its keys.
	 */
	private String secondAboutId;
	private String secondAboutTitle;
	private String secondUrl;

	public String getSecondAboutId() {
		return secondAboutId;
	}

	/**
	 * Stores values as given; null is not replaced with "loading" here.
	 */
	public void setSecondAboutId(String secondAboutId) {
		this.secondAboutId = secondAboutId;
	}

	public String getSecondAboutTitle() {
		return secondAboutTitle;
	}

	public void setSecondAboutTitle(String secondAboutTitle) {
		this.secondAboutTitle = secondAboutTitle;
	}

	public String getSecondUrl() {
		return secondUrl;
	}

	public void setSecondUrl(String secondUrl) {
		this.secondUrl = secondUrl;
	}

	@Override
	public String toString() {
		String s = "[secondAboutId:" + secondAboutId + "," + "secondAboutTitle:"
				+ secondAboutTitle + "," + "secondUrl:" + secondUrl + "]";
		return s;
	}

	@Override
	public void copy(ArticleItem src) {

	}

	@Override
	public String getAboutId() {
		return null;
	}

	@Override
	public String getAboutTitle() {
		return null;
	}

	@Override
	public List<SecondArticleItem> getSecondAboutList() {
		return null;
	}

	@Override
	public int getIsSecondAbout() {
		// 0 reports "no nested list" to code that only knows ArticleItem.
		return 0;
	}

	@Override
	public View fillView(View convert) {
		return convert;
	}

	@Override
	public void doAction(AppsBaseActivityExt baseActivity, View view,
			View rootView, int itemIndex) {
		Intent intent = new Intent();
		// A null secondUrl is passed on as a null extra.
		intent.putExtra("articleUrl", secondUrl);
		intent.setClass(baseActivity, ArticleActivity.class);
		baseActivity.startActivity(intent);
	}

	@Override
	public View fillView(View convert, AppsBaseActivityExt baseActivity) {
		// Reuses a recycled row when one is given; otherwise inflates a new one.
		if (convert == null) {
			convert = baseActivity.getLayoutInflater().inflate(
					R.layout.about_activity_item, null);
		}
		TextView title = (TextView) convert.findViewById(R.id.about_item_title);
		title.setText(secondAboutTitle);
		return convert;
	}
}
