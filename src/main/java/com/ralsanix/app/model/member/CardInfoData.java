/*
 * Fetches member card information with a POST and parses the reply into a MemberCardInfo. The url
 * argument is never used; every path posts to the fixed endpoint. The request params are built
 * once per instance and reused by all map-based calls. Callbacks use o as the holder when it is
 * given, and this otherwise. getData stores its parse result in cardInfo.
 */
package com.ralsanix.app.model.member;

import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.commonsetting.sammy.MemberCommon;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.remotedata.AbstRemoteData;
import com.ralsanix.app.model.remotedata.RemoteData;

import java.util.Map;

/**
 * 获取会员卡信息
 *
 */
public class CardInfoData extends AbstRemoteData {

	/**
	 * Built once when the instance is created and shared by every map-based call, not rebuilt for
	 * each request.
	 */
	private RequestParams requestParams = RequestBaseInfo.createRequestBaseInfo(
			MemberCommon.REQUEST_CODE_CARDINFO, RequestCode.LanguageType);

	/**
	 * Last parse result; it is returned again unchanged when sourceStr is null.
	 */
	private MemberCardInfo cardInfo;	
	
	@Override
	public boolean obtainData() {
		return false;
	}

	@Override
	public boolean obtainDataBlock(Map<String, Object> params, String url) {
		// 根据参数生成RequestParams对象

		fillRequestBody(requestParams, params);
		// The url parameter is ignored in favour of the fixed endpoint.
		return obtainRemoteDataBlock(HttpRequest.HttpMethod.POST, requestParams,
				"https://www.hostel-app.example/app/api.php");
	}

	/**
	 * This parameter shadows the field, so the instance's own params are not used here.
	 */
	@Override
	public boolean obtainDataBlock(RequestParams requestParams, String url) {
		// 直接使用该requestParams
		return obtainRemoteDataBlock(HttpRequest.HttpMethod.POST, requestParams,
				"https://www.hostel-app.example/app/api.php");
	}

	@Override
	public boolean obtainDataCallback(Map<String, Object> params,
			RemoteData.ObtainDataCallback callback, String url, RemoteData o) {

		// Falls back to this object when no holder is supplied.
		RemoteData result = this;
		if (null != o) {

			result = o;
		}
		fillRequestBody(requestParams, params);
		obtainRemoteDataCallback(HttpRequest.HttpMethod.POST, requestParams, callback,
				"https://www.hostel-app.example/app/api.php", result);

		return true;
	}

	@Override
	public boolean obtainDataCallback(RequestParams requestParams,
			RemoteData.ObtainDataCallback callback, String url, RemoteData o) {
		RemoteData result = this;
		if (null != o) {

			result = o;
		}

		obtainRemoteDataCallback(HttpRequest.HttpMethod.POST, requestParams, callback,
				"https://www.hostel-app.example/app/api.php", result);
		return true;
	}

	@Override
	public Object obtainTag() {
		return obtainTag;
	}

	@Override
	public MemberCardInfo getData() {
		
		// Only null is screened out here; an empty string still goes to Gson.
		if (null != sourceStr) {

			try {

				Gson gson = new Gson();
				cardInfo = gson.fromJson(sourceStr, MemberCardInfo.class);

			} catch (Exception te) {
				// A failed parse clears the cached result, so a stale card is never returned after
				// an error.
				cardInfo = null;
				Log.e("HostelApp", "parser remote json object error", te);
				te.printStackTrace();
			}
		}

		
		return cardInfo;
	}

}
