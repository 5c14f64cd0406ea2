// Stand-in for the Umeng social SDK's UMSsoHandler: takes the result of a platform client's sign-in.
package com.umeng.socialize.controller;

import android.content.Intent;

public interface UMSsoHandler {
	void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
