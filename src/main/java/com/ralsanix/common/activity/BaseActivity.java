/*
 * Base Activity that records itself in activity and sets TAG to the runtime subclass name, giving
 * subclasses one logging tag. It offers empty hooks initView and pareJsonAndUpdateView for
 * subclasses to override. exit shows a confirmation dialog whose texts are looked up by resource
 * name. Confirming stores an exit flag in preferences and then ends the process. Cancelling only
 * closes the dialog.
 */
package com.ralsanix.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.resource.MResource;

public class BaseActivity extends Activity {
	protected String TAG = BaseActivity.class.getSimpleName();
	protected Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Resolved at runtime, so a subclass named MainActivity logs as "MainActivity" rather than
		// "BaseActivity".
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
		// Each text is resolved from its resource name when the dialog is built, so the four
		// string names must exist in the app's resources.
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
								// commit writes synchronously, so the AppIsExit flag is on disk
								// before the process is killed on the next lines.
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
