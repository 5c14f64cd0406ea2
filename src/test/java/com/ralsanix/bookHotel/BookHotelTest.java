/*
 * Walks the hotel search from the main screen's booking tile through city, dates, hotel list and
 * hotel detail, checking what each screen shows and what the stub server stored. The helpers under
 * the two divider comments are user steps that hand on the screen they reached. bookTile, open and
 * openHotel return ActivityControllers so a test can pause and resume a screen, which is how that
 * screen picks up what a finished child screen chose. Dates come from day at midnight so they
 * match the calendar's day cells, and server is shared by every test, so a test that changes its
 * data puts it back.
 */
package com.ralsanix.bookHotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalvebex.apps.R;
import com.ralsanix.AppRun;
import com.ralsanix.app.application.CommonApplication;
import com.ralsanix.app.model.bookHotel.BookHotelDetailInfo;
import com.ralsanix.app.model.bookHotel.BookHotelListInfo;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.apps.childtab.bookHotel.BookHotelActivity;
import com.ralsanix.apps.childtab.bookHotel.BookHotelCalenderActivity;
import com.ralsanix.apps.childtab.bookHotel.BookHotelDetailActivity;
import com.ralsanix.apps.childtab.bookHotel.BookHotelListViewActivity;
import com.ralsanix.apps.childtab.bookHotel.BookHotelRuleActivity;
import com.ralsanix.apps.childtab.bookHotel.BookHotelSearchHotelCityActivity;
import com.ralsanix.apps.childtab.bookHotel.GalleryActivity;
import com.ralsanix.findhotel.FindHotelTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Map;

import stubserver.StubServer;

/** Book hotel: city, dates, hotel list, hotel detail, favourites, gallery and booking rules. */
@RunWith(RobolectricTestRunner.class)
public class BookHotelTest extends AppRun {

	@Test
	public void searchPassesCityAndDatesToListAndDetail() {
		// Both rooms of 1002 are taken for the last night only, so it is full only when the
		// check-out date reaches the server.
		Calendar in = day(2), out = day(4);
		// Each booking covers only the night from day(3) to day(4), inside the asked stay of
		// day(2) to day(4), so the overlap shows only if the check-out date is sent; the first
		// room books 8 and the second 2.
		for (String room : new String[] { "1002-1", "1002-2" })
			server.list("bookings").add(StubServer.obj("hotelId", "1002", "roomId", room, "checkinDate",
					secs(day(3)), "checkoutDate", secs(out), "rooms", room.endsWith("1") ? 8 : 2));

		ActivityController<BookHotelActivity> book = bookTile();
		chooseCity(book, "beijing", "北京");
		chooseDates(book.get(), R.id.book_date_layout, in, out);
		// Bringing the booking screen back to the front makes it show the dates the calendar
		// chose; day(2) to day(4) is two nights.
		book.pause().resume();
		assertEquals("2", text(book.get(), R.id.book_count));

		BookHotelListViewActivity list = search(book.get());
		// The title is the night count and the night word, then in brackets the check-in label and
		// date, a dash, and the check-out label and date, each date as md writes it.
		assertEquals("2" + list.getString(R.string.book_night) + "(" + list.getString(R.string.book_calendar_in) + md(in) + "-"
				+ list.getString(R.string.book_calendar_out) + md(out) + ")", text(list, R.id.common_center_bottom_title_text));
		// one answer holds all three hotels of 北京: no footer asks for more
		assertEquals(3, list.listView.getCount());
		assertFalse(full(list, 0));
		assertTrue(full(list, 1));
		assertTrue(full(list, 2)); // 1003 has no rooms at all

		// Row 1 is the second hotel, whose name is checked next.
		ActivityController<BookHotelDetailActivity> detail = openHotel(list, 1);
		assertEquals("北京后海青年旅舍", text(detail.get(), R.id.book_detail_hotel_name_text));
		// Over day(2) to day(4) both rooms of this hotel must read as full.
		assertStay(detail.get(), in, out, true);

		// other dates chosen on the detail load its rooms again
		chooseDates(detail.get(), R.id.book_detail_date_layout, day(4), day(5));
		// Resuming the detail makes it take the new dates and load its rooms again.
		detail.pause().resume();
		// day(4) to day(5) begins on the check-out day of the stored bookings, so neither room is
		// taken.
		assertStay(detail.get(), day(4), day(5), false);
	}

