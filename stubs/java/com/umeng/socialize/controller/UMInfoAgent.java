// Stand-in for the Umeng social SDK's UMInfoAgent: whether a platform is bound to this app.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.a.c;

public class UMInfoAgent {

	public static boolean isOauthed(Context context, SHARE_MEDIA platform) {
		return c.isBound(context, platform);
	}
}
