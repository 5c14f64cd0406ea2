/*
 * Turns a background HTTP result message into success or failure callbacks. For what 0, the raw
 * text is passed on as a failure. For what 1, the text is a JSON reply whose envelope code decides
 * the outcome. Other what values are ignored.
 */
package com.ralsanix.app.Utils;

import android.os.Message;

import com.google.gson.Gson;
import com.ralsanix.app.commonsetting.ResponseCode;
import com.ralsanix.app.model.ResponseBaseInfo;
import com.ralsanix.common.config.CommonSetting;
import com.ralsanix.common.httputils.FrameworkHandler;
import com.ralsanix.common.utils.LogOutputUtils;

public class YhaHttpHandler extends FrameworkHandler {
	@Override
	public void handleMessage(Message msg) {
		String result = (String) msg.obj;
		switch (msg.what) {
		case 0:
			onFailure(result);
			break;
		case 1:
			ResponseBaseInfo responseBaseInfo;
			try {
				responseBaseInfo = (new Gson()).fromJson(result,
						ResponseBaseInfo.class);
				// onSuccess receives the whole JSON text, not the parsed envelope; a code other
				// than OK is reported as "code|info".
				if (responseBaseInfo.getRESPONSE_CODE() == ResponseCode.RESPONSE_STATUS_OK) {
					onSuccess(result);
				} else {
					onFailure(responseBaseInfo.getRESPONSE_CODE() + "|"
							+ responseBaseInfo.getRESPONSE_CODE_INFO());
				}
			} catch (Exception e) {
				// Also reached when result is null: Gson then returns null and the code lookup
				// throws.
				e.printStackTrace();
				onFailure(CommonSetting.Content_Not_Match);
				LogOutputUtils.e("YhaHttpHandler", e.toString());
			}
			break;
		}
	}
}
