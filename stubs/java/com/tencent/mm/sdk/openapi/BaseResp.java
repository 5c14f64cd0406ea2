// Stand-in for the Tencent WX SDK's BaseResp: WeChat's answer to a request.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
	public int errCode;

	public interface ErrCode {
		/**
		 * Only ERR_OK is named here; the SDK also names failure codes such as ERR_USER_CANCEL.
		 */
		int ERR_OK = 0;
	}
}
