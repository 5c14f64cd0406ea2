// Stand-in for the Umeng social SDK's UMToken: a platform's authorisation (its uid), to be bound to this app.
package com.umeng.socialize.bean;

public class UMToken {
	public final SHARE_MEDIA platform;
	public final String uid;

	public UMToken(SHARE_MEDIA platform, String uid) {
		this.platform = platform;
		this.uid = uid;
	}
}
