// Stand-in for the Umeng social SDK's UMShareMsg: text and picture of a share.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class UMShareMsg {
	public String text;
	private UMediaObject mediaData;

	public void setMediaData(UMediaObject mediaData) {
		this.mediaData = mediaData;
	}
}
