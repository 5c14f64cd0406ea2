// Stand-in for the Umeng social SDK's service settings (what UMSocialService.getConfig() answers).
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.UMSsoHandler;

public class SocializeConfig {

	/** No Sina Weibo client to hand the sign-in to. */
	public UMSsoHandler getSinaSsoHandler() {
		return null;
	}
}
