// Stand-in for the Umeng social SDK's UMServiceFactory: makes the social service (controller c).
package com.umeng.socialize.controller;

import com.umeng.socialize.controller.a.c;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new c(descriptor);
	}
}
