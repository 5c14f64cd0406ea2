/*
 * The full about-list response that ArticleItemData parses: the shared status fields plus
 * RESPONSE_RESULT.
 */
package com.ralsanix.app.model.aboutYha;

import com.ralsanix.app.model.ResponseBaseInfo;

public class AboutYhaResultBody extends ResponseBaseInfo{
	public AboutYhaIRootInfo RESPONSE_RESULT;

	public AboutYhaIRootInfo getRESPONSE_RESULT() {
		return RESPONSE_RESULT;
	}

	public void setRESPONSE_RESULT(AboutYhaIRootInfo rESPONSE_RESULT) {
		RESPONSE_RESULT = rESPONSE_RESULT;
	}
}
