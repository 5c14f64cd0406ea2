// Stand-in for the Tencent WX SDK's SendMessageToWX: the request that shares a message in WeChat.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public WXMediaMessage message;
		/** 0 a chat, 1 the friends' timeline. */
		public int scene;
	}
}
