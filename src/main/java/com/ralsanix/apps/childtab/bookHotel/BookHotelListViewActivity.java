/*
 * Lists hotels for the city or single hotel chosen on the previous screen, for the check-in and
 * check-out dates it stored in static fields. It posts a search request, parses the reply, adds a
 * distance from the user's position to each hotel and hands the list to BookHotelListAdapter. AMap
 * location updates run between onResume and onPause; each fix recomputes distances and refreshes
 * the adapter once loading has finished. A map button opens the hotel map, and if that screen
 * returns RESULT_OK this list closes too.
 */
package com.ralsanix.apps.childtab.bookHotel;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.LatLng;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.resource.MResource;
import com.ralsanix.app.application.CommonApplication;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.bookHotel.BookHotelListInfo;
import com.ralsanix.app.model.bookHotel.LocationInfo;
import com.ralsanix.apps.childtab.maps.HotelMapsActivity_MapView;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.util.Calendar;

public class BookHotelListViewActivity extends BaseBookHotelListViewActivity implements AMapLocationListener{

	@ViewInject(R.id.common_center_title_text)
	TextView title;
	@ViewInject(R.id.common_center_bottom_title_text)
	TextView bottomTitle;
	LocationInfo selLoctionInfo;
	@ViewInject(R.id.common_right_layouts)
	LinearLayout rightLayout;
	@ViewInject(R.id.common_right_title_texts)
	TextView mapText;
	private LocationManagerProxy mAMapLocationManager;

	/**
	 * Request code 1 is what onActivityResult checks to decide whether to finish this screen.
	 */
	@OnClick(R.id.common_right_layouts)
	public void mapsClick(View v){
		Intent intent = new Intent(BookHotelListViewActivity.this,
				HotelMapsActivity_MapView.class);
		intent.putExtra("MapsType", "MapsTypeBookHotelList");
		startActivityForResult(intent, 1);
	}

	@OnClick(R.id.common_left_layout)
	public void backClick(View v) {
		onBackPressed();
	}

	@Override
	protected View setRootContentView() {
		ViewGroup view = (ViewGroup) getLayoutInflater().inflate(
				R.layout.book_hotel_list_activity, null);
		progressBar = (ProgressBar) view.findViewById(R.id.loadingprogress);
		return view;
	}

	@Override
	protected AbsListView setAbsListView() {
		// The list view is looked up by resource name through MResource rather than by a generated
		// id constant.
		listView = (ListView) findViewById(MResource.getIdByName(
				getApplication(), "id",
				"framework_pulltorefresh_listview"));
		return listView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// firstLoadListData and the titles read these two values, so they are copied from
		// BookHotelActivity's static state before the base class's onCreate runs.
		selLoctionInfo = BookHotelActivity.selectedLoactionInfo;
		CommonApplication.selDates = BookHotelActivity.selDates;
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mapText.setText(getResources().getString(R.string.book_room_list_maps));
		mapText.setTextColor(getResources().getColor(R.color.textgreen));
		mapText.setVisibility(View.VISIBLE);
		rightLayout.setVisibility(View.VISIBLE);
		try {
			String botteomText = "";
			String titelText = "";
			botteomText += BookHotelActivity.days
					+ getResources().getString(R.string.book_night);
			// Calendar.MONTH is zero-based, so 1 is added to show months as 1 to 12; entry 0 is
			// check-in and entry 1 is check-out.
			int inMonth = CommonApplication.selDates.get(0).get(Calendar.MONTH) + 1;
			int outMonth = CommonApplication.selDates.get(1)
					.get(Calendar.MONTH) + 1;
			botteomText += "(" + getResources().getString(R.string.book_calendar_in)
					+ inMonth + "/"
					+ CommonApplication.selDates.get(0).get(Calendar.DAY_OF_MONTH)
					+ "-" + getResources().getString(R.string.book_calendar_out) + outMonth
					+ "/"
					+ CommonApplication.selDates.get(1).get(Calendar.DAY_OF_MONTH)
					+ ")";
			bottomTitle.setText(botteomText);
			bottomTitle.setVisibility(View.VISIBLE);

			// City searches show the city name followed by the count and its suffix when a count
			// is present; hotel searches show showText instead.
			if (selLoctionInfo.isCity()) {
				titelText += selLoctionInfo.cityName;
				if (selLoctionInfo.count != null) {
					titelText += selLoctionInfo.count
							+ getResources().getString(R.string.book_count);
				}
			} else {
				titelText = selLoctionInfo.showText;
			}

			title.setText(titelText);

		} catch (Exception e) {
			
		}
		// Runs even when building the titles failed, since the catch above swallows any error.
		initMap();
	}
	
	/**
	 * Creates the location proxy only once; called from both onCreate and onResume, while onPause
	 * removes the updates it registers.
	 */
	void initMap(){
		if(mAMapLocationManager==null){
			mAMapLocationManager = LocationManagerProxy
					.getInstance(BookHotelListViewActivity.this);
		}
		AMapLocation aMapLocation = mAMapLocationManager
				.getLastKnownLocation("lbs");
		// A cached fix is used only when latitude and longitude are both positive; it seeds
		// myLat/myLng and goes through the same update path as a live fix.
		if (aMapLocation != null && aMapLocation.getLatitude() > 0
				&& aMapLocation.getLongitude() > 0) {
			myLng = aMapLocation.getLongitude();
			myLat = aMapLocation.getLatitude();
			onLocationChanged(aMapLocation);
		}
		// Asks the "lbs" provider for updates at most every 5000 ms or 10 m of movement, delivered
		// to onLocationChanged(AMapLocation).
		mAMapLocationManager.requestLocationUpdates(
				"lbs", 5000, 10, this);
	}

