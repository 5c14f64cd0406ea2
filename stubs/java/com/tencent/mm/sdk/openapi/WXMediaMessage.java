// Stand-in for the Tencent WX SDK's WXMediaMessage: title, text and thumbnail of a message for WeChat.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
}
