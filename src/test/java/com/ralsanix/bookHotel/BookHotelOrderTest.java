/*
 * Drives the hotel-booking screens end to end against the stub server, one test per outcome. order
 * picks hotel 1001 and a two-night stay through the static selections in CommonApplication, opens
 * the detail, chooses a room and counts rooms up; guest fills the guest form from there; confirm
 * adds an email and submits it. Each helper hands on the screen it reached, so they must be called
 * in that order, and every test logs in first through order. Totals, the pay page and the order
 * list are then read back from the screens or from what the server stored.
 */
package com.ralsanix.bookHotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvebex.apps.R;
import com.ralsanix.AppRun;
import com.ralsanix.app.application.CommonApplication;
import com.ralsanix.app.model.bookHotel.BookHotelListInfo;
import com.ralsanix.apps.childtab.bookHotel.BookHotelDetailActivity;
import com.ralsanix.apps.childtab.bookHotel.BookHotelOrderActivity;
import com.ralsanix.apps.childtab.bookHotel.BookHotelOrderInfoActivity;
import com.ralsanix.apps.childtab.bookHotel.BookHotelOrderInfoConfirmActivity;
import com.ralsanix.apps.childtab.bookHotel.BookHotelOrderPayActivity;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.apps.childtab.usercenter.UserCenterActivity;
import com.ralsanix.apps.childtab.usercenter.UserCenterMyOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Booking a room of hotel 1001 (stub data): rooms, guest details, confirmation (106), pay page. */
@RunWith(RobolectricTestRunner.class)
public class BookHotelOrderTest extends AppRun {

