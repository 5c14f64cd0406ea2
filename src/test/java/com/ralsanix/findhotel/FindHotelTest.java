/*
 * Robolectric tests that drive the find-hotel screens the way a user would, always entering from
 * the main screen's grid. They cover searching hotels by name or pinyin and reopening them from
 * the history, picking a city from an indexed list, shaking the phone to list hotels near a
 * simulated location fix, and scanning a QR code drawn into a temporary image. BeijingGeocoder
 * replaces the address service for the whole class, so the city a fix falls in depends on its
 * latitude alone. The static steps at the end chain those screens and read list rows through the
 * adapter, and HotelMapTest reuses openFindHotel and type.
 */
package com.ralsanix.findhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalvebex.apps.R;
import com.laundrylocker.barcodescanner.CaptureActivity;
import com.ralsanix.AppRun;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.apps.childtab.bookHotel.BaseBookHotelListViewActivity;
import com.ralsanix.apps.childtab.findHotel.FindHotelActivity;
import com.ralsanix.apps.childtab.findHotel.FindHotelByCityActivity;
import com.ralsanix.apps.childtab.findHotel.FindHotelByHotelActivity;
import com.ralsanix.apps.childtab.findHotel.FindHotelListCityActivity;
import com.ralsanix.apps.childtab.findHotel.FindHotelListShakeActivity;
import com.ralsanix.apps.childtab.findHotel.FindHotelScanActivity;
import com.ralsanix.apps.childtab.findHotel.FindHotelScanWebActivity;
import com.ralsanix.apps.childtab.usercenter.UserCenterMyFavListActivity;
import com.ralsanix.common.utils.LocalGpsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/** Find hotel: by name and its history, by city and its index letters, shake for nearby hotels, scan a code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FindHotelTest.BeijingGeocoder.class)
public class FindHotelTest extends AppRun {

	/** The address service: every place lies in 北京市, but the address of one at latitude 0 names no city. */
	@Implements(Geocoder.class)
	public static class BeijingGeocoder {
		/**
		 * Reports an address service as present, so app code that checks Geocoder.isPresent()
		 * before looking up an address goes on to getFromLocation.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		/**
		 * Ignores the longitude and the requested maximum and always answers with exactly one
		 * Chinese-locale address, so the app never gets an empty result.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.CHINA);
			// Exact comparison with zero: a Location whose latitude was never set has latitude
			// 0.0, which is how the no-city shake test reaches this branch and gets an address
			// lacking both fields.
			if (lat == 0)
				return Collections.singletonList(a);
			// Admin area and locality get the same city, so whichever of the two the app reads,
			// every other fix resolves to 北京市.
			a.setAdminArea("北京市");
			a.setLocality("北京市");
			return Collections.singletonList(a);
		}
	}

	@Test
	public void byNameOpensTheHotelAndTheHistoryKeepsIt() {
		FindHotelActivity find = openFindHotel();
		// The title bar's right button leads to the by-name search, as the screen expected next
		// shows.
		find.findViewById(R.id.common_right_layouts).performClick();
		FindHotelByHotelActivity byName = follow(find, FindHotelByHotelActivity.class);
		ListView list = type(byName, "西湖");
		// Row 0 is always the title row from hotels(), so the hotels start at position 1; one hit
		// gives two rows.
		assertEquals(Arrays.asList(hotels(byName), "杭州西湖青年旅舍"), rows(list, R.id.city_text));
		// getView builds a fresh row and the click goes to the listener on that row, not through
		// the ListView's item click; position 1 is the first hotel.
		list.getAdapter().getView(1, null, list).performClick();
		assertHotels(follow(byName, FindHotelListCityActivity.class), "杭州西湖青年旅舍");

		// the choice is kept: the next visit lists it under history, and a click opens it again
		FindHotelActivity again = openFindHotel();
		LinearLayout history = again.findViewById(R.id.find_hotel_history_layout);
		// The history rows appear only after the screen loads them, so the test waits instead of
		// reading the layout at once.
		waitFor(() -> history.getChildCount() > 0);
		TextView first = history.getChildAt(0).findViewById(R.id.find_hotel_history_item_title);
		assertEquals("杭州西湖青年旅舍", first.getText().toString());
		history.getChildAt(0).performClick();
		assertHotels(follow(again, FindHotelListCityActivity.class), "杭州西湖青年旅舍");
	}

	@Test
	public void favouritesOpenOnceTheLoginIsChecked() {
		// Logged in beforehand, so the favourites button can lead to the list instead of the login
		// screen.
		login("zhangsan", "123456");
		FindHotelActivity find = openFindHotel();
		find.findViewById(R.id.find_hotel_facourite).performClick(); // 801 renews the login first
		assertEquals(UserCenterMyFavListActivity.class.getName(), waitForIntent(find).getComponent().getClassName());
	}

	@Test
	public void byNameMatchesNameOrPinyin() {
		FindHotelActivity find = openFindHotel();
		find.findViewById(R.id.common_right_layouts).performClick();
		FindHotelByHotelActivity byName = follow(find, FindHotelByHotelActivity.class);
		// the typed text is lowered; "beijing" is in the pinyin of the 北京 hotels and of 广州北京路
		assertEquals(Arrays.asList(hotels(byName), "北京东四胡同青年旅舍", "北京后海青年旅舍", "北京前门青年旅舍", "广州北京路青年旅舍"),
				rows(type(byName, "BEIJING"), R.id.city_text));
		assertEquals(Arrays.asList(hotels(byName), "广州北京路青年旅舍"), rows(type(byName, "北京路"), R.id.city_text));
		// With no hit even the title row is left out, so the result is an empty list rather than a
		// lone title.
		assertEquals(Collections.emptyList(), rows(type(byName, "xyz"), R.id.city_text));
		// the name is compared lowered too
		assertEquals(Arrays.asList(hotels(byName), "上海静安YHA国际青年旅舍"), rows(type(byName, "yha"), R.id.city_text));
	}

	@Test
	public void byCityOpensTheCitysHotels() {
		FindHotelByCityActivity byCity = openByCity();
		ListView list = byCity.findViewById(R.id.hotel_city_search_ListView);
		// lastIndexOf takes the entry under the city's letter when the city also sits among the
		// hot cities; with the rows asserted in the index test, 杭州 is at position 10.
		int hangzhou = rows(list, R.id.city_text).lastIndexOf("杭州");
		list.getAdapter().getView(hangzhou, null, list).performClick();
		FindHotelListCityActivity hotels = follow(byCity, FindHotelListCityActivity.class);
		assertEquals("杭州", ((TextView) hotels.findViewById(R.id.common_center_title_text)).getText().toString());
		assertHotels(hotels, "杭州西湖青年旅舍", "杭州河坊街青年旅舍");
	}

	@Test
	public void byCitySearchResultsStayWhenTheBoxIsTouchedAgain() {
		FindHotelByCityActivity byCity = openByCity();
		EditText key = byCity.findViewById(R.id.hotel_city_search_edit);
		ListView list = byCity.findViewById(R.id.hotel_city_search_ListView);
		long now = SystemClock.uptimeMillis();
		// A touch on the box before any text is typed; the arguments are down time, event time,
		// action, x 1, y 1 and no meta state.
		key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		key.setText("hang");
		View progress = byCity.findViewById(R.id.loading_progress);
		waitFor(() -> progress.getVisibility() == View.GONE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the list shows 300 ms later
		assertEquals(View.VISIBLE, list.getVisibility());
		key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 1, 0)); // moves the caret
		// The second touch must leave the results showing instead of bringing back the full city
		// list.
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void indexLettersStartWithHotCitiesAndScrollToTheirSection() {
		FindHotelByCityActivity byCity = openByCity();
		ListView list = byCity.findViewById(R.id.hotel_city_search_ListView);
		// The hot-cities heading and its cities come first, then each letter header followed by
		// its cities, so 北京, 上海 and 广州 appear twice.
		assertEquals(Arrays.asList("热门城市", "北京", "上海", "广州", "深圳", "B", "北京", "G", "广州", "H", "杭州", "S", "上海"),
				rows(list, R.id.city_text));
		LinearLayout letters = ((com.ralsanix.common.ui.IndexListViewCompoment.IndexListViewFrameLayout) byCity
				.findViewById(R.id.city_list_framelayout)).alphabetLayout;
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < letters.getChildCount(); i++)
			shown.add(((TextView) letters.getChildAt(i)).getText().toString());
		// The strip starts with the first character of the hot-cities heading and then holds only
		// the letters that have cities.
		assertEquals(Arrays.asList("热", "B", "G", "H", "S"), shown);

		// a short screen, so the list scrolls; touching "G" brings its section to the top
		View root = byCity.getWindow().getDecorView();
		// Measuring and laying out gives the views real bounds; before this, the letter's top and
		// left are zero.
		layout(root);
		View g = letters.getChildAt(2);
		long now = SystemClock.uptimeMillis();
		// The touch lands just inside the left edge of G, halfway down its height.
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, g.getLeft() + 1,
				(g.getTop() + g.getBottom()) / 2f, 0));
		layout(root);
		// Position 7 is G's header: counting the rows above, 热门城市 0, 北京 1, 上海 2, 广州 3, 深圳 4, B 5,
		// 北京 6, G 7.
		assertEquals(7, list.getFirstVisiblePosition());
	}

	@Test
	public void shakeListsTheLocatedCitysHotelsWithTheirDistance() throws Exception {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Registers an accelerometer with the sensor manager, so getDefaultSensor below finds one
		// and the shake screen has a sensor to listen to.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		FindHotelActivity find = openFindHotel();
		find.findViewById(R.id.find_hotel_shake).performClick();
		// Built with an ActivityController instead of follow, so the test keeps the controller and
		// can pause and resume the screen later.
		ActivityController<FindHotelListShakeActivity> screen = Robolectric.buildActivity(FindHotelListShakeActivity.class,
				waitForIntent(find)).setup();
		FindHotelListShakeActivity shake = screen.get();
		// Two readings, with x going from 0 to 100, spaced by a real-time sleep so the jump
		// arrives as a separate, later event.
		for (float x : new float[] { 0f, 100f }) {
			Thread.sleep(100);
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
					sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] { x, 0f, 0f }).build());
			waitFor(() -> true);
		}
		// the location device gets a fix near 东四
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9300);
		fix.setLongitude(116.4160);
		fix.setTime(System.currentTimeMillis());
		// simulateLocation hands the fix to the listeners registered on the screen's
		// LocationManager, and the geocoder then places it in 北京市.
		shadowOf((LocationManager) shake.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		waitFor(() -> shake.inforAdapter.getCount() > 0);

		ListView list = shake.listView;
		// Only the three 北京 hotels are listed, because the fix's city is the one the geocoder
		// returned.
		assertEquals(Arrays.asList("北京东四胡同青年旅舍", "北京后海青年旅舍", "北京前门青年旅舍"), rows(list, R.id.book_room_list_item_title));
		// each row shows the hotel's distance from the fix, as the app works it out
		List<String> distances = rows(list, R.id.book_room_list_item_distance);
		for (int i = 0; i < 3; i++) {
			// The static list behind the rows holds the hotels in the same order, with their
			// coordinates as strings.
			double lat = Double.parseDouble(BaseBookHotelListViewActivity.bookHotelListItemInfoList.get(i).getHotelLatitudeForAndroid());
			double lng = Double.parseDouble(BaseBookHotelListViewActivity.bookHotelListItemInfoList.get(i).getHotelLongitudeForAndroid());
			// Each distance is recomputed with the app's own getDistance from the fix to the hotel
			// and must match the row's number within 0.01, so the row text must parse as a double.
			assertEquals(LocalGpsListener.getDistance(39.9300, 116.4160, lat, lng), Double.parseDouble(distances.get(i)), 0.01);
		}
		assertTrue(Double.parseDouble(distances.get(0)) < 200);

		// shaking again waits for a fix of its own, near 前门, also across a pause
		shake.findViewById(R.id.common_right_layouts).performClick();
		// Pausing and resuming between the shake and the fix checks that the location request
		// still receives the fix afterwards.
		screen.pause().resume();
		fix.setLatitude(39.8995);
		fix.setLongitude(116.4020);
		shadowOf((LocationManager) shake.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// The list has been rebuilt from the new fix once the third row, the 前门 hotel, drops below
		// 200.
		waitFor(() -> Double.parseDouble(rows(list, R.id.book_room_list_item_distance).get(2)) < 200);
	}

	@Test
	public void shakeWhereTheAddressNamesNoCityListsNoOtherCitysHotels() {
		FindHotelActivity find = openFindHotel();
		find.findViewById(R.id.find_hotel_shake).performClick();
		FindHotelListShakeActivity shake = follow(find, FindHotelListShakeActivity.class);
		shake.findViewById(R.id.common_right_layouts).performClick();
		// No latitude is set, so it stays 0 and BeijingGeocoder answers with an address naming no
		// city.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) shake.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		waitFor(() -> shake.progressBar.getVisibility() == View.GONE);
		assertEquals(0, shake.inforAdapter.getCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scanOfAWebAddressOpensIt() throws Exception {
		FindHotelScanActivity scan = scan("http://www.hostel-booking.example/hotel/1001");
		FindHotelScanWebActivity web = follow(scan, FindHotelScanWebActivity.class);
		assertEquals("http://www.hostel-booking.example/hotel/1001", web.getIntent().getStringExtra("WebViewUrl"));
		assertEquals(web.getString(R.string.find_hotel_scan_result), ((TextView) web.findViewById(R.id.common_center_title_text)).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scanOfACodeNamingNoHotelSaysSo() throws Exception {
		// Text that is not a web address and matches no hotel.
		FindHotelScanActivity scan = scan("YHA-9999");
		assertEquals(scan.getString(R.string.find_hotel_scan_wrong), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(scan).getNextStartedActivity());
	}

	// ---- shared steps

	public static FindHotelActivity openFindHotel() {
		MainActivity main = start(MainActivity.class, null);
		GridView grid = main.findViewById(R.id.main_grid);
		grid.getAdapter().getView(2, null, grid).performClick();
		return follow(main, FindHotelActivity.class);
	}

	static FindHotelByCityActivity openByCity() {
		FindHotelActivity find = openFindHotel();
		find.findViewById(R.id.find_hotel_city).performClick();
		FindHotelByCityActivity byCity = follow(find, FindHotelByCityActivity.class);
		ListView list = byCity.findViewById(R.id.hotel_city_search_ListView);
		// The city list is filled by a load, so the helper waits for rows before returning.
		waitFor(() -> list.getAdapter().getCount() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the list shows 300 ms later
		return byCity;
	}

	/** The title row over the hotels found. */
	static String hotels(FindHotelByHotelActivity byName) {
		return byName.getString(R.string.book_book_search_index_hotel);
	}

	/** Types into the search box; returns the list once it shows the answer for the text. */
	public static ListView type(FindHotelByHotelActivity byName, String text) {
		EditText key = byName.findViewById(R.id.hotel_city_search_edit);
		ListView list = byName.findViewById(R.id.hotel_city_search_ListView);
		// Setting the text starts the search; once the spinner is gone, the list shows the answer
		// for this text.
		key.setText(text);
		View progress = byName.findViewById(R.id.loading_progress);
		waitFor(() -> progress.getVisibility() == View.GONE);
		return list;
	}

	static void layout(View root) {
		// A fixed 480 by 300 size, short enough that the city list has to scroll.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 300);
	}

	/** The camera sees a QR code holding text. */
	static FindHotelScanActivity scan(String text) throws Exception {
		FindHotelActivity find = openFindHotel();
		find.findViewById(R.id.find_hotel_scan).performClick();
		// The intent the find-hotel screen started is reused, so the scan screen gets whatever
		// extras the app put in it.
		Intent intent = waitForIntent(find);
		assertEquals(FindHotelScanActivity.class.getName(), intent.getComponent().getClassName());
		// The text is encoded as a 200 by 200 QR module matrix and copied pixel by pixel, black
		// where a module is set and white elsewhere.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y++)
				img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
		// Written to a temporary PNG because the scan screen is handed a file path.
		File file = File.createTempFile("code", ".png");
		ImageIO.write(img, "png", file);
		intent.putExtra(CaptureActivity.EXTRA_IMAGE_PATH, file.getPath());
		FindHotelScanActivity scan = start(FindHotelScanActivity.class, intent);
		waitFor(() -> true);
		return scan;
	}

	static void assertHotels(FindHotelListCityActivity hotels, String... names) {
		// Waits for at least one hotel before comparing the titles in order.
		waitFor(() -> hotels.inforAdapter.getCount() > 0);
		assertEquals(Arrays.asList(names), rows(hotels.listView, R.id.book_room_list_item_title));
	}

	/** The text of view id in each row the list's adapter makes. */
	static List<String> rows(ListView list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		return out;
	}
}
