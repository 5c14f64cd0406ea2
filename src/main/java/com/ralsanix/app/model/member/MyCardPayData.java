/*
 * Sends the card re-buy request as a POST to the url it is given and parses the reply into
 * MyCardPayRoot's result. Map-based calls fill an instance-wide RequestParams built once, while
 * the other forms send the caller's params. Callbacks forward o unchanged as the holder and always
 * return true.
 */
package com.ralsanix.app.model.member;

import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.commonsetting.sammy.MemberCommon;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.member.mycardpay.MyCardPayRoot;
import com.ralsanix.app.model.remotedata.AbstRemoteData;
import com.ralsanix.app.model.remotedata.RemoteData;

import java.util.Map;

public class MyCardPayData extends AbstRemoteData {

	/**
	 * Created once per instance and reused by every map-based call.
	 */
	private RequestParams requestParams = RequestBaseInfo.createRequestBaseInfo(
			MemberCommon.REQUEST_CODE_RE_BUY, RequestCode.LanguageType);

	public MyCardPayData() {
	}

	@Override
	public boolean obtainData() {
		return false;
	}

	@Override
	public boolean obtainDataBlock(Map<String, Object> params, String url) {
		// 根据参数生成RequestParams对象
		fillRequestBody(requestParams, params);

		return obtainRemoteDataBlock(HttpRequest.HttpMethod.POST, requestParams, url);
	}

	@Override
	public boolean obtainDataBlock(RequestParams requestParams, String url) {

		return obtainRemoteDataBlock(HttpRequest.HttpMethod.POST, requestParams, url);
	}

	@Override
	public boolean obtainDataCallback(Map<String, Object> params,
			RemoteData.ObtainDataCallback callback, String url, RemoteData o) {

		fillRequestBody(requestParams, params);

		// o is passed as given, even when null; unlike CardInfoData, there is no fallback to this.
		obtainRemoteDataCallback(HttpRequest.HttpMethod.POST, requestParams, callback, url,
				o);

		return true;
	}

	@Override
	public boolean obtainDataCallback(RequestParams requestParams,
			RemoteData.ObtainDataCallback callback, String url, RemoteData o) {

		obtainRemoteDataCallback(HttpRequest.HttpMethod.POST, requestParams, callback, url,
				o);

		return true;
	}

	@Override
	public Object obtainTag() {
		return obtainTag;
	}

	@Override
	public Object getData() {
		// Empty strings are not screened. A null root from Gson makes the next call throw, which
		// the catch turns into a null return.
		if (null != sourceStr) {

			try {

				Gson gson = new Gson();

				MyCardPayRoot root = gson.fromJson(sourceStr,
						MyCardPayRoot.class);

				return root.getRESPONSE_RESULT();

			} catch (Exception te) {

				Log.e("HostelApp", "MyCardPayData - parser json error", te);
			}

		}
		return null;
	}

}
