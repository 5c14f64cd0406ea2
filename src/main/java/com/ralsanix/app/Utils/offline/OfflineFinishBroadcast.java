/*
 * Receives the offline-download broadcasts and forwards them to an OfflineFinishListener, choosing
 * the callback by which extra the intent carries.
 */
package com.ralsanix.app.Utils.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralsanix.app.commonsetting.AppsEnv;

public class OfflineFinishBroadcast extends BroadcastReceiver {

	OfflineFinishListener offlineFinishListener;

	public OfflineFinishBroadcast(OfflineFinishListener offlineFinishListener) {
		this.offlineFinishListener = offlineFinishListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Finish is checked first because the service sends its final broadcast on its
				// progress intent, which may still hold the last progress extra.
				if (bundle.containsKey(AppsEnv.BROADCAST_Offline_Finish)) {
					offlineFinishListener.offlineFinishCallback();
				}else if(bundle.containsKey(AppsEnv.BROADCAST_Offline_Finish_Progress)) {
					offlineFinishListener.offlineProgressCallback(bundle.getString(AppsEnv.BROADCAST_Offline_Finish_Progress));
				}
			}
		} catch (Exception e) {
			// Any failure while reading the intent is reported to the listener as a finish.
			offlineFinishListener.offlineFinishCallback();
		}
	}

	public interface OfflineFinishListener {
		public void offlineFinishCallback();
		public void offlineProgressCallback(String progress);

		public void offlineCallback(boolean hasUpdate, String last_update_time);
	}
}
