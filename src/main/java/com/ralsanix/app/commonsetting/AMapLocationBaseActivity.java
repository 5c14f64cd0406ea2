/*
 * Ties one location manager proxy to the activity lifecycle. It is created in onCreate with GPS
 * off, registers this activity as listener in onResume, unregisters it in onPause and is torn down
 * in onDestroy. The four platform Location callbacks are empty, so a subclass overrides only those
 * it needs.
 */
package com.ralsanix.app.commonsetting;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**
 * Base for screens that want the current location: updates from the "lbs" provider run while the
 * screen is in front, and each fix arrives in onLocationChanged(AMapLocation) of the subclass.
 */
public abstract class AMapLocationBaseActivity extends AppsBaseActivity implements AMapLocationListener {

	protected LocationManagerProxy mAMapLocationManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		// Network positioning only, like the map and shake screens.
		mAMapLocationManager.setGpsEnable(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// At most one update every 5000 ms or 10 m, as the other location screens ask.
		mAMapLocationManager.requestLocationUpdates("lbs", 5000, 10, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the request in onResume, so no updates reach a paused screen and each resume
		// registers the listener only once.
		mAMapLocationManager.removeUpdates(this);
	}

	@Override
	protected void onDestroy() {
		// Releases the proxy before the superclass finishes; onPause has already removed the
		// listener by this point.
		mAMapLocationManager.destory();
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
