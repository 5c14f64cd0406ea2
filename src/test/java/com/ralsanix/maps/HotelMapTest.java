/*
 * Robolectric tests that open the hotel map from each screen that leads to it: map mode on the
 * find-hotel screen, my location, a hotel's detail page, a booking list and the user centre's
 * path. Each test then checks the AMap markers, the camera target and the info window a marker
 * opens. Markers are compared by position, so every test depends on the order in which the map
 * adds them. locate, aMap and click are shared, and the find-hotel entry steps come from
 * FindHotelTest.
 */
package com.ralsanix.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvebex.apps.R;
import com.ralsanix.AppRun;
import com.ralsanix.app.application.CommonApplication;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.apps.childtab.bookHotel.BookHotelActivity;
import com.ralsanix.apps.childtab.bookHotel.BookHotelDetailActivity;
import com.ralsanix.apps.childtab.bookHotel.BookHotelListViewActivity;
import com.ralsanix.apps.childtab.bookHotel.BookHotelSearchHotelCityActivity;
import com.ralsanix.apps.childtab.findHotel.FindHotelActivity;
import com.ralsanix.apps.childtab.findHotel.FindHotelByHotelActivity;
import com.ralsanix.apps.childtab.findHotel.FindHotelListCityActivity;
import com.ralsanix.apps.childtab.maps.HotelMapsActivity_MapView;
import com.ralsanix.apps.childtab.usercenter.UserCenterActivity;
import com.ralsanix.findhotel.FindHotelTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The hotel map: all hotels, hotels around me, the hotel of the detail page, the hotels of a list, and my path. */
@RunWith(RobolectricTestRunner.class)
public class HotelMapTest extends AppRun {

	@Test
	public void mapModeMarksEveryHotelAndOpensTheOneClicked() {
		FindHotelActivity find = FindHotelTest.openFindHotel();
		find.findViewById(R.id.find_hotel_map).performClick();
		HotelMapsActivity_MapView map = follow(find, HotelMapsActivity_MapView.class);
		AMap aMap = aMap(map);
		List<JsonObject> hotels = new ArrayList<>();
		// The expected hotels are the server's own hotel data, in its order.
		for (JsonElement h : server.data("hotels").getAsJsonArray("hotels"))
			hotels.add(h.getAsJsonObject());
		waitFor(() -> aMap.getMarkers().size() > 0);

		// one marker per hotel, at its position
		assertEquals(hotels.size(), aMap.getMarkers().size());
		// Markers are matched to hotels by index, so they must be added in the data's order; the
		// 1e-9 tolerance makes the comparison effectively exact.
		for (int i = 0; i < hotels.size(); i++) {
			LatLng at = aMap.getMarkers().get(i).getPosition();
			assertEquals(hotels.get(i).get("latitude").getAsDouble(), at.latitude, 1e-9);
			assertEquals(hotels.get(i).get("longitude").getAsDouble(), at.longitude, 1e-9);
		}

		// a click on 杭州西湖's marker opens its window, and the window opens that hotel
		Marker xihu = aMap.getMarkers().get(6);
		View window = click(map, xihu);
		assertEquals("杭州西湖青年旅舍", text(window, R.id.maps_windows_address));
		window.performClick();
		assertEquals(BookHotelDetailActivity.class.getName(), waitForIntent(map).getComponent().getClassName());
		// Opening a hotel goes through the static selBookHotelListItemInfo, which now holds the
		// clicked hotel's id.
		assertEquals("3001", CommonApplication.selBookHotelListItemInfo.getHotelId());
	}

	@Test
	@Config(shadows = FindHotelTest.BeijingGeocoder.class)
	public void myLocationShowsTheHotelsOfMyCityAroundMe() {
		AMap aMap = aMap(locate());
		waitFor(() -> aMap.getMarkers().size() > 0);

		List<String> titles = new ArrayList<>();
		for (Marker m : aMap.getMarkers())
			titles.add(m.getTitle().split(",")[0]);
		assertEquals(List.of("北京东四胡同青年旅舍", "北京后海青年旅舍", "北京前门青年旅舍"), titles);
		// The camera is centred on the fix itself, not on a hotel.
		assertEquals(39.9300, aMap.getCameraPosition().target.latitude, 1e-9);
		assertEquals(116.4160, aMap.getCameraPosition().target.longitude, 1e-9);
	}

	@Test
	public void myLocationWithNoAddressKnownStillLoads() {
		AMap aMap = aMap(locate()); // Robolectric's address service knows no address
		// Even with no city known, the screen must still get markers onto the map.
		waitFor(() -> aMap.getMarkers().size() > 0);
	}

	@Test
	public void detailMapShowsTheHotelAndItsWindowLeadsBack() {
		FindHotelActivity find = FindHotelTest.openFindHotel();
		find.findViewById(R.id.common_right_layouts).performClick();
		FindHotelByHotelActivity byName = follow(find, FindHotelByHotelActivity.class);
		ListView names = FindHotelTest.type(byName, "外滩");
		// Row 0 is the title row, so position 1 is the first hotel found.
		names.getAdapter().getView(1, null, names).performClick();
		FindHotelListCityActivity list = follow(byName, FindHotelListCityActivity.class);
		waitFor(() -> list.inforAdapter.getCount() > 0);
		// Position getHeaderViewsCount is the first hotel row after any header views.
		list.listView.performItemClick(null, list.listView.getHeaderViewsCount(), 0);
		BookHotelDetailActivity detail = follow(list, BookHotelDetailActivity.class);
		detail.findViewById(R.id.book_detail_address_layout).performClick();
		HotelMapsActivity_MapView map = follow(detail, HotelMapsActivity_MapView.class);
		AMap aMap = aMap(map);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the camera moves 300 ms later

		// Only the detail page's hotel is marked, and the camera moves onto its coordinates.
		assertEquals(1, aMap.getMarkers().size());
		assertEquals(31.2380, aMap.getCameraPosition().target.latitude, 1e-9);
		assertEquals(121.4850, aMap.getCameraPosition().target.longitude, 1e-9);
		View window = click(map, aMap.getMarkers().get(0));
		assertEquals("上海外滩青年旅舍", text(window, R.id.maps_windows_address));
		window.performClick();
		// From the detail map, the window leads back to the detail page by finishing the map.
		assertTrue(map.isFinishing());
	}

