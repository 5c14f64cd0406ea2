/*
 * An empty screen that only runs the base Activity creation.
 */
package com.ralsanix.apps.childtab.usercenter;

import android.app.Activity;
import android.os.Bundle;

public class UserCenterMyMemberActivity extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
