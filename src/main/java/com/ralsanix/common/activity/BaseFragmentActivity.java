/*
 * Base FragmentActivity with the same role as BaseActivity. In onCreate it sets TAG to the
 * concrete subclass name, and it has the same empty initView and pareJsonAndUpdateView hooks. exit
 * shows a confirmation dialog whose texts are looked up by resource name. Confirming writes
 * AppIsExit=true to the AppIsRunning preferences and then kills the process. Cancelling dismisses
 * the dialog.
 */
package com.ralsanix.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.resource.MResource;

public class BaseFragmentActivity extends FragmentActivity {
	protected String TAG = BaseFragmentActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Resolved at runtime, so each subclass logs under its own simple name.
		TAG = this.getClass().getSimpleName();
	}

	public void initView() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void pareJsonAndUpdateView(String result) {

	}

	/**
	 * 退出提示框
	 */
	public void exit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// All four dialog strings are found by name, so a renamed resource breaks only this
		// lookup.
		builder.setTitle(
				MResource.getIdByName(this, "string", "ruis_common_exit_title"))
				.setMessage(
						MResource.getIdByName(this, "string",
								"ruis_common_exit_message"))
				.setPositiveButton(
						MResource.getIdByName(this, "string",
								"ruis_common_exit_yes"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// 退出程序
								SharedPreferences sp = getSharedPreferences(
										"AppIsRunning", MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putBoolean("AppIsExit", true);
								// Synchronous commit ensures the flag is written before
								// killProcess ends the app.
								editor.commit();

								android.os.Process.killProcess(android.os.Process
										.myPid());

								System.exit(0);
							}
						})
				.setNegativeButton(
						MResource.getIdByName(this, "string",
								"ruis_common_exit_cancle"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		builder.create().show();
	}
}