	@Test
	public void listMapMarksTheListedHotelsAndGoesBackToTheList() {
		MainActivity main = start(MainActivity.class, null);
		GridView grid = main.findViewById(R.id.main_grid);
		// Grid position 1 opens hotel booking.
		grid.getAdapter().getView(1, null, grid).performClick();
		BookHotelActivity book = follow(main, BookHotelActivity.class);
		book.findViewById(R.id.book_sel_city_layout).performClick();
		BookHotelSearchHotelCityActivity city = follow(book, BookHotelSearchHotelCityActivity.class);
		((EditText) city.findViewById(R.id.hotel_city_search_edit)).setText("hangzhou");
		ListView found = city.findViewById(R.id.hotel_city_search_ListView);
		// More than one row is needed because row 0 is not a city; position 1 is the first match.
		waitFor(() -> found.getAdapter().getCount() > 1);
		found.getAdapter().getView(1, null, found).performClick();
		// Picking a city closes the city screen and returns to the booking screen.
		waitFor(city::isFinishing);
		book.findViewById(R.id.book_book_layout).performClick();
		BookHotelListViewActivity list = follow(book, BookHotelListViewActivity.class);
		waitFor(() -> list.inforAdapter.getCount() > 0);
		list.findViewById(R.id.common_right_layouts).performClick();
		HotelMapsActivity_MapView map = follow(list, HotelMapsActivity_MapView.class);
		AMap aMap = aMap(map);

		List<String> titles = new ArrayList<>();
		for (Marker m : aMap.getMarkers())
			titles.add(m.getTitle().split(",")[0]);
		// Only the listed 杭州 hotels are marked, in list order.
		assertEquals(List.of("杭州西湖青年旅舍", "杭州河坊街青年旅舍"), titles);
		map.findViewById(R.id.common_right_layouts).performClick();
		// The right title button goes back to the list by finishing the map.
		assertTrue(map.isFinishing());
	}

	@Test
	public void myPathMarksTheHotelsIStayedAt() {
		UserInfo.User user = login("zhangsan", "123456");
		long checkin = 1767225600L; // 2026-01-01 08:00 in China
		List<Map<String, Object>> bookings = server.list("bookings");
		// A booking for the logged-in user at hotel 2002, checking out 86400 seconds (one day)
		// after checking in; it is wrapped in a HashMap because Map.of gives an immutable map.
		bookings.add(new java.util.HashMap<>(Map.of("dealNumber", "test-path", "dealStatus", "3", "userId", user.getUserId(),
				"hotelId", "2002", "roomId", "", "checkinDate", checkin, "checkoutDate", checkin + 86400, "rooms", 0)));

		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.main_user_center).performClick();
		UserCenterActivity centre = follow(main, UserCenterActivity.class);
		centre.findViewById(R.id.user_center_my_path).performClick();
		HotelMapsActivity_MapView map = follow(centre, HotelMapsActivity_MapView.class);
		AMap aMap = aMap(map);
		waitFor(() -> aMap.getMarkers().size() > 0);

		assertEquals(1, aMap.getMarkers().size());
		// Check-in seconds times 1000 give milliseconds, formatted in the JVM's default time zone
		// as the window should show them.
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(checkin * 1000));
		View window = click(map, aMap.getMarkers().get(0));
		assertEquals("广州天河青年旅舍", text(window, R.id.maps_windows_address));
		assertEquals(date, text(window, R.id.maps_windows_date));
		window.performClick();
		assertEquals(BookHotelDetailActivity.class.getName(), waitForIntent(map).getComponent().getClassName());
		// As in map mode, the window opens that hotel's detail page.
		assertEquals("2002", CommonApplication.selBookHotelListItemInfo.getHotelId());
	}

	// ---- shared steps

	/** The my-location map, once the location device has a fix near 东四. */
	static HotelMapsActivity_MapView locate() {
		FindHotelActivity find = FindHotelTest.openFindHotel();
		find.findViewById(R.id.find_hotel_my_location).performClick();
		HotelMapsActivity_MapView map = follow(find, HotelMapsActivity_MapView.class);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9300);
		fix.setLongitude(116.4160);
		fix.setTime(System.currentTimeMillis());
		// The fix is sent right after the map opens; the callers wait for markers themselves.
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		return map;
	}

	static AMap aMap(HotelMapsActivity_MapView map) {
		return ((MapView) map.findViewById(R.id.map)).getMap();
	}

	/** Taps the marker; returns the info window that opens over the map. */
	static View click(HotelMapsActivity_MapView map, Marker marker) {
		MapView view = map.findViewById(R.id.map);
		aMap(map).clickMarker(marker);
		// The info window is taken as the MapView's last child, so this relies on it being added
		// after all other children.
		return view.getChildAt(view.getChildCount() - 1);
	}
}
