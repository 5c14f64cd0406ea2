// Stand-in for the Umeng social SDK's UMRichMedia: media given as bytes (a picture).
package com.umeng.socialize.media;

public class UMRichMedia implements UMediaObject {
	private final byte[] data;
	private final MediaType type;

	public UMRichMedia(byte[] data, MediaType type) {
		this.data = data;
		this.type = type;
	}
}
