/*
 * Activity that can be reached through its INTENT_ACTION string and only delegates onCreate to
 * BaseActivity.
 */
package com.ralsanix.apps.childtab.more;

import android.os.Bundle;

import com.ralsanix.common.activity.BaseActivity;

public class SetLanguageActivity extends BaseActivity{
	
	public static final String INTENT_ACTION = "android.intent.action.more.setLanguage";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
