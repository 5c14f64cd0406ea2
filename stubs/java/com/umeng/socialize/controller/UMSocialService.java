// Stand-in for the Umeng social SDK's UMSocialService: binding platforms to this app and sharing to them.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.listener.SocializeListeners;

public interface UMSocialService {
	void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);

	void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener);

	void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener);

	void postShareMulti(Context context, UMShareMsg msg, SocializeListeners.MulStatusListener listener,
			SHARE_MEDIA... platforms);

	SocializeConfig getConfig();
}
