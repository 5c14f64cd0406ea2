// Stand-in for AMap's MapView: a plain view holding an AMap; it draws no map, only a marker's open info window.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
	private static final String	KEY_CAMERA	= "com.amap.api.maps.MapView.camera";

	private final AMap			map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEAE6DF);
		map = new AMap(this);
	}

	public AMap getMap() {
		return map;
	}

	/** Restores the camera kept by onSaveInstanceState; the map counts as loaded once the view is on screen. */
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CAMERA)) {
			double[] camera = savedInstanceState.getDoubleArray(KEY_CAMERA);
			map.setCameraPosition(new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2],
					(float) camera[3]));
		}
		post(new Runnable() {
			@Override
			public void run() {
				map.mapLoaded();
			}
		});
	}

	/** Nothing to resume: there is no renderer. */
	public void onResume() {
	}

	/** Nothing to pause: there is no renderer. */
	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition camera = map.getCameraPosition();
		outState.putDoubleArray(KEY_CAMERA, new double[] { camera.target.latitude, camera.target.longitude,
				camera.zoom, camera.bearing });
	}

	/** Switches the my-location layer off, which deactivates the location source. */
	public void onDestroy() {
		map.setMyLocationEnabled(false);
	}
}
