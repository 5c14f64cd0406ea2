/*
 * Shows hotels as markers on an AMap map in one of five modes chosen by the MapsType extra: a
 * shared booking list, one hotel's detail, the whole search set, a search near the user's city, or
 * the user's own stay history. onCreate fills bookHotelListItemInfoList in one of two ways:
 * directly from shared state, or, for the search and history modes, through loadData, whose
 * handler refills the list and calls setupData to add markers and move the camera. Location fixes
 * come in through the LocationSource and AMapLocationListener pair; they move the blue dot, store
 * myLocation and, in nearby search, resolve the city and start the first load. Marker titles hold
 * "name,price" or "name,check-in time", and the info window adapters and the info window click
 * handler all depend on that format.
 */
package com.ralsanix.apps.childtab.maps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralsanix.app.Utils.YhaHttpHandler;
import com.ralsanix.app.application.CommonApplication;
import com.ralsanix.app.commonsetting.AppsEnv;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.bookHotel.BookHotelListInfo;
import com.ralsanix.app.model.bookHotel.BookHotelListInfo.BookHotelList.BookHotelListItemInfo;
import com.ralsanix.app.model.bookHotel.LocationInfo;
import com.ralsanix.apps.childtab.bookHotel.BaseBookHotelListViewActivity;
import com.ralsanix.apps.childtab.bookHotel.BookHotelDetailActivity;
import com.ralsanix.apps.childtab.findHotel.FindHotelScanWebActivity;
import com.ralsanix.common.activity.BaseActivity;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 酒店地图页
 */
