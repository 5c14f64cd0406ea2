// Stand-in for the Umeng social SDK's UMRichMedia: media given as bytes (a picture; nothing posts it, so it is not kept).
package com.umeng.socialize.media;

public class UMRichMedia implements UMediaObject {

	public UMRichMedia(byte[] data, MediaType type) {
	}
}