	@Override
	protected void firstLoadListData() {
		progressBar.setVisibility(View.VISIBLE);
		RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(
				RequestCode.Request_Code_BookHotelListInfo, RequestCode.LanguageType);
		try {
			// Exactly one of cityId and hotelId carries a value; the other is sent as an empty
			// string.
			if (selLoctionInfo.isCity()) {
				requestBaseInfo.addBodyParameter(
						"cityId",
						selLoctionInfo.getCityName());
				requestBaseInfo.addBodyParameter(
						"hotelId", "");
			} else {
				requestBaseInfo.addBodyParameter(
						"cityId", "");
				requestBaseInfo.addBodyParameter(
						"hotelId",
						selLoctionInfo.getHotelId());
			}
			// dates are sent as unix timestamps in seconds
			requestBaseInfo.addBodyParameter(
					"checkinDate", ""
							+ String.valueOf(
									CommonApplication.selDates.get(0)
											.getTimeInMillis()).substring(0, 10));
			// A 13-digit millisecond value keeps only its first ten digits, dropping the last
			// three, which gives whole seconds.
			requestBaseInfo.addBodyParameter(
					"checkoutDate", ""
							+ String.valueOf(
									CommonApplication.selDates.get(1)
											.getTimeInMillis()).substring(0, 10));
			localHttpUtils.send(HttpRequest.HttpMethod.POST, "http://www.hostel-app.example/app/api.php",
					requestBaseInfo, new FrameworkAjaxCallback(yhaHttpHandler));
		} catch (Exception e) {
			LogOutputUtils.e(
					TAG + ".firstLoadListData()",
					e.toString());
		}

	}

	@Override
	public void pareJsonAndUpdateView(String jsonString) {
		super.pareJsonAndUpdateView(jsonString);
		// Results are appended to bookHotelListItemInfoList, not replacing it; a null result or
		// missing hotel list shows the unknown-error toast instead.
		bookRoomListInfo = BookHotelListInfo.paseTab1Info(jsonString);
		if (bookRoomListInfo != null
				&& bookRoomListInfo.getRESPONSE_RESULT().getHotelList() != null) {
			for (int i = 0; i < bookRoomListInfo.getRESPONSE_RESULT()
					.getHotelList().size(); i++) {
				BookHotelListInfo.BookHotelList.BookHotelListItemInfo itemInfo = bookRoomListInfo
						.getRESPONSE_RESULT().getHotelList().get(i);
				// Distance is filled only once a positive position is known; an empty result from
				// getDistance leaves the item's distance as it was.
				if (myLat > 0 && myLng > 0) {
					String distances = getDistance(new LatLng(myLat, myLng),
							new LatLng(Double.parseDouble(itemInfo
									.getHotelLatitudeForAndroid()), Double
									.parseDouble(itemInfo
											.getHotelLongitudeForAndroid())));
					if (!TextUtils.isEmpty(distances)) {
						itemInfo.setDistance(distances);
					}
				}
				bookHotelListItemInfoList.add(itemInfo);
			}
			this.updateListView();
		} else {
			DialogAndToast.showShortToast(activity,
					activity.getString(R.string.common_error_unknown));
		}
	}

	public void updateListView() {
		inforAdapter.updateList(bookHotelListItemInfoList);
	}

	/**
	 * Keeps the adapter in inforAdapter, which updateListView and the location callback use to
	 * push data.
	 */
	protected BaseAdapter getBaseAdapter() {
		inforAdapter = new BookHotelListAdapter(
				BookHotelListViewActivity.this);
		return inforAdapter;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			this.finish();
		}
	}

	/**
	 * These listener callbacks are left empty; fixes arrive through the AMapLocation overload
	 * below.
	 */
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

	@Override
	public void onLocationChanged(AMapLocation location) {
		try {
			myLat = location.getLatitude();
			myLng = location.getLongitude();
			// Before loading finishes only the coordinates are stored; pareJsonAndUpdateView
			// applies them when results arrive.
			if (isLoadFinish) {
				for (BookHotelListInfo.BookHotelList.BookHotelListItemInfo info : bookHotelListItemInfoList) {
					String distances = getDistance(new LatLng(myLat, myLng),
							new LatLng(
									Double.parseDouble(info
											.getHotelLatitudeForAndroid()),
									Double.parseDouble(info
											.getHotelLongitudeForAndroid())));
					if (!TextUtils.isEmpty(distances)) {
						info.setDistance(distances);
					}
				}
				// Because the adapter holds copies, updateList must be called again for the new
				// distances to show; it is posted 300 ms later on the list view.
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						inforAdapter.updateList(bookHotelListItemInfoList);
					}
				}, 300);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogOutputUtils.e(TAG + ".locationHandler", e.toString());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops location updates while the screen is hidden; onResume registers them again through
		// initMap.
		mAMapLocationManager.removeUpdates(BookHotelListViewActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initMap();
	}
}
