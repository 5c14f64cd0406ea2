/*
 * Turns a JSON array of nested entries, given to the constructor, into the list form
 * ListRemoteData expects. No network request is made: every fetch method returns false and
 * obtainTag returns null.
 */
package com.ralsanix.app.model.aboutYha;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.ralsanix.app.model.remotedata.AbstRemoteData;
import com.ralsanix.app.model.remotedata.ListRemoteData;
import com.ralsanix.app.model.remotedata.RemoteData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SecondArticleListData extends AbstRemoteData implements
		ListRemoteData {
	private List<SecondArticleItem> secondList = new ArrayList<SecondArticleItem>();
	/**
	 * Kept between calls and never reset, so calling getData twice returns every entry twice.
	 */
	private List<ArticleItem> resultList = new ArrayList<ArticleItem>();

	public SecondArticleListData() {
		super();
	}

	public SecondArticleListData(String srcJson) {
		this.sourceStr = srcJson == null ? "" : srcJson;
	}

	@Override
	public boolean obtainData() {
		return false;
	}

	@Override
	public boolean obtainDataBlock(Map<String, Object> params, String uri) {
		return false;
	}

	@Override
	public boolean obtainDataBlock(RequestParams requestParams, String uri) {
		return false;
	}

	@Override
	public boolean obtainDataCallback(Map<String, Object> params,
			RemoteData.ObtainDataCallback callback, String uri, RemoteData remoteData) {
		return false;
	}

	@Override
	public boolean obtainDataCallback(RequestParams requestParams,
			RemoteData.ObtainDataCallback callback, String uri, RemoteData remoteData) {
		return false;
	}

	@Override
	public Object obtainTag() {
		return null;
	}

	@Override
	public List getData() {
		Gson gson = new Gson();
		// Gson returns null for empty input, so a null or empty source yields an empty list
		// through the null check below.
		secondList = gson.fromJson(sourceStr,
				new TypeToken<List<SecondArticleItem>>() {
				}.getType());

		if (secondList != null) {
			for (SecondArticleItem secondItem : secondList) {
				resultList.add(secondItem);
			}

			// Empties the parsed list once its items are moved into resultList.
			secondList.clear();
		}
		return resultList;
	}

}
