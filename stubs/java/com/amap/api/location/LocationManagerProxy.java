// Stand-in for AMap's LocationManagerProxy: fixes from Android's LocationManager, with province and city from Android's Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationManagerProxy {
	/** AMap's network positioning; here Android's network provider, plus GPS while GPS is enabled. */
	private static final String								LBS			= "lbs";

	private final Context									context;
	private final LocationManager							locationManager;
	private boolean											gpsEnable	= true;
	private final Map<AMapLocationListener, List<LocationListener>>	listeners	= new HashMap<AMapLocationListener, List<LocationListener>>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	/** The newest last known fix of the provider's Android providers, or null. */
	public AMapLocation getLastKnownLocation(String provider) {
		Location newest = null;
		for (String p : androidProviders(provider)) {
			Location location = locationManager.getLastKnownLocation(p);
			if (location != null && (newest == null || location.getTime() > newest.getTime())) {
				newest = location;
			}
		}
		return newest == null ? null : toAMapLocation(newest);
	}

	/** Fixes arrive on the calling thread's looper, at most every minTime ms or after minDistance metres. */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		List<LocationListener> registered = listeners.get(listener);
		if (registered == null) {
			registered = new ArrayList<LocationListener>();
			listeners.put(listener, registered);
		}
		for (String p : androidProviders(provider)) {
			LocationListener androidListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					listener.onLocationChanged(toAMapLocation(location));
				}
			};
			registered.add(androidListener);
			locationManager.requestLocationUpdates(p, minTime, minDistance, androidListener);
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		List<LocationListener> registered = listeners.remove(listener);
		if (registered != null) {
			for (LocationListener androidListener : registered) {
				locationManager.removeUpdates(androidListener);
			}
		}
	}

	/** Stops every update this proxy still delivers. */
	public void destory() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners.keySet())) {
			removeUpdates(listener);
		}
	}

	private List<String> androidProviders(String provider) {
		List<String> wanted = new ArrayList<String>();
		if (LBS.equals(provider)) {
			wanted.add(LocationManager.NETWORK_PROVIDER);
			if (gpsEnable) {
				wanted.add(LocationManager.GPS_PROVIDER);
			}
		} else {
			wanted.add(provider);
		}
		// A device may lack a provider; asking Android for it would throw.
		wanted.retainAll(locationManager.getAllProviders());
		return wanted;
	}

	private AMapLocation toAMapLocation(Location location) {
		String province = null;
		String city = null;
		if (Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(
						location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && addresses.size() > 0) {
					province = addresses.get(0).getAdminArea();
					city = addresses.get(0).getLocality();
				}
			} catch (IOException e) {
				// no address service reachable: province and city stay unknown
			}
		}
		return new AMapLocation(location, province == null ? "" : province, city == null ? "" : city);
	}
}