	/** The detail shows the stay, and whether both rooms of 1002 are taken for it. */
	private static void assertStay(BookHotelDetailActivity detail, Calendar in, Calendar out, boolean taken) {
		// Whole days between the two midnights, e.g. day(2) to day(4) gives 172800000 ms /
		// 86400000 = 2.
		int nights = (int) ((out.getTimeInMillis() - in.getTimeInMillis()) / 86400000L);
		assertEquals(ymd(in) + " ~ " + ymd(out) + "  (" + nights + detail.getString(R.string.book_night) + ")",
				text(detail, R.id.book_detail_date_text));
		ListView rooms = detail.findViewById(R.id.framework_pulltorefresh_listview);
		String full = detail.getString(R.string.book_detail_statu_2);
		// Rooms reload from the server after a date change, so the test polls until both rows
		// match: each must show the full text exactly when taken is true.
		waitFor(() -> full.equals(roomState(rooms, 0)) == taken && full.equals(roomState(rooms, 1)) == taken);
	}

	/**
	 * Builds row `row` from the adapter and reads its room-count text, which holds the full text
	 * when that room is taken.
	 */
	private static String roomState(ListView rooms, int row) {
		return ((TextView) rooms.getAdapter().getView(row, null, rooms).findViewById(R.id.book_room_detail_list_item_room_count))
				.getText().toString();
	}

	/**
	 * The shadow geocoder turns the simulated fix into a place, so the city label fills without a
	 * real geocoding service.
	 */
	@Config(shadows = FindHotelTest.BeijingGeocoder.class)
	@Test
	public void currentCityComesFromTheLocation() {
		ActivityController<BookHotelActivity> book = bookTile();
		book.get().findViewById(R.id.book_sel_city_layout).performClick();
		BookHotelSearchHotelCityActivity search = follow(book.get(), BookHotelSearchHotelCityActivity.class);
		// The fix goes through the shadow LocationManager as a network fix stamped with the
		// current time; the search screen fills its location label from it.
		LocationManager lm = (LocationManager) search.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.93);
		fix.setLongitude(116.42);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		TextView here = search.findViewById(R.id.hotel_city_history_locatin_text);
		waitFor(() -> here.getText().length() > 0);
		// The label gives the place twice, with two spaces between.
		assertEquals("北京  北京", here.getText().toString());

