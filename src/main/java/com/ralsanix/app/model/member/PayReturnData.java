/*
 * Meets the remote-data contract with no behaviour: every fetch returns false without sending
 * anything, and both tag and data are always null.
 */
package com.ralsanix.app.model.member;

import com.lidroid.xutils.http.RequestParams;
import com.ralsanix.app.model.remotedata.AbstRemoteData;
import com.ralsanix.app.model.remotedata.RemoteData;

import java.util.Map;

public class PayReturnData extends AbstRemoteData {

	@Override
	public boolean obtainData() {
		
		return false;
	}

	@Override
	public boolean obtainDataBlock(Map<String, Object> params, String url) {
		return false;
	}

	@Override
	public boolean obtainDataBlock(RequestParams requestParams, String url) {

		return false;
	}

	@Override
	public boolean obtainDataCallback(Map<String, Object> params,
			RemoteData.ObtainDataCallback callback, String url, RemoteData o) {

		return false;
	}

	@Override
	public boolean obtainDataCallback(RequestParams requestParams,
			RemoteData.ObtainDataCallback callback, String url, RemoteData o) {

		return false;
	}

	@Override
	public Object obtainTag() {
		// Returns null rather than the inherited obtainTag field.
		return null;
	}

	@Override
	public Object getData() {
		return null;
	}

}
