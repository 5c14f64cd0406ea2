// Stand-in for the Umeng social SDK's MultiStatus: the status of a share on each platform (200 shared).
package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

public class MultiStatus {
	private final Map<SHARE_MEDIA, Integer> codes = new HashMap<SHARE_MEDIA, Integer>();

	public void setPlatformCode(SHARE_MEDIA platform, int code) {
		codes.put(platform, code);
	}

	public int getPlatformCode(SHARE_MEDIA platform) {
		return codes.get(platform);
	}
}
