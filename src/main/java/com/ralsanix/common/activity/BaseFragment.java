/*
 * Base support Fragment that stores itself and its toString() text as TAG in onCreate.
 */
package com.ralsanix.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	protected Fragment fragment;
	protected String TAG = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = this;
		TAG = this.toString();
	}

}
