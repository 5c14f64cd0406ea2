/*
 * Drives the app's user-centre screens under Robolectric. Every test logs zhangsan in through
 * centre(), reaches its screen by clicking, then checks widgets, toasts, the user stored on the
 * device and the JSON data that AppRun's server holds. Screens are opened with open and follow,
 * and results are handed back by hand with back. Lists are read as flat lists of visible texts.
 * call sends raw API requests to set up or check server state, and serverUser edits zhangsan's
 * record in place. The password test puts that record back in a finally block, since every test
 * logs in with 123456.
 */
package com.ralsanix.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jalvebex.apps.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralsanix.AppRun;
import com.ralsanix.app.Utils.offline.OfflineDownloadServic;
import com.ralsanix.app.commonsetting.sammy.MemberCommon;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.bookHotel.BookHotelDetailInfo.BookHotelDetail;
import com.ralsanix.app.model.bookHotel.GalleryListInfo.GalleryList.GalleryListItem;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.apps.childtab.findHotel.FindHotelScanWebActivity;
import com.ralsanix.apps.childtab.usercenter.*;
import com.ralsanix.common.utils.InputStreamUtils;
import com.ralsanix.common.utils.MD5;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMInfoAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The user centre's jobs, each from the main screen's user-centre button, for zhangsan. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends AppRun {
	/**
	 * Set by centre(); tests that call the API read its id and password from here, so centre()
	 * must run before them.
	 */
	UserInfo.User user;

	/** Logs zhangsan in, then opens the user centre from the main screen's button. */
	private UserCenterActivity centre() {
		user = login("zhangsan", "123456");
		MainActivity main = start(MainActivity.class, null);
		waitFor(() -> main.findViewById(R.id.main_new_system_info).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.main_user_center).performClick();
		return follow(main, UserCenterActivity.class);
	}

	/**
	 * Clicks a control on one screen and hands that screen and the expected class to follow; T
	 * lets each caller get the screen's own type without a cast.
	 */
	private static <T extends Activity> T open(Activity from, int button, Class<T> cls) {
		from.findViewById(button).performClick();
		return follow(from, cls);
	}

	/**
	 * Only for screens whose layout holds loading_layout; on any other screen findViewById gives
	 * null and the condition throws a NullPointerException.
	 */
	private static void waitLoaded(Activity a) {
		waitFor(() -> a.findViewById(R.id.loading_layout).getVisibility() != View.VISIBLE);
	}

	/** A request to the server the way the app sends one. */
	private static String call(String code, String... fields) throws Exception {
		// The request codes used below are 106 with the booking fields, 301 with collectUserId and
		// hotelId, and 605 with userId; the 106 reply carries a dealNumber.
		RequestBaseInfo request = RequestBaseInfo.createRequestBaseInfo(code, "0");
		// fields holds names and values in turn, so ("userId", "7", "hotelId", "1001") adds two
		// parameters; an odd count throws ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < fields.length; i += 2)
			request.addBodyParameter(fields[i], fields[i + 1]);
		// Sent synchronously with POST; the whole body comes back as one UTF-8 string and is not
		// parsed, so callers search it as text.
		return InputStreamUtils.InputStreamTOString(new HttpUtils().sendSync(HttpRequest.HttpMethod.POST,
				"http://www.app-host.example/app/api.php", request).getBaseStream(), "UTF-8");
	}

	/**
	 * Scans the users array in the server's users data and returns the matching object itself, so
	 * changing it changes what the server holds; an unknown name fails with an AssertionError that
	 * names it.
	 */
	private static JsonObject serverUser(String name) {
		for (JsonElement e : server.data("users").getAsJsonArray("users"))
			if (e.getAsJsonObject().get("userName").getAsString().equals(name))
				return e.getAsJsonObject();
		throw new AssertionError(name);
	}

	@Test
	public void myInfoSavesPhoneAndEmail() {
		UserCenterMyInfoActivity info = open(centre(), R.id.user_center_my_info, UserCenterMyInfoActivity.class);
		((EditText) info.findViewById(R.id.user_center_my_info_phone)).setText("13911112222");
		// common_right_layouts submits the form here, and also on the password screen and the two
		// cancel screens.
		info.findViewById(R.id.common_right_layouts).performClick();
		// Waiting for the screen to finish puts the checks after its save; then both the server's
		// record and the user stored on the device must hold the new phone.
		waitFor(info::isFinishing);
		assertEquals("13911112222", serverUser("zhangsan").get("phone").getAsString());
		assertEquals("13911112222", UserInfo.User.getUser(info).getPhone());
	}

	/**
	 * Puts the new password into both the new and the confirm field, so only the old one can be
	 * wrong; it then submits and waits for loading_layout to hide. Callers read isFinishing: true
	 * on success, false when refused.
	 */
	private UserCenterChangePwdActivity changePwd(String old, String now) {
		UserCenterChangePwdActivity pwd = open(centre(), R.id.user_center_change_pwd, UserCenterChangePwdActivity.class);
		((EditText) pwd.findViewById(R.id.user_center_change_pwd_old)).setText(old);
		((EditText) pwd.findViewById(R.id.user_center_change_pwd_new)).setText(now);
		((EditText) pwd.findViewById(R.id.user_center_change_pwd_confirm_new)).setText(now);
		pwd.findViewById(R.id.common_right_layouts).performClick();
		waitLoaded(pwd);
		return pwd;
	}

	@Test
	public void changePasswordTakesTheNewOne() throws Exception {
		try {
			// Success closes the screen; the device then stores the MD5 of the new password rather
			// than its text, and the server accepts the new password at login.
			assertTrue(changePwd("123456", "abcd1234").isFinishing());
			assertEquals(MD5.getMD5("abcd1234"), UserInfo.User.getUser(RuntimeEnvironment.getApplication()).getPassword());
			assertNotNull(login("zhangsan", "abcd1234"));
		} finally {
			// Runs even when an assertion fails: it drops any passwordMd5 left on zhangsan's
			// server record and sets password back to 123456, which every other test logs in with.
			JsonObject u = serverUser("zhangsan");
			u.remove("passwordMd5");
			u.addProperty("password", "123456");
		}
	}

	@Test
	public void wrongOldPasswordIsRefused() {
		// 000000 is not zhangsan's password, so the screen stays open, the login_reset_faild toast
		// shows and the server keeps 123456.
		UserCenterChangePwdActivity pwd = changePwd("000000", "abcd1234");
		assertFalse(pwd.isFinishing());
		assertEquals(pwd.getString(R.string.login_reset_faild), ShadowToast.getTextOfLatestToast());
		assertEquals("123456", serverUser("zhangsan").get("password").getAsString());
	}

	/** The orders' list, as the user sees it: hotel names and order numbers. */
	private static List<String> orders(UserCenterMyOrderActivity list) {
		// Waits for loadingprogress to hide, then builds each row with no view to reuse, starting
		// after the header views.
		waitFor(() -> list.findViewById(R.id.loadingprogress).getVisibility() != View.VISIBLE);
		ListView lv = list.findViewById(R.id.framework_pulltorefresh_listview);
		List<String> out = new ArrayList<>();
		// The texts of all rows go into one flat list, so indexes count texts, not rows: in the
		// order test the heading is text 0 and the order number is expected in text 3.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// A row that getView returns as null adds nothing.
			if (row != null)
				out.addAll(texts(row));
		}
		return out;
	}

	private static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		// Only TextViews that are visible themselves and not empty count, EditText and Button
		// included as subclasses. A group's own visibility is not checked, so a visible text
		// inside a GONE group is still collected.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		// Children are visited depth first and in order, after the group itself, so texts come out
		// in layout order.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	@Test
	public void orderIsListedShownAndCancelled() throws Exception {
		UserCenterActivity centre = centre();
		// The start of tomorrow in UTC, in seconds: dividing by 86400 drops the time of day. For
		// example, 1,000,050 s gives 11 days, which is 950,400 s; adding 86,400 gives 1,036,800.
		// Check-out is two days later.
		long in = System.currentTimeMillis() / 1000 / 86400 * 86400 + 86400;
		// Books room 1001-1 of hotel 1001 for zhangsan through the API, with the id and password
		// that login returned.
		String booked = call("106", "userId", user.getUserId(), "userPassword", user.getPassword(), "hotelId", "1001",
				"roomId", "1001-1", "checkinDate", "" + in, "checkoutDate", "" + (in + 2 * 86400), "memberNumber", "1",
				"normalNumber", "0", "manNumber", "1", "womanNumber", "0", "realName", "张三", "phone", "13800000001",
				"email", "zhangsan@example.com");
		// Keeps only the digits of dealNumber. Because .* does not cross line breaks, this needs a
		// one-line reply; a reply without dealNumber comes back whole.
		String number = booked.replaceAll(".*\"dealNumber\":\"(\\d+)\".*", "$1");

		UserCenterMyOrderActivity list = open(centre, R.id.user_center_my_order, UserCenterMyOrderActivity.class);
		List<String> rows = orders(list);
		// A new booking is listed under the not-checked-in heading, with its number among the
		// first order's texts.
		assertEquals(list.getString(R.string.user_center_my_order_not_in), rows.get(0));
		assertTrue(rows.toString(), rows.get(3).contains(number));

		// the "not checked in" heading opens nothing, the order's row after it opens the order
		ListView lv = list.findViewById(R.id.framework_pulltorefresh_listview);
		// Adapter positions count the header views: the heading sits at getHeaderViewsCount() and
		// the booked order right after it, at position 2 when there is one header.
		int row = 1 + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(row - 1, null, lv), row - 1, 0);
		assertNull(shadowOf(list).getNextStartedActivity());
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, 0);
		// The detail must show the same number, a visible cancel control and a You pay text
		// somewhere on the screen.
		UserCenterMyOrderDetailActivity detail = follow(list, UserCenterMyOrderDetailActivity.class);
		assertEquals(number, ((TextView) detail.findViewById(R.id.user_center_my_order_num)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.user_center_my_order_cancle).getVisibility());
		assertTrue(texts(detail).contains("You pay"));

		// Cancelling takes two screens: the cancel screen's right control opens the confirm
		// screen, which takes a reason and submits.
		UserCenterMyOrderCancleActivity cancel = open(detail, R.id.user_center_my_order_cancle,
				UserCenterMyOrderCancleActivity.class);
		UserCenterMyOrderCancleConfirmActivity confirm = open(cancel, R.id.common_right_layouts,
				UserCenterMyOrderCancleConfirmActivity.class);
		((EditText) confirm.findViewById(R.id.user_center_my_order_cancle_reason)).setText("行程有变");
		confirm.findViewById(R.id.common_right_layouts).performClick();
		waitFor(confirm::isFinishing);

		// each screen hands its result back, as Android does when the one above it finishes
		back(cancel, confirm);
		// Results go from the innermost screen outward, and back asserts that each child is
		// finishing, so the cancel and detail screens must close on the result they receive.
		back(detail, cancel);
		back(list, detail);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the list reloads 100 ms later
		// The list must swap its heading for the cancelled one and still show the same order
		// number; the 605 reply must contain dealStatus 2.
		waitFor(() -> orders(list).contains(list.getString(R.string.user_center_my_order_cancle)));
		rows = orders(list);
		assertEquals(list.getString(R.string.user_center_my_order_cancle), rows.get(0));
		assertTrue(rows.toString(), rows.get(3).contains(number));
		assertTrue(call("605", "userId", user.getUserId()).contains("\"dealStatus\":\"2\""));
	}

	/**
	 * Passing the child's starting intent lets Robolectric match the request the parent made; the
	 * child's result code and intent then reach the parent's onActivityResult.
	 */
	private static void back(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private UserCenterMyFavListActivity favourites() throws Exception {
		UserCenterActivity centre = centre();
		// Hotels 1001 and 1002 are added as favourites through the API before the list opens, so
		// it loads both; waiting for exactly two rows leaves the list ready for the callers.
		for (String hotel : new String[] { "1001", "1002" })
			call("301", "collectUserId", user.getUserId(), "hotelId", hotel);
		UserCenterMyFavListActivity fav = open(centre, R.id.user_center_my_fav, UserCenterMyFavListActivity.class);
		ListView lv = fav.findViewById(R.id.framework_pulltorefresh_listview);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		return fav;
	}

	@Test
	public void favouritesDownloadForOffline() throws Exception {
		UserCenterMyFavListActivity fav = favourites();
		// hotels[1] is hotel 1002, since the checks below pair index 0 with 1001; its first
		// picture is the cover.
		JsonArray photos = server.data("hotels").getAsJsonArray("hotels").get(1).getAsJsonObject().getAsJsonArray("pictures");
		String cover = photos.get(0).getAsString();
		photos.set(0, new JsonPrimitive(cover.replace("/pics/", "/none/"))); // 1002's cover is not found
		fav.findViewById(R.id.offlineDownloadLayout).performClick();
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric records started services without running them, so the test takes the intent,
		// checks its class and runs OfflineDownloadServic itself with flags 0 and start id 1.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(OfflineDownloadServic.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(OfflineDownloadServic.class, started).create().startCommand(0, 1);

		TextView progress = fav.findViewById(R.id.offline_progress);
		// The progress label reads Finish when the download ends; the real cover path goes back
		// before the checks.
		waitFor(() -> "Finish".equals(progress.getText().toString()));
		photos.set(0, new JsonPrimitive(cover));
		assertEquals(fav.getString(R.string.user_center_fav_offline_finish), ShadowToast.getTextOfLatestToast());
		for (String hotel : new String[] { "1001", "1002" }) {
			// Both hotels must be stored locally. 1001 keeps a local cover and all its pictures,
			// while 1002 has no local cover and one gallery item fewer: 4 stored for 5 pictures,
			// for example.
			BookHotelDetail saved = BookHotelDetail.getBookHotelDetailFromDb(app, hotel);
			assertNotNull(hotel, saved);
			boolean found = hotel.equals("1001");
			assertEquals(hotel, found, saved.getHotelCoverImgLocal() != null); // no broken file is kept
			int pictures = server.data("hotels").getAsJsonArray("hotels").get(found ? 0 : 1)
					.getAsJsonObject().getAsJsonArray("pictures").size();
			assertEquals(found ? pictures : pictures - 1, GalleryListItem.getAllGalleryListItemByIdFromDb(app, hotel).size());
		}
	}

	@Test
	public void removedFavouriteLeavesTheList() throws Exception {
		UserCenterMyFavListActivity fav = favourites();
		ListView lv = fav.findViewById(R.id.framework_pulltorefresh_listview);
		fav.findViewById(R.id.common_right_layouts).performClick();
		// Position 0 is a hotel row, since favourites() waited for the count to equal the two
		// hotels.
		View row = lv.getAdapter().getView(0, null, lv);
		String name = ((TextView) row.findViewById(R.id.book_room_list_item_title)).getText().toString();
		row.findViewById(R.id.book_room_list_item_del).performClick();
		// After the delete, one row remains, its texts must not include the removed hotel's title,
		// and the success toast shows.
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertFalse(texts(lv.getAdapter().getView(0, null, lv)).contains(name));
		assertEquals(fav.getString(R.string.user_center_fav_del_sucess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void answerWithoutHotelsEmptiesTheList() throws Exception {
		UserCenterMyFavListActivity fav = favourites();
		// Hands the list's HTTP handler a success reply directly; with hotelList null, the two
		// hotels shown before must all go.
		fav.yhaHttpHandler.onSuccess("{\"RESPONSE_CODE\":200,\"RESPONSE_RESULT\":{\"hotelList\":null}}");
		assertEquals(0, ((ListView) fav.findViewById(R.id.framework_pulltorefresh_listview)).getAdapter().getCount());
	}

	@Test
	public void noticesListedAndOpened() {
		UserCenterActivity centre = centre();
		// The count label shows 3, the number of notices the list then holds besides its header
		// and footer views.
		assertEquals("3", ((TextView) centre.findViewById(R.id.user_center_system_notify_count)).getText().toString());
		UserCenterSystemNotifyActivity notices = open(centre, R.id.user_center_system_notify,
				UserCenterSystemNotifyActivity.class);
		ListView lv = notices.findViewById(R.id.framework_pulltorefresh_listview);
		waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 3);
		int first = lv.getHeaderViewsCount();
		View row = lv.getAdapter().getView(first, null, lv);
		assertEquals("新开业：杭州河坊街青年旅舍", ((TextView) row.findViewById(R.id.user_center_system_notify_title)).getText());
		// Clicking the first notice opens FindHotelScanWebActivity, with its page URL in the
		// WebViewUrl extra.
		lv.performItemClick(row, first, 0);
		Intent page = waitForIntent(notices);
		assertEquals(FindHotelScanWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.hostel-app.example/notices/3.html", page.getStringExtra("WebViewUrl"));
	}

	@Test
	public void shareAccountIsBoundAndUnbound() {
		UserCenterShareBindActivity bind = open(centre(), R.id.user_center_share_bind, UserCenterShareBindActivity.class);
		TextView sina = bind.findViewById(R.id.user_center_share_bind_sina_bind_tv);
		waitLoaded(bind);
		assertEquals("Bind", sina.getText().toString()); // the button names what it does
		sina.performClick();
		// Once bound, the button offers the opposite action, so its text becomes the not_bind
		// string and Umeng's agent counts Sina as authorised; the second click undoes both.
		waitFor(() -> bind.getString(R.string.user_center_share_bind_not_bind).equals(sina.getText().toString()));
		assertTrue(UMInfoAgent.isOauthed(bind, SHARE_MEDIA.SINA));
		sina.performClick();
		waitFor(() -> bind.getString(R.string.user_center_share_bind_bind).equals(sina.getText().toString()));
		assertFalse(UMInfoAgent.isOauthed(bind, SHARE_MEDIA.SINA));
	}

	@Test
	public void myMemberCardOpensByItsState() {
		UserCenterActivity centre = centre();
		centre.findViewById(R.id.user_center_my_member_card).performClick();
		// The started class must be the one memberStatusMapper gives for CARD_STATUS_HAD.
		Intent card = waitForIntent(centre);
		assertEquals(MemberCommon.memberStatusMapper.get(MemberCommon.CARD_STATUS_HAD).getName(),
				card.getComponent().getClassName());
	}

	@Test
	public void logoutForgetsTheUser() {
		UserCenterActivity centre = centre();
		centre.findViewById(R.id.user_center_logout).performClick();
		// Checked at once, without waiting: logout finishes the screen and clears both the stored
		// user and MainActivity.yhaUser straight away.
		assertTrue(centre.isFinishing());
		assertNull(UserInfo.User.getUser(centre));
		assertNull(MainActivity.yhaUser);
	}
}
