/*
 * Builds the gray info window for history markers: it splits the marker title at commas and shows
 * the first part as the name and the second as the stay time, while a title with fewer than two
 * parts gets no custom view.
 */
package com.ralsanix.apps.childtab.maps;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.jalvebex.apps.R;

public class YhaMapsWindowGray_MapView implements AMap.InfoWindowAdapter {
	Context context;

	/**
	 * 我的轨迹
	 */
	public YhaMapsWindowGray_MapView(Context context) {
		this.context = context;
	}

	@Override
	public View getInfoWindow(Marker marker) {

		View view = null;

		String[] addDate = marker.getTitle().split(",");
		if (addDate.length >= 2) {
			view = View.inflate(context, R.layout.maps_windows_gray, null);

			TextView addressTV = (TextView) view.findViewById(R.id.maps_windows_address);

			TextView dateTV = (TextView) view.findViewById(R.id.maps_windows_date);

			String add = addDate[0];
			String date = addDate[1];

			addressTV.setText(add);
			dateTV.setText(date);
		}
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Only getInfoWindow supplies a view; this always returns null.
		return null;
	}

}