		// Tapping the location row picks that city and closes the search.
		search.findViewById(R.id.hotel_city_history_layout).performClick();
		assertTrue(search.isFinishing());
		book.pause().resume();
		assertTrue(text(book.get(), R.id.book_sel_green_text).contains("北京"));
	}

	@Test
	public void favouriteIsAddedThenRemoved() {
		// login returns the user whose id the server's favourite rows carry.
		String userId = login("zhangsan", "123456").getUserId();
		BookHotelDetailActivity detail = hotelDetail("hangzhou", "杭州", 0);
		ImageView fav = detail.findViewById(R.id.common_right_imageview);
		waitFor(() -> fav.getDrawable() != null); // the favourites (303) have answered
		// Before any tap the hotel is not a favourite, shown by book_detail_fav.
		assertEquals(R.drawable.book_detail_fav, shadowOf(fav.getDrawable()).getCreatedFromResId());

		// One control adds the favourite and, tapped again, removes it; each tap waits for its
		// toast because the server answers later.
		detail.findViewById(R.id.common_right_layouts).performClick();
		waitFor(() -> detail.getString(R.string.user_center_fav_add_sucess).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.book_detail_faved, shadowOf(fav.getDrawable()).getCreatedFromResId());
		// Exactly one favourite row for this user is now stored on the server.
		assertEquals(1, favourites(userId));

		detail.findViewById(R.id.common_right_layouts).performClick();
		waitFor(() -> detail.getString(R.string.user_center_fav_del_sucess).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.book_detail_fav, shadowOf(fav.getDrawable()).getCreatedFromResId());
		assertEquals(0, favourites(userId));
	}

	@Test
	public void detailPanelsShowTheHotel() {
		// The first hotel of the Beijing list.
		BookHotelDetailActivity detail = hotelDetail("beijing", "北京", 0);
		View banner = detail.findViewById(R.id.book_detail_banner);
		detail.findViewById(R.id.book_detail_introduce_layout).performClick();
		assertTrue(text(detail, R.id.book_detial_banner_introduce_text).startsWith("位于老城胡同之中"));
		// The x closes the panel that introduction, facilities, traffic and room details all
		// share.
		detail.findViewById(R.id.book_detial_banner_x).performClick();
		assertEquals(View.GONE, banner.getVisibility());

		detail.findViewById(R.id.book_detail_devices_layout).performClick();
		GridView devices = detail.findViewById(R.id.book_detial_banner_devices_gridView);
		// Five facilities, the fifth labelled by book_detail_devices_8.
		assertEquals(5, devices.getAdapter().getCount());
		assertEquals(detail.getString(R.string.book_detail_devices_8), ((TextView) devices.getAdapter().getView(4, null, devices)
				.findViewById(R.id.book_detail_devices_item_text)).getText().toString());

		detail.findViewById(R.id.book_detail_traffic_layout).performClick();
		detail.findViewById(R.id.book_detial_banner_traffic_subway_text).performClick();
		assertTrue(text(detail, R.id.book_detial_banner_traffic_text).startsWith("地铁 5 号线"));

		ListView rooms = detail.findViewById(R.id.framework_pulltorefresh_listview);
		// Tapping a room row opens the shared panel again with that room's name.
		rooms.performItemClick(rooms.getAdapter().getView(0, null, rooms), 0, 0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("六人间床位", text(detail, R.id.book_hotel_detail_banner_room_name));
	}

	@Test
	public void offlineDetailWithNoStoredTrafficOpensTheTrafficPanel() {
		// A stored detail for 1001 with no traffic data is all the screen has once the network is
		// gone.
		BookHotelDetailInfo.BookHotelDetail stored = new BookHotelDetailInfo.BookHotelDetail();
		stored.setHotelId("1001"); // kept for offline use without its traffic
		BookHotelDetailInfo.insertBookHotelDetailInfo(RuntimeEnvironment.getApplication(), stored);
		CommonApplication.selBookHotelListItemInfo = new BookHotelListInfo.BookHotelList.BookHotelListItemInfo();
		CommonApplication.selBookHotelListItemInfo.setHotelId("1001");
		// With no active network the detail screen cannot ask the server.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		BookHotelDetailActivity detail = start(BookHotelDetailActivity.class, null);
		detail.findViewById(R.id.book_detail_traffic_layout).performClick();
		// The traffic panel still opens even though no traffic is stored.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.book_detail_banner).getVisibility());
	}

	@Test
	public void searchFindsAHotelByItsNameInCapitals() {
		// The keyword is typed in capitals, as the hotel's name holds it.
		ActivityController<BookHotelActivity> book = bookTile();
		book.get().findViewById(R.id.book_sel_city_layout).performClick();
		BookHotelSearchHotelCityActivity search = follow(book.get(), BookHotelSearchHotelCityActivity.class);
		((EditText) search.findViewById(R.id.hotel_city_search_edit)).setText("YHA");
		ListView rows = search.findViewById(R.id.hotel_city_search_ListView);
		// Row 0 heads the results, so at least two rows are needed.
		waitFor(() -> rows.getAdapter().getCount() > 1);
		assertTrue(text(rows.getAdapter().getView(1, null, rows), R.id.city_text).contains("上海静安YHA国际青年旅舍"));
	}

	@Test
	public void galleryShowsTheHotelsPictures() {
		BookHotelDetailActivity detail = hotelDetail("beijing", "北京", 0);
		// The detail shows a picture count of 3 for this hotel.
		assertEquals("3", text(detail, R.id.book_detail_img_text));
		detail.findViewById(R.id.book_detail_img).performClick();
		GalleryActivity gallery = follow(detail, GalleryActivity.class);
		AdapterView<?> pictures = gallery.findViewById(R.id.shop_gallery_detail_gallery);
		// The gallery loads its pictures later, so the test polls until all three are there.
		waitFor(() -> pictures.getAdapter().getCount() == 3);
	}

	@Test
	public void bookingRulesShowTheTermsPage() throws Exception {
		// as the order confirmation opens them
		Intent intent = new Intent().putExtra("Rule_Type", "Rule_Type_Book");
		// The Rule_Type extra set to Rule_Type_Book picks the booking terms.
		BookHotelRuleActivity rules = start(BookHotelRuleActivity.class, intent);
		WebView page = rules.findViewById(R.id.book_hotel_rule_webview);
		// The page comes from the app's assets; the shadow WebView renders nothing, so the test
		// reads the asset itself.
		assertEquals("file:///android_asset/tnccn.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(new String(rules.getAssets().open("tnccn.html").readAllBytes(), StandardCharsets.UTF_8).contains("预订条款"));
		// Tapping the read control closes the terms.
		rules.findViewById(R.id.book_hotel_rule_read_layout).performClick();
		assertTrue(rules.isFinishing());
	}

	@Test
	public void serverErrorLeavesTheListEmpty() {
		ActivityController<BookHotelActivity> book = bookTile();
		chooseCity(book, "shanghai", "上海");
		// server is static and shared by every test, so the removed hotels entry is put back in
		// finally even when an assertion fails.
		JsonElement hotels = server.data.remove("hotels"); // the server fails on every hotel call
		try {
			book.get().findViewById(R.id.book_book_layout).performClick();
			BookHotelListViewActivity list = follow(book.get(), BookHotelListViewActivity.class);
			// The progress bar going away marks the end of the failed load.
			waitFor(() -> list.progressBar.getVisibility() == View.GONE);
			// Not even a footer row is shown.
			assertEquals(0, list.listView.getCount());
		} finally {
			server.data.put("hotels", hotels);
		}
	}

	// ---- steps a user takes

	private static ActivityController<BookHotelActivity> bookTile() {
		MainActivity main = start(MainActivity.class, null);
		GridView grid = main.findViewById(R.id.main_grid);
		// Item 1 of the main grid is the booking tile; clicking the view its adapter builds is
		// enough to start the booking screen.
		grid.getAdapter().getView(1, null, grid).performClick();
		return open(main, BookHotelActivity.class);
	}

	/** Types the keyword in the city search and taps the first city it finds. */
	private static void chooseCity(ActivityController<BookHotelActivity> book, String keyword, String city) {
		book.get().findViewById(R.id.book_sel_city_layout).performClick();
		BookHotelSearchHotelCityActivity search = follow(book.get(), BookHotelSearchHotelCityActivity.class);
		((EditText) search.findViewById(R.id.hotel_city_search_edit)).setText(keyword);
		ListView rows = search.findViewById(R.id.hotel_city_search_ListView);
		waitFor(() -> rows.getAdapter().getCount() > 1);
		View row = rows.getAdapter().getView(1, null, rows); // row 0 heads the cities
		assertTrue(((TextView) row.findViewById(R.id.city_text)).getText().toString().contains(city));
		// Picking a city closes the search, and resuming the booking screen lets it show the
		// chosen city.
		row.performClick();
		assertTrue(search.isFinishing());
		book.pause().resume();
	}

	private static void chooseDates(Activity from, int dateRow, Calendar in, Calendar out) {
		from.findViewById(dateRow).performClick();
		BookHotelCalenderActivity calendar = follow(from, BookHotelCalenderActivity.class);
		View picker = calendar.findViewById(R.id.calendar_view);
		// Day cells are tagged with their Date and findViewWithTag matches by equals, so in and
		// out must be at 00:00 as day builds them; the first tap sets check-in, the second
		// check-out.
		picker.findViewWithTag(in.getTime()).performClick();
		picker.findViewWithTag(out.getTime()).performClick();
		// The right-hand control confirms the range and closes the calendar.
		calendar.findViewById(R.id.common_right_layouts).performClick();
		assertTrue(calendar.isFinishing());
	}

	private static BookHotelListViewActivity search(Activity book) {
		book.findViewById(R.id.book_book_layout).performClick();
		BookHotelListViewActivity list = follow(book, BookHotelListViewActivity.class);
		// The list loads from the server after it opens, so the test polls until the hotel adapter
		// has rows.
		waitFor(() -> list.inforAdapter.getCount() > 0);
		return list;
	}

	private static ActivityController<BookHotelDetailActivity> openHotel(BookHotelListViewActivity list, int row) {
		// The position and id passed are the row itself, with no header offset.
		list.listView.performItemClick(list.inforAdapter.getView(row, null, list.listView), row, row);
		ActivityController<BookHotelDetailActivity> detail = open(list, BookHotelDetailActivity.class);
		ListView rooms = detail.get().findViewById(R.id.framework_pulltorefresh_listview);
		waitFor(() -> rooms.getAdapter().getCount() > 0);
		return detail;
	}

	private static BookHotelDetailActivity hotelDetail(String keyword, String city, int row) {
		ActivityController<BookHotelActivity> book = bookTile();
		chooseCity(book, keyword, city);
		return openHotel(search(book.get()), row).get();
	}

	/** Like follow, keeping the controller to bring the screen back to the front later. */
	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
		// Waits for the intent the screen started and checks that it targets cls before building
		// that screen from it.
		Intent intent = waitForIntent(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup takes the screen through create, start and resume; the controller is returned so a
		// test can pause and resume the screen later.
		return Robolectric.buildActivity(cls, intent).setup();
	}

	// ---- reading the screens and the server

	private static boolean full(BookHotelListViewActivity list, int row) {
		// A hotel counts as full when its row shows the full marker.
		return list.inforAdapter.getView(row, null, list.listView).findViewById(R.id.book_room_list_item_full)
				.getVisibility() == View.VISIBLE;
	}

	private static int favourites(String userId) {
		int n = 0;
		// Counts only this user's rows among all stored favourites.
		for (Map<String, Object> f : server.<Map<String, Object>>list("favourites"))
			if (userId.equals(f.get("userId")))
				n++;
		return n;
	}

	/** Today plus n days, at 00:00 as the calendar's day cells carry it. */
	private static Calendar day(int n) {
		// Zeroing the time fields before adding n days keeps every result at midnight, e.g. day(2)
		// called at 10:30 gives 00:00 two days later.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, n);
		return c;
	}

	private static String secs(Calendar c) {
		// Epoch seconds as text, as the stored booking dates take them, e.g. 1700000000000 ms
		// gives 1700000000.
		return String.valueOf(c.getTimeInMillis() / 1000);
	}

	private static String md(Calendar c) {
		// Calendar.MONTH counts from 0, hence the + 1, so a zero-based month of 2 is written as 3;
		// neither part is zero-padded.
		return (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH);
	}

	private static String ymd(Calendar c) {
		// Year, a slash, then month/day, as the detail's date text shows them.
		return c.get(Calendar.YEAR) + "/" + md(c);
	}
}
