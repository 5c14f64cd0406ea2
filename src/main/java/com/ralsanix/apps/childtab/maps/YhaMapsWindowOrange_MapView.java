/*
 * Builds the orange info window for hotel markers: it splits the marker title at commas and shows
 * the first part as the name and the second as the price, while a title with fewer than two parts
 * gets no custom view.
 */
package com.ralsanix.apps.childtab.maps;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.jalvebex.apps.R;

public class YhaMapsWindowOrange_MapView implements AMap.InfoWindowAdapter {
	Context	context;

	/**
	 * 酒店
	 */
	public YhaMapsWindowOrange_MapView(Context context) {
		this.context = context;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View view = null;

		String[] addPric = marker.getTitle().split(",");
		if (addPric.length >= 2) {
			view = View.inflate(context, R.layout.maps_windows_orange, null);
			TextView addressTV = (TextView) view.findViewById(R.id.maps_windows_address);

			TextView priceTV = (TextView) view.findViewById(R.id.maps_windows_price);

			String add = addPric[0];
			String price = addPric[1];
			addressTV.setText(add);
			priceTV.setText(price);
		}

		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Only getInfoWindow supplies a view; this always returns null.
		return null;
	}

}