	/**
	 * order(1, 1, 2) picks room row 1 with one member room and two other rooms. Over two nights
	 * the order screen shows (220 × 1 + 260 × 2) × 2 = (220 + 520) × 2 = 1480, while the pay-now
	 * amount is only the service fee of the three rooms, 3 × 30 = 90.
	 */
	@Test
	public void bookRoomsAndOpenThePayPage() throws Exception {
		// Standard double room: 220 for members, 260 otherwise, service fee 30 a room.
		BookHotelOrderActivity order = order(1, 1, 2);
		// (220 × 1 + 260 × 2) × 2 nights
		assertEquals("¥  1480.0", text(order, R.id.book_hotel_order_cost));
		BookHotelOrderInfoConfirmActivity confirm = confirm(guest(order), "zhangsan@example.com");
		// The confirmation fills its amounts from a server answer, so the test polls until the
		// pay-now text is set before reading either amount.
		waitFor(() -> text(confirm, R.id.book_hotel_order_pay_now).length() > 0);
		// The confirmation shows the same total without the decimal part the order screen shows.
		assertEquals("¥  1480", text(confirm, R.id.book_hotel_order_cost));
		assertEquals("¥  90.0", text(confirm, R.id.book_hotel_order_pay_now)); // service fee of 3 rooms

		confirm.findViewById(R.id.book_hotel_order_go_pay).performClick();
		BookHotelOrderPayActivity pay = follow(confirm, BookHotelOrderPayActivity.class);
		// The pay screen shows its page in a WebView, which renders nothing under Robolectric, so
		// the test takes the URL it was told to load and fetches that page itself.
		String url = shadowOf((WebView) pay.findViewById(R.id.book_hotel_pay_webview)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			// The fetched page must mark the order as not yet paid, because nothing has been paid.
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("未支付"));
		}
	}

	@Test
	public void aMalformedEmailIsRefused() {
		// One member room of the first room row, so only the email can be at fault here.
		BookHotelOrderInfoActivity info = guest(order(0, 1, 0));
		((EditText) info.findViewById(R.id.book_hotel_order_email)).setText("zhangsan#example");
		// The watcher drops '#'; the checker then misses the '@'.
		assertEquals("zhangsanexample", text(info, R.id.book_hotel_order_email));
		// Submitting uses the same control as confirm, but the email check stops it.
		info.findViewById(R.id.common_right_layouts).performClick();
		assertEquals(info.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
		// No next screen was started, so a refused email keeps the user on the guest form.
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void theOrderIsListedInMyOrders() {
		// Placing the order stores the booking; waiting on the pay-now amount makes sure the
		// server has answered before its bookings are read.
		BookHotelOrderInfoConfirmActivity confirm = confirm(guest(order(0, 1, 0)), "zhangsan@example.com");
		waitFor(() -> text(confirm, R.id.book_hotel_order_pay_now).length() > 0);
		List<Map<String, Object>> bookings = server.list("bookings");
		// The newest booking is the last in the stub server's list, and its dealNumber is the
		// order to look for.
		String dealNumber = (String) bookings.get(bookings.size() - 1).get("dealNumber");

		// the user centre from the main screen, then my orders (605)
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.main_user_center).performClick();
		UserCenterActivity centre = follow(main, UserCenterActivity.class);
		centre.findViewById(R.id.user_center_my_order).performClick();
		UserCenterMyOrderActivity orders = follow(centre, UserCenterMyOrderActivity.class);
		ListView list = orders.findViewById(R.id.framework_pulltorefresh_listview);
		List<String> numbers = new ArrayList<>();
		// Header rows count in the adapter, so the list holds orders only once the count passes
		// the header count.
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
		// Reads the order number of every data row, starting after the header rows.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
			numbers.add(text(list.getAdapter().getView(i, null, list), R.id.user_center_my_order_item_order_number));
		// The row text need only end with the deal number, so a label before it is allowed; on
		// failure the message lists every number seen.
		assertTrue(numbers.toString(), numbers.stream().anyMatch(n -> n.endsWith(dealNumber)));
	}

	/** Hotel 1001 chosen from the list for two nights from today; room `room`, rooms counted up. */
	private BookHotelOrderActivity order(int room, int member, int normal) {
		// Every booking test starts here, so all of them run as the same logged-in user.
		login("zhangsan", "123456");
		BookHotelListInfo.BookHotelList.BookHotelListItemInfo hotel = new BookHotelListInfo.BookHotelList.BookHotelListItemInfo();
		hotel.setHotelId("1001");
		// The detail screen takes the hotel from this static field, not from an intent.
		CommonApplication.selBookHotelListItemInfo = hotel;
		Calendar in = Calendar.getInstance();
		// Cloned, so adding two days moves only the check-out date.
		Calendar out = (Calendar) in.clone();
		out.add(Calendar.DAY_OF_YEAR, 2);
		// selDates is static and outlives a test, so it is emptied before the stay is added;
		// check-in goes in first, check-out second.
		CommonApplication.selDates.clear();
		CommonApplication.selDates.add(in);
		CommonApplication.selDates.add(out);

		BookHotelDetailActivity detail = start(BookHotelDetailActivity.class, null);
		ListView rooms = detail.findViewById(R.id.framework_pulltorefresh_listview);
		// Polls until the rooms have loaded far enough for row `room` to exist.
		waitFor(() -> rooms.getAdapter().getCount() > room);
		// The click position counts the list's header rows while the adapter index does not, hence
		// the header count added to it.
		rooms.performItemClick(rooms.getAdapter().getView(room, null, rooms), room + rooms.getHeaderViewsCount(), 0);
		detail.findViewById(R.id.book_hotel_detail_banner_room_book_layout).performClick();
		BookHotelOrderActivity order = follow(detail, BookHotelOrderActivity.class);
		for (int i = 0; i < member; i++)
			order.findViewById(R.id.book_hotel_order_member_plus).performClick();
		for (int i = 0; i < normal; i++)
			order.findViewById(R.id.book_hotel_order_not_member_plus).performClick();
		return order;
	}

	private BookHotelOrderInfoActivity guest(BookHotelOrderActivity order) {
		// The same right-hand control moves on from each booking screen: here to the guest form,
		// and in confirm to the confirmation.
		order.findViewById(R.id.common_right_layouts).performClick();
		BookHotelOrderInfoActivity info = follow(order, BookHotelOrderInfoActivity.class);
		((EditText) info.findViewById(R.id.book_hotel_order_name)).setText("张三");
		((EditText) info.findViewById(R.id.book_hotel_order_phone)).setText("13800000000");
		info.findViewById(R.id.book_hotel_order_datein_male_plus).performClick();
		return info;
	}

	private BookHotelOrderInfoConfirmActivity confirm(BookHotelOrderInfoActivity info, String email) {
		((EditText) info.findViewById(R.id.book_hotel_order_email)).setText(email);
		info.findViewById(R.id.common_right_layouts).performClick();
		return follow(info, BookHotelOrderInfoConfirmActivity.class);
	}
}
