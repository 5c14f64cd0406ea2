// Stand-in for the Umeng social SDK's UMShareMsg: text and picture of a share (nothing posts them, so the picture is not kept).
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class UMShareMsg {
	public String text;

	public void setMediaData(UMediaObject mediaData) {
	}
}
