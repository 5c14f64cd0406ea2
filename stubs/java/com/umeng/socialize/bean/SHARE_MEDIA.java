// Stand-in for the Umeng social SDK's SHARE_MEDIA: the platforms a message can be shared to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only three platforms are here, where Umeng's enum lists many more.
	 */
	SINA, TENCENT, QZONE
}
