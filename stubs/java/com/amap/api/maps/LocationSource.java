// Stand-in for AMap's LocationSource: the app supplies my-location fixes to the map.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
	/** The map calls this when its my-location layer is switched on. */
	void activate(OnLocationChangedListener listener);

	/** The map calls this when its my-location layer is switched off or the map is destroyed. */
	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
