/*
 * Sends the card-renewal request as a POST and parses the reply into RenewalsInfoRoot. The url
 * argument is ignored; every path posts to the fixed endpoint. Map-based calls fill an
 * instance-wide RequestParams, and callbacks forward o unchanged. getData also passes the response
 * code and its text to responseCodeHandle before returning the result.
 */
package com.ralsanix.app.model.member;

import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.commonsetting.sammy.MemberCommon;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.member.renewals.RenewalsInfoRoot;
import com.ralsanix.app.model.remotedata.AbstRemoteData;
import com.ralsanix.app.model.remotedata.RemoteData;

import java.util.Map;

public class RenewalsReturnData extends AbstRemoteData {

	/**
	 * Built once per instance and shared by all map-based calls.
	 */
	private RequestParams requestParams = RequestBaseInfo.createRequestBaseInfo(
			MemberCommon.REQUEST_CODE_RENEWALS, RequestCode.LanguageType);

	public RenewalsReturnData() {
		
	}

	@Override
	public boolean obtainData() {
		return false;
	}

	@Override
	public boolean obtainDataBlock(Map<String, Object> params, String url) {
		// 根据参数生成RequestParams对象
		fillRequestBody(requestParams, params);

		// The url parameter is never used; the fixed endpoint always wins.
		return obtainRemoteDataBlock(HttpRequest.HttpMethod.POST, requestParams,
				"https://www.hostel-app.example/app/api.php");
	}

	@Override
	public boolean obtainDataBlock(RequestParams requestParams, String url) {

		return obtainRemoteDataBlock(HttpRequest.HttpMethod.POST, requestParams,
				"https://www.hostel-app.example/app/api.php");
	}

	@Override
	public boolean obtainDataCallback(Map<String, Object> params,
			RemoteData.ObtainDataCallback callback, String url, RemoteData o) {

		fillRequestBody(requestParams, params);

		// o goes through as given, with no fallback to this.
		obtainRemoteDataCallback(HttpRequest.HttpMethod.POST, requestParams, callback,
				"https://www.hostel-app.example/app/api.php", o);

		return true;
	}

	@Override
	public boolean obtainDataCallback(RequestParams requestParams,
			RemoteData.ObtainDataCallback callback, String url, RemoteData o) {

		obtainRemoteDataCallback(HttpRequest.HttpMethod.POST, requestParams, callback,
				"https://www.hostel-app.example/app/api.php", o);

		return true;
	}

	@Override
	public Object obtainTag() {
		return obtainTag;
	}

	@Override
	public Object getData() {
		// A null or empty source skips parsing and returns null.
		if (null != sourceStr && !"".equals(sourceStr)) {
			
			try {
				Gson gson = new Gson();
				RenewalsInfoRoot data = gson.fromJson(sourceStr, RenewalsInfoRoot.class);

				int code = data.getRESPONSE_CODE();
				String codeInfo = data.getRESPONSE_CODE_INFO();
				// Runs on every getData call, before the result is handed back. Any exception,
				// including one from a null root, is caught below and yields null.
				responseCodeHandle(code, codeInfo);
				return data.getRESPONSE_RESULT();

			} catch (Exception e) {
				
				// The exception is not attached to this log line; its stack trace is printed
				// separately.
				Log.e("HostelApp", "RenewalsReturnData - parser json error");
				e.printStackTrace();
			}
			
		}
		
		return null;
	}

}