public class HotelMapsActivity_MapView extends BaseActivity implements LocationSource, AMapLocationListener,
		AMap.OnMarkerClickListener {
	/**
	 * Same object as this, used for toasts and string lookups inside the anonymous handlers.
	 */
	protected Activity					activity;
	@ViewInject(R.id.common_center_title_text)
	TextView							title;

	@ViewInject(R.id.common_right_layouts)
	LinearLayout						rightLayout;

	@ViewInject(R.id.common_right_title_texts)
	TextView							rightText;

	@ViewInject(R.id.loading_progress)
	ProgressBar							progressBar;

	private MapView						mapView;
	private AMap						aMap;

	/**
	 * Set by activate and cleared by deactivate; while it is null, onLocationChanged ignores every
	 * fix, including the last known one that initGpsOrNetwork passes in before the map activates
	 * this source.
	 */
	private OnLocationChangedListener	mListener;
	/**
	 * Created lazily by initGpsOrNetwork, then destroyed and nulled in deactivate, so a later
	 * activate builds a new one.
	 */
	private LocationManagerProxy		mAMapLocationManager;

	private static int					retryDelayMillis	= 1000;

	@OnClick(R.id.common_left_layout)
	public void backClick(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {

		// Returns RESULT_OK with the launching intent unchanged, both for the back key and for the
		// title bar's left button.
		setResult(Activity.RESULT_OK, getIntent());
		super.onBackPressed();
	}

	@OnClick(R.id.common_right_layouts)
	public void rightClick(View view) {
		// mapType is never null here: it starts as an empty string and is only replaced by a
		// non-null extra.
		if (mapType.equals("MapsTypeBookHotelList")) {
			// In list mode the right button only closes the map.
			finish();
		} else if (mapType.equals("MapsTypeHotelDetail")) {
			/**酒店位置路线规划*/
			if (null != myLocation && null != hotelLocation) {

				// Used as the destination label only when the list is empty; in detail mode the
				// list holds the selected hotel, so its address is normally used.
				String toAddress = "旅舍位置";
				if (bookHotelListItemInfoList != null && bookHotelListItemInfoList.size() > 0) {
					toAddress = bookHotelListItemInfoList.get(0).getHotelAddress();
				}
				Intent intent = new Intent(HotelMapsActivity_MapView.this, FindHotelScanWebActivity.class);
				intent.putExtra("WebViewTitle", getString(R.string.book_room_maps_right_text_route));
				// Route page query: from is the current fix and to is the first hotel with
				// coordinates (set in setupData), each written as latitude,longitude followed by a
				// label in parentheses.
				intent.putExtra("WebViewUrl", "http://mo.amap.com/?" + "from=" + myLocation.getLatitude() + ","
						+ myLocation.getLongitude() + "(我的位置)" + "&to=" + hotelLocation.latitude + ","
						+ hotelLocation.longitude + "(" + toAddress + ")" + "&type=0&opt=1&dev=1");
				startActivity(intent);
			} else {
				// Shown when no fix has arrived yet or when setupData found no hotel coordinates.
				DialogAndToast.showLongToast(HotelMapsActivity_MapView.this,
						getResources().getString(R.string.book_room_maps_nolocation_tips));
			}

		}
	}

	/**
	 * Running count of items visited by setupData, used only in log messages; nothing resets it,
	 * so after a reload it keeps counting on from the previous total.
	 */
	int								i					= 0;

	/**
	 * Hotels currently shown. In list mode this becomes the same list object held by
	 * BaseBookHotelListViewActivity; in the other modes it is refilled here by the HTTP handler.
	 */
	List<BookHotelListItemInfo>		bookHotelListItemInfoList	= new ArrayList<BookHotelListInfo.BookHotelList.BookHotelListItemInfo>();

	/**
	 * Camera zoom used by setupData: 9 by default (detail mode), 6 for list mode, 3 for whole
	 * search and history, 10 for nearby search.
	 */
	int								zoom				= 9;
	String							mapType				= "";

	private Location				myLocation;
	private LatLng					hotelLocation;

	/**
	 * False only while a loadData request is outstanding; it blocks overlapping requests and stops
	 * the map-loaded listener from hiding the spinner early.
	 */
	boolean							isLoadFinish		= true;
	/**
	 * City from the latest fix, possibly replaced by a matching name from the stored city list;
	 * sent as the city parameter of the nearby search.
	 */
	String							gpsCity				= "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hotel_maps_activity_mapview);
		ViewUtils.inject(this);
		activity = this;
		// The launching intent must carry extras, since getString is called on the bundle without
		// a null check.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle.getString("MapsType") != null) {
			bookHotelListItemInfoList.clear();
			mapType = bundle.getString("MapsType");
			if (mapType.equals("MapsTypeBookHotelList")) {
				zoom = 6;
				// List mode reads the shared static list, so its markers show whatever that screen
				// last loaded.
				bookHotelListItemInfoList = BaseBookHotelListViewActivity.bookHotelListItemInfoList;
				rightText.setText(getResources().getString(R.string.book_room_maps_right_text_list));
				rightText.setVisibility(View.VISIBLE);
				rightLayout.setVisibility(View.VISIBLE);
			} else if (mapType.equals("MapsTypeHotelDetail")) {
				// Detail mode shows only the hotel that the opening screen stored in
				// CommonApplication.
				bookHotelListItemInfoList.add(CommonApplication.selBookHotelListItemInfo);
				rightText.setText(getResources().getString(R.string.book_room_maps_right_text_route));
				rightText.setVisibility(View.VISIBLE);
				rightLayout.setVisibility(View.VISIBLE);
			} else if (mapType.equals("MapsTypeFindHotelWhole") || mapType.equals("MapsTypeMyPath")) {
				zoom = 3;
				// Whole search and history load at once, because neither needs a location.
				loadData();
			} else if (mapType.equals("MapsTypeFindHotelLocation")) {

				// Nearby search waits for a location fix; onLocationChanged then resolves the city
				// and calls loadData.
				zoom = 10;
				progressBar.setVisibility(View.VISIBLE);

			}

		}
		if (mapType.equals("MapsTypeMyPath")) {
			title.setText(getResources().getString(R.string.user_center_my_path));
		} else {
			title.setText(getResources().getString(R.string.book_room_maps_title));
		}
		rightText.setTextColor(getResources().getColor(R.color.textgreen));

		mapView = (MapView) this.findViewById(R.id.map);
		// Must run before initMap, which gets aMap from this view.
		mapView.onCreate(savedInstanceState);// 此方法必须重写

		initMap();

		// List and detail modes already have their data, so their markers appear now; in the
		// loading modes the list is still empty, so this call does nothing and the HTTP handler
		// calls setupData again once data arrives.
		setupData();
	}

	private void setUpMap() {

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		myLocationStyle.strokeWidth(5.0f);// 设置圆形的边框粗细

		aMap.setMyLocationStyle(myLocationStyle);

		aMap.setMyLocationRotateAngle(180);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		// Enabling the layer makes the map call activate on this LocationSource, which hands over
		// the listener used for the blue dot.
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

		aMap.setOnMarkerClickListener(this);

		// History markers use the gray window (name and date); all other modes use the orange one
		// (name and price).
		if (mapType.equals("MapsTypeMyPath")) {
			aMap.setInfoWindowAdapter(new YhaMapsWindowGray_MapView(HotelMapsActivity_MapView.this));
		} else {
			aMap.setInfoWindowAdapter(new YhaMapsWindowOrange_MapView(HotelMapsActivity_MapView.this));
		}

		aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				try {

					// Detail mode has a single hotel, so clicking its window just closes the map.
					if (!mapType.equals("MapsTypeHotelDetail")) {
						// The clicked marker is matched back to its item by rebuilding the title
						// exactly as setupData built it; the first match becomes the selected
						// hotel and its detail page opens.
						for (BookHotelListItemInfo info : bookHotelListItemInfoList) {
							String latlng = marker.getTitle();
							if (mapType.equals("MapsTypeMyPath")) {
								// Must format the same way setupData does: check-in is in seconds,
								// so 60 becomes 60000 ms, formatted in the default time zone.
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								long date = Long.parseLong(info.getMyCheckIndate()) * 1000;

								Date tempDate = new Date(date);
								String value2 = sdf.format(tempDate);

								if (latlng.equals(info.getHotelName() + "," + value2)) {
									Intent intent = new Intent(HotelMapsActivity_MapView.this, BookHotelDetailActivity.class);
									CommonApplication.selBookHotelListItemInfo = info;
									startActivity(intent);
									break;
								}
							} else {
								// In the search modes the second part of the title is the lowest
								// price string.
								if (latlng.equals(info.getHotelName() + "," + info.getLowestPrice())) {
									Intent intent = new Intent(HotelMapsActivity_MapView.this, BookHotelDetailActivity.class);
									CommonApplication.selBookHotelListItemInfo = info;
									startActivity(intent);
									break;
								}
							}
						}
					} else {
						finish();
					}
				} catch (Exception e) {
					// Parse failures, such as a non-numeric check-in value, end here and are only
					// logged.
					LogOutputUtils.e(TAG + "setOnInfoWindowClickListener()  index:" + i, e.toString());
				}
			}
		});

	}

	void initGpsOrNetwork() {
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// Network positioning only, with GPS off.
			mAMapLocationManager.setGpsEnable(false);
			AMapLocation aMapLocation = mAMapLocationManager.getLastKnownLocation("lbs");
			// A cached fix is used only if both coordinates are strictly positive.
			if (aMapLocation != null && aMapLocation.getLatitude() > 0 && aMapLocation.getLongitude() > 0) {
				onLocationChanged(aMapLocation);
			}

			// Asks for updates with a 5000 ms interval and a 10 m distance threshold, delivered to
			// onLocationChanged(AMapLocation).
			mAMapLocationManager.requestLocationUpdates("lbs", 5000, 10, this);
		}
	}

	void initMap() {
		// Runs before the map is set up, so the manager already exists when the map calls
		// activate, and that call does not create a second one.
		initGpsOrNetwork();
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		progressBar.setVisibility(View.VISIBLE);
		aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

			@Override
			public void onMapLoaded() {
				// The spinner is hidden on map load only when no request is pending; otherwise the
				// HTTP handler hides it.
				if (isLoadFinish)
					progressBar.setVisibility(View.GONE);
			}
		});
		setUpMap();
	}

	/**
	 * Adds one marker for each hotel that has both coordinate strings, skipping the rest, then
	 * moves the camera.
	 */
	void setupData() {
		try {
			if (bookHotelListItemInfoList != null && bookHotelListItemInfoList.size() > 0) {
				BookHotelListItemInfo firstLocationInfo = null;
				double lat = 0, lng = 0;
				String title = "";
				for (BookHotelListItemInfo info : bookHotelListItemInfoList) {
					i++;
					if (!TextUtils.isEmpty(info.getHotelLatitudeForAndroid())
							&& !TextUtils.isEmpty(info.getHotelLongitudeForAndroid())) {

						// The first hotel with coordinates becomes hotelLocation, which is both
						// the route destination and the default camera target.
						if (firstLocationInfo == null) {
							firstLocationInfo = info;
						}
						lat = Double.parseDouble(info.getHotelLatitudeForAndroid());
						lng = Double.parseDouble(info.getHotelLongitudeForAndroid());
						LatLng point1 = new LatLng(lat, lng);
						String value1 = "", value2 = "";
						if (!TextUtils.isEmpty(info.getHotelName())) {
							value1 = info.getHotelName();
						}
						// Second part of the title: the lowest price when present, else the
						// check-in time formatted from seconds, else empty. Example: a hotel named
						// A with price 120 gets the title A,120.
						if (!TextUtils.isEmpty(info.getLowestPrice())) {
							value2 = info.getLowestPrice();
						} else if (!TextUtils.isEmpty(info.getMyCheckIndate())) {
							value2 = info.getMyCheckIndate();

							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							long date = Long.parseLong(value2) * 1000;

							Date tempDate = new Date(date);
							value2 = sdf.format(tempDate);

						}
						title = value1 + "," + value2;
						aMap.addMarker(new MarkerOptions().position(point1).title(title));
					}
				}
				// If no item had coordinates, firstLocationInfo is still null here, and the
				// resulting exception is caught below, which shows the unknown-error toast.
				lat = Double.parseDouble(firstLocationInfo.getHotelLatitudeForAndroid());
				lng = Double.parseDouble(firstLocationInfo.getHotelLongitudeForAndroid());
				hotelLocation = new LatLng(lat, lng);
				// Nearby search centers on the user when a fix exists; every other case centers on
				// hotelLocation after a 300 ms delay posted on the map view.
				if (mapType.equals("MapsTypeFindHotelLocation") && myLocation != null) {

					LatLng temp = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(temp, zoom));
				} else
					mapView.postDelayed(new Runnable() {
						public void run() {
							aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(hotelLocation, zoom));
						}
					}, 300);
			}

		} catch (Exception e) {
			// A parse error, such as a non-numeric coordinate, stops marker creation at that item;
			// markers already added stay on the map.
			DialogAndToast.showShortToast(activity, activity.getString(R.string.common_error_unknown));
			LogOutputUtils.e(TAG + "setupData()  index:" + i, e.toString());
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**我的轨迹 / 地图找旅舍 获取数据*/
	void loadData() {
		// Allows only one request at a time; both handler callbacks set the flag back to true.
		if (isLoadFinish) {
			isLoadFinish = false;
			progressBar.setVisibility(View.VISIBLE);
			HttpUtils httpUtils = new HttpUtils();
			if (mapType.equals("MapsTypeMyPath")) {
				RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(
						RequestCode.Request_Code_My_Path, RequestCode.LanguageType);
				try {
					// History needs the signed-in user's id from MainActivity.
					requestBaseInfo.addBodyParameter("userId", MainActivity.yhaUser.getUserId());
					httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.hostel-app.example/app/api.php", requestBaseInfo,
							new FrameworkAjaxCallback(yhaHttpHandler));
				} catch (Exception e) {
					LogOutputUtils.e(TAG + ".loadData()", e.toString());
				}
			} else if (mapType.equals("MapsTypeFindHotelLocation") || mapType.equals("MapsTypeFindHotelWhole")) {
				progressBar.setVisibility(View.VISIBLE);

				RequestBaseInfo requestBaseInfo = RequestBaseInfo.createRequestBaseInfo(
						RequestCode.Request_Code_Search_List, RequestCode.LanguageType);
				try {
					// Nearby search sends the resolved city plus its location flag; whole search
					// sends only its own flag.
					if (mapType.equals("MapsTypeFindHotelLocation")) {

						requestBaseInfo.addBodyParameter("city", gpsCity);
						LogOutputUtils.e(TAG + ".gpsCity()", gpsCity);
						requestBaseInfo.addBodyParameter("allInMap", RequestCode.Request_Param_search_allInMap_Location);
					} else if (mapType.equals("MapsTypeFindHotelWhole")) {

						requestBaseInfo.addBodyParameter("allInMap", RequestCode.Request_Param_search_allInMap_Whole);
					}
					httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.hostel-app.example/app/api.php", requestBaseInfo,
							new FrameworkAjaxCallback(yhaHttpHandler));
				} catch (Exception e) {
					LogOutputUtils.e(TAG + ".loadData()", e.toString());
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();

	}

	/**
	 * Shared by every loadData request; both callbacks clear the pending flag and hide the
	 * spinner.
	 */
	YhaHttpHandler	yhaHttpHandler	= new YhaHttpHandler() {

										@Override
										public void onSuccess(String content) {
											isLoadFinish = true;
											if (progressBar != null)
												progressBar.setVisibility(View.GONE);
											LogOutputUtils.e(TAG + ".search.result()", content);

											// A null result or a missing hotel list counts as an
											// unknown error and leaves the current list and
											// markers unchanged.
											BookHotelListInfo bookRoomListInfo = BookHotelListInfo.paseTab1Info(content);
											if (bookRoomListInfo == null || bookRoomListInfo.getRESPONSE_RESULT().getHotelList() == null) {

												DialogAndToast.showShortToast(activity,
														activity.getString(R.string.common_error_unknown));
											} else {
												// Replaces the list instead of appending to it, then
												// setupData adds markers for the new items.
												bookHotelListItemInfoList.clear();
												for (int i = 0; i < bookRoomListInfo.getRESPONSE_RESULT().getHotelList().size(); i++) {
													BookHotelListItemInfo itemInfo = bookRoomListInfo.getRESPONSE_RESULT().getHotelList()
															.get(i);
													bookHotelListItemInfoList.add(itemInfo);
												}
												setupData();
											}
										}

										@Override
										public void onFailure(String content) {
											isLoadFinish = true;
											progressBar.setVisibility(View.GONE);
											DialogAndToast.showShortToast(activity,
													activity.getString(R.string.common_network_error));
											LogOutputUtils.e(TAG + "yhaHttpHandler()", content);
										}

									};

	/**
	 * The platform Location callback is empty; fixes are handled in the AMapLocation overload
	 * below.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * AMapLocationListener 接口实现
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// Fixes are dropped until the map has activated this source.
		if (mListener != null && location != null) {
			mListener.onLocationChanged(location);// 显示系统小蓝点

			// Keeps the dot rotated to the current camera bearing.
			float bearing = aMap.getCameraPosition().bearing;
			aMap.setMyLocationRotateAngle(bearing);// 设置小蓝点旋转角度
			myLocation = location;

			// Nearby search looks up the city and loads only while the list is empty, so later
			// fixes do not reload once a load has returned hotels, while an empty result lets the
			// next fix try again.
			if (this.mapType.equals("MapsTypeFindHotelLocation")
					&& (this.bookHotelListItemInfoList == null || this.bookHotelListItemInfoList.size() <= 0)) {
				gpsCity = location.getCity();
				LogOutputUtils.e(TAG + "onLocationChanged()", gpsCity);
				LogOutputUtils.e(TAG + "onLocationChanged()", "lat" + location.getLatitude());
				LogOutputUtils.e(TAG + "onLocationChanged()", "lng" + location.getLongitude());

				// City names come from the cached location map, with a file read as the fallback.
				Map<String, Object> locationMap = CommonApplication.getLocationMap();
				if (locationMap == null) {
					locationMap = CommonApplication.getSyncLocationMapFromFile(activity, false);
				}
				if (locationMap != null && CommonApplication.getLocationMap().containsKey(AppsEnv.Hash_type_Index_City_List)) {

					List<LocationInfo> cityList = new ArrayList<LocationInfo>();
					cityList = (List<LocationInfo>) CommonApplication.getLocationMap().get(AppsEnv.Hash_type_City_List);
					if (cityList != null && cityList.size() > 0) {
						for (LocationInfo tempInfo : cityList) {

							// Names match when either contains the other; for example, a fix city
							// of Abc City matches a list entry Abc and gpsCity becomes Abc. With
							// no break, the last matching entry wins.
							if (tempInfo.getCityName() != null
									&& (tempInfo.getCityName().contains(gpsCity) || gpsCity
											.contains(tempInfo.getCityName()))) {

								gpsCity = tempInfo.cityName;

								LogOutputUtils.e(TAG + "onLocationChanged()", gpsCity);
							}
						}
					}

				}
				loadData();
			}
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// The map calls this when its location layer is enabled; a new manager is created only if
		// deactivate has cleared the old one.
		mListener = listener;
		initGpsOrNetwork();
	}

	@Override
	public void deactivate() {
		mListener = null;
		// Stops updates and frees the manager; nulling it lets the next activate start fresh.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		// Returning false leaves the map's default marker click handling in place.
		return false;
	}

	/**
	 * Reverse-geocodes a location with the platform Geocoder and returns the locality of the first
	 * result, or null when the lookup fails or finds nothing.
	 */
	public String getAddressFromLocation(Location location) {
		Address tempAddress = null;
		List<Address> addresses = null;

		try {
			Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
			addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
		} catch (IOException e1) {
			LogOutputUtils.e(TAG, "IO Exception in getFromLocation()");
			e1.printStackTrace();
		} catch (IllegalArgumentException e2) {
			String errorString = "Illegal arguments " + Double.toString(location.getLatitude()) + " , "
					+ Double.toString(location.getLongitude()) + " passed to address service";
			LogOutputUtils.e(TAG, errorString);
			e2.printStackTrace();
		}

		if (addresses != null && addresses.size() > 0) {
			tempAddress = addresses.get(0);
		}

		if (tempAddress == null) {
			return null;
		}
		return tempAddress.getLocality();
	}

}
