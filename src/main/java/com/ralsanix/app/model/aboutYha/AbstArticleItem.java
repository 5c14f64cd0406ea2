/*
 * Shared state and accessors for top-level about entries: id, title, link, the nested entry list,
 * and a flag telling whether nested entries exist. The id, title and url setters replace null with
 * the text "loading". copy pulls values from another ArticleItem.
 */
package com.ralsanix.app.model.aboutYha;

import android.util.Log;

import java.util.List;

public abstract class AbstArticleItem implements ArticleItem{
	protected String aboutId;
	protected String aboutTitle;
	protected String url;
	protected List<SecondArticleItem> secondAboutList;
	protected int isSecondAbout;
	
	
	/**
	 * A null src leaves this item unchanged. url is not copied. The nested list is whatever src
	 * returns, not a new list.
	 */
	@Override
	public void copy(ArticleItem src) {
		if (src != null) {
			aboutId = src.getAboutId();
			aboutTitle = src.getAboutTitle();
			secondAboutList = src.getSecondAboutList();
			isSecondAbout = src.getIsSecondAbout();
		}
	}

	@Override
	public String getAboutId() {
		return aboutId;
	}

	@Override
	public String getAboutTitle() {
		return aboutTitle;
	}

	@Override
	public List<SecondArticleItem> getSecondAboutList() {
		return secondAboutList;
	}
	
	
	@Override
	public int getIsSecondAbout() {
		return isSecondAbout;
	}


	public void setSecondAboutList(List<SecondArticleItem> secondAboutList) {
		this.secondAboutList = secondAboutList;
	}
	
	public void setAboutTitle(String aboutTitle) {
		// Fields that Gson fills by reflection skip these setters, so they can still hold null.
		this.aboutTitle = NullStringfilter(aboutTitle);
	}

	public void setIsSecondAbout(int secondAbout) {
		isSecondAbout = secondAbout;
	}

	public void setUrl(String url) {
		this.url = NullStringfilter(url);
	}

	public void setAboutId(String aboutId) {
		this.aboutId = NullStringfilter(aboutId);
	}

	@Override
	public String toString() {
		String secondAbout = secondAboutList == null ? "" : secondAboutList
				.toString();
		String s = "[aboutid:" + aboutId + ",aboutTitle:" + aboutTitle
				+ ",isSecondAbout:" + isSecondAbout + ",";
		s += "secondAboutList:" + secondAbout + "]";
		return s;
	}

	// 空值替换为占位文本 "loading"
	protected String NullStringfilter(String str) {
		// Logs every value passed in, not only nulls.
		Log.w("TravelApp","null string:"+str);
		if (str == null) {
			return "loading";
		} else {
			return str;
		}
	}
}
