/*
 * Fragment-activity base for the app, whose onCreate only defers to the superclass.
 */
package com.ralsanix.app.commonsetting;

import android.os.Bundle;

import com.ralsanix.common.activity.BaseFragmentActivity;

public class AppsBaseFragmentActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
