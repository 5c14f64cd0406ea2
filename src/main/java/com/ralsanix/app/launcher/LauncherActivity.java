/*
 * Shows the launch layout and runs a hotel-data update check on a background thread. It opens
 * MainActivity once that check ends and at least StayTime milliseconds have passed since onCreate.
 */
package com.ralsanix.app.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.ralsanix.app.commonsetting.sammy.LanguageCommon;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.bookHotel.WholeHotelInfo;
import com.jalvebex.apps.R;

import java.util.Date;

public class LauncherActivity extends AppsBaseActivity {
	/**
	 * Sets the inherited activity field at construction, before onCreate, so the handler and the
	 * background thread can use it.
	 */
	public LauncherActivity() {
		activity = this;
	}

	long StayTime = 1500;
	/**
	 * Bound to the main looper, so navigation runs on the UI thread even though the message is
	 * sent from the worker thread; any message, whatever its what value, leads to MainActivity.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			forwordActivity(activity, MainActivity.class);
		}
	};

	boolean isHaveUpdate = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the saved language first, so the launch screen shows it too
		LanguageCommon.setupLanguage(this,"");
		setContentView(R.layout.launcher);
		final long startTime = new Date().getTime();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs off the UI thread; any exception is printed and swallowed, so the
					// launch still moves on.
					WholeHotelInfo.checkHotelUpdate(activity,false);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				long endTime = new Date().getTime();
				long time = endTime - startTime;
				// keep the launch screen visible for at least StayTime ms
				while (time < StayTime) {
					endTime = new Date().getTime();
					time = endTime - startTime;
				}
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	private void forwordActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
		// Called right after startActivity so the fade applies to this switch; finish() then takes
		// the launcher off the back stack.
		activity.overridePendingTransition(R.anim.ruisframework_fade , R.anim.ruisframework_hold);
		activity.finish();
	}
}
