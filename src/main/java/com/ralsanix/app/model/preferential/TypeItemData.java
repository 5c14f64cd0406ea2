/*
 * Fetches the list of news sorts by POST and parses the reply into TypeItem entries. The Map-based
 * fetches ignore their args and send requestParams, which is built once from the type request code
 * and the language. The RequestParams variants send whatever the caller passes. Both callback
 * variants ignore rd and pass this object, and getData reads sourceStr, which the one-argument
 * constructor can set.
 */
package com.ralsanix.app.model.preferential;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.commonsetting.sammy.PreferentialCommon;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.preferential.type.TypeResponseBody;
import com.ralsanix.app.model.preferential.type.TypeResponseRoot;
import com.ralsanix.app.model.preferential.type.TypeSimpleItem;
import com.ralsanix.app.model.remotedata.AbstRemoteData;
import com.ralsanix.app.model.remotedata.ListRemoteData;
import com.ralsanix.app.model.remotedata.RemoteData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TypeItemData extends AbstRemoteData implements ListRemoteData {

	/**
	 * Built once per instance when it is constructed. Every Map-based request from this instance
	 * reuses this same object.
	 */
	private RequestParams requestParams = RequestBaseInfo.createRequestBaseInfo(PreferentialCommon.REQUEST_CODE_TYPE,
			RequestCode.LanguageType);

	public TypeItemData() {
	}

	public TypeItemData(String sourceStr) {
		if (sourceStr != null) {
			this.sourceStr = sourceStr;
		}
	}

	@Override
	public boolean obtainData() {
		// No request is made here; callers must use a block or callback variant instead.
		return false;
	}

	@Override
	public boolean obtainDataBlock(Map<String, Object> args, String path) {
		return obtainRemoteDataBlock(HttpRequest.HttpMethod.POST, requestParams, path);
	}

	@Override
	public boolean obtainDataBlock(RequestParams args, String path) {
		return obtainRemoteDataBlock(HttpRequest.HttpMethod.POST, args, path);
	}

	@Override
	public boolean obtainDataCallback(Map<String, Object> args,
			RemoteData.ObtainDataCallback callback, String path, RemoteData rd) {
		obtainRemoteDataCallback(HttpRequest.HttpMethod.POST, requestParams, callback,
				path, this);
		return true;
	}

	@Override
	public boolean obtainDataCallback(RequestParams args,
			RemoteData.ObtainDataCallback callback, String path, RemoteData rd) {
		obtainRemoteDataCallback(HttpRequest.HttpMethod.POST, args, callback, path, this);
		return true;
	}

	@Override
	public Object obtainTag() {
		return obtainTag;
	}

	@Override
	public List getData() {
		List<TypeItem> result = new ArrayList<TypeItem>();
		Gson gson = new Gson();
		// A null root, a null body or a null newsSortList gives an empty list.
		TypeResponseRoot typeRoot = gson.fromJson(sourceStr,
				TypeResponseRoot.class);
		if (typeRoot != null) {
			TypeResponseBody typeBody = typeRoot.getRESPONSE_RESULT();
			List<TypeSimpleItem> typeList = typeBody == null ? null : typeBody.getNewsSortList();
			if (typeList != null) {
				for (TypeSimpleItem tmpItem : typeList) {
					result.add(tmpItem);
				}
			}
		}
		return result;
	}

}
