// Stand-in for the Tencent WX SDK's WXAPIFactory: there is no WeChat here, so the API it makes reaches none.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// Every method gives a fixed answer, WeChat absent, API level 0, nothing handled or sent,
		// where the SDK asks the installed WeChat.
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0;
			}

			/** No intent comes from WeChat. */
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}

			/** Nothing is sent. */
			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
