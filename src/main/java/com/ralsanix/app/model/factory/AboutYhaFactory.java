/*
 * Creates list data objects for the about screen and its second-level article list. Each comes in
 * two forms: built from a JSON string, or empty for issuing a request.
 */
package com.ralsanix.app.model.factory;

import com.ralsanix.app.model.aboutYha.ArticleItemData;
import com.ralsanix.app.model.aboutYha.SecondArticleListData;
import com.ralsanix.app.model.remotedata.ListRemoteData;

/**
 *         关于YHA的工厂类
 */
public class AboutYhaFactory {
	/**
	 * 获得关于Yha界面的数据
	 * 
	 * @param aboutYhaJson
	 *            关于YHA列表数据请求的JSON数据
	 * @return
	 */
	public static ListRemoteData getDataByString(String aboutYhaJson) {
		// The JSON string goes straight to the constructor, and a new object is created on each
		// call.
		return new ArticleItemData(aboutYhaJson);
	}

	/**
	 * 获得关于Yha界面的数据, 用于请求操作
	 * 
	 * @return
	 */
	public static ListRemoteData getArticleData() {
		return new ArticleItemData();
	}

	/**
	 * 获得二级页面列表数据
	 * 
	 * @param aboutYhaJson
	 * @return
	 */
	public static ListRemoteData getNextListData(String aboutYhaJson) {
		return new SecondArticleListData(aboutYhaJson);
	}

	/**
	 * 获得二级页面列表数据,用于请求操作
	 * 
	 * @return
	 */
	public static ListRemoteData getNextListData() {
		return new SecondArticleListData();
	}
}
