// Stand-in for AMap's AMap: the map controller; keeps markers, camera and listeners, runs the location source (draws no map).
package com.amap.api.maps;

import android.graphics.Color;
import android.location.Location;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public interface OnMarkerClickListener {
		/** Returns true when the click is handled; otherwise the map opens the marker's info window. */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		/** The whole info window for the marker, or null to ask getInfoContents. */
		View getInfoWindow(Marker marker);

		/** The info window's contents, or null for a window showing the title. */
		View getInfoContents(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	private final MapView						mapView;
	private final List<Marker>					markers				= new ArrayList<Marker>();
	private final UiSettings					uiSettings			= new UiSettings();
	private CameraPosition						cameraPosition		= new CameraPosition(new LatLng(0, 0), 3, 0);
	private LocationSource						locationSource;
	private boolean								myLocationEnabled;
	private OnMarkerClickListener				onMarkerClickListener;
	private OnInfoWindowClickListener			onInfoWindowClickListener;
	private InfoWindowAdapter					infoWindowAdapter;
	private OnMapLoadedListener					onMapLoadedListener;
	private View								infoWindow;

	/** The my-location layer: takes the fixes the location source gives (draws none). */
	private final LocationSource.OnLocationChangedListener	myLocationListener	= new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
		}
	};

	AMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = new CameraPosition(update.target, update.zoom, cameraPosition.bearing);
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	void setCameraPosition(CameraPosition position) {
		cameraPosition = position;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Nothing to draw it with. */
	public void setMyLocationStyle(MyLocationStyle style) {
	}

	/** Nothing to draw it with. */
	public void setMyLocationRotateAngle(float angle) {
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/** Switching the my-location layer on activates the location source, switching it off deactivates it. */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			locationSource.activate(myLocationListener);
		} else {
			locationSource.deactivate();
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		onMapLoadedListener = listener;
	}

	/** Called by the MapView once it is on screen. */
	void mapLoaded() {
		if (onMapLoadedListener != null) {
			onMapLoadedListener.onMapLoaded();
		}
	}

	// The stand-in draws no markers to tap, so tests use the two methods below in place of a user's tap.

	/** For tests: the markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return markers;
	}

	/**
	 * For tests: a user's tap on a marker. The marker click listener runs; unless it handles the tap, the
	 * marker's info window opens in the middle of the MapView, and a click on that window view runs the
	 * info window click listener.
	 */
	public void clickMarker(Marker marker) {
		if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
			return;
		}
		showInfoWindow(marker);
	}

	private void showInfoWindow(final Marker marker) {
		if (infoWindow != null) {
			mapView.removeView(infoWindow);
		}
		View view = null;
		if (infoWindowAdapter != null) {
			view = infoWindowAdapter.getInfoWindow(marker);
			if (view == null) {
				view = infoWindowAdapter.getInfoContents(marker);
			}
		}
		// Without an adapter view this stub shows only the title, unlike AMap, whose default
		// window also shows the marker's snippet.
		if (view == null) {
			TextView titleView = new TextView(mapView.getContext());
			titleView.setText(marker.getTitle());
			titleView.setTextColor(Color.BLACK);
			titleView.setBackgroundColor(Color.WHITE);
			view = titleView;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onInfoWindowClickListener != null) {
					onInfoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		infoWindow = view;
		mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}
}
