/*
 * Fetches the top-level about list by POST and turns the response JSON into ArticleItem objects. A
 * request body is built once per instance with the about command code and the language. obtainData
 * posts that body to AboutYhaCommon.url. getData parses whatever sourceStr holds at the time; the
 * String constructor sets sourceStr directly.
 */
package com.ralsanix.app.model.aboutYha;

import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.commonsetting.sammy.AboutYhaCommon;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.remotedata.AbstRemoteData;
import com.ralsanix.app.model.remotedata.ListRemoteData;
import com.ralsanix.app.model.remotedata.RemoteData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArticleItemData extends AbstRemoteData implements ListRemoteData {
	private RequestParams requestParams;

	{
		requestParams = RequestBaseInfo.createRequestBaseInfo(AboutYhaCommon.REQUEST_CODE_ABOUTYHA,
				RequestCode.LanguageType);
	}

	public ArticleItemData() {
		super();
	}

	public ArticleItemData(String sourceStr) {
		this.sourceStr = sourceStr == null ? "" : sourceStr;
	}

	@Override
	public boolean obtainData() {
		return obtainDataBlock(requestParams, AboutYhaCommon.url);
	}

	@Override
	public boolean obtainDataBlock(Map<String, Object> params, String uri) {
		return obtainRemoteDataBlock(HttpRequest.HttpMethod.POST, requestParams, uri);
	}

	@Override
	public boolean obtainDataBlock(RequestParams requestParams, String uri) {
		// A null argument falls back to the body built in the initializer.
		requestParams = null == requestParams ? this.requestParams
				: requestParams;
		return obtainRemoteDataBlock(HttpRequest.HttpMethod.POST, requestParams, uri);
	}

	@Override
	public boolean obtainDataCallback(Map<String, Object> params,
			RemoteData.ObtainDataCallback callback, String uri, RemoteData remoteData) {
		// The map and remoteData arguments are ignored; this instance is passed instead. Returns
		// true whatever the request's outcome.
		obtainRemoteDataCallback(HttpRequest.HttpMethod.POST, requestParams, callback, uri,
				this);
		return true;
	}

	@Override
	public boolean obtainDataCallback(RequestParams requestParams,
			RemoteData.ObtainDataCallback callback, String uri, RemoteData remoteData) {
		// Unlike the blocking variant, a null requestParams is passed on as is.
		obtainRemoteDataCallback(HttpRequest.HttpMethod.POST, requestParams, callback, uri,
				this);
		return true;
	}

	@Override
	public List<ArticleItem> getData() {
		return getArticleItems(sourceStr);
	}

	@Override
	public String obtainTag() {
		return obtainTag.toString();
	}

	/**
	 * Returns an empty list when the JSON fails to parse or the body is missing.
	 * responseCodeHandle sees the status before the payload is checked.
	 */
	private List<ArticleItem> getArticleItems(String jsonString) {
		Gson json = new Gson();
		List<ArticleItem> obtainData = new ArrayList<ArticleItem>();
		try {
			AboutYhaResultBody responseResult = json.fromJson(jsonString,
					AboutYhaResultBody.class);
			if (responseResult != null) {
				int code = responseResult.getRESPONSE_CODE();
				String code_information = responseResult
						.getRESPONSE_CODE_INFO();
				responseCodeHandle(code, code_information);
				AboutYhaIRootInfo rootInfo = responseResult
						.getRESPONSE_RESULT();
				if (rootInfo != null) {
					List<RootArticleItem> info = rootInfo.getAboutList();
					// A null aboutList throws here; the catch turns that into an empty result.
					for (RootArticleItem mArticle : info) {
						obtainData.add(mArticle);
					}
					// Empties the parsed list once its items are copied; the items stay in
					// obtainData.
					info.clear();
				} else {
					Log.e("TravelApp",
							"request remote data error, response body is null");
				}
			} else {
				Log.e("TravelApp",
						"request remote data error, response is null");
			}
		} catch (Exception e) {
			Log.e("TravelApp", "ArticleItemData - json parser error", e);
			e.printStackTrace();
		}
		return obtainData;
	}
}
