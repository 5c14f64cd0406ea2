/*
 * Drives the member-card purchase through the app's screens against the test server that AppRun
 * holds. A user without a card goes from the card tile to the detail, fills and submits the buy
 * form, confirms, reaches the pay page and returns to the card screen. The static helpers submit,
 * page and refusedFreesTheScreen are shared with MemberRenewalsTest. Two tests break the server on
 * purpose, either by removing its "users" data or by pointing the proxy port at 1, and each
 * restores the original in a finally block so later tests see the same server state. Each screen
 * is reached only by following the intent the screen before it started, so the steps must run in
 * this order.
 */
package com.ralsanix.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalvebex.apps.R;
import com.ralsanix.AppRun;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.apps.childtab.memberCard.MemberBuyCardActivity;
import com.ralsanix.apps.childtab.memberCard.MemberCardActivity;
import com.ralsanix.apps.childtab.memberCard.MemberCardDetailActivity;
import com.ralsanix.apps.childtab.memberCard.MemberCofirmActivity;
import com.ralsanix.apps.childtab.memberCard.MemberMyCardActivity;
import com.ralsanix.apps.childtab.memberCard.MemberPayReturnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/** Buying a card (lisi has none): form, confirmation (502), the pay page, then my card (status 2, 504; status 1 once paid). */
@RunWith(RobolectricTestRunner.class)
public class MemberBuyCardTest extends AppRun {

	@Test
	public void buyCardThenPayFromMyCard() throws Exception {
		// lisi has no card, so the tile opens MemberCardActivity. The text layout leads to the
		// card detail, and the detail's bottom bar leads to the buy form.
		MemberCardActivity main = MemberCardTest.tile("lisi", "abcdef", MemberCardActivity.class);
		main.findViewById(R.id.member_main_text_layout).performClick();
		MemberCardDetailActivity detail = follow(main, MemberCardDetailActivity.class);
		detail.findViewById(R.id.member_main_bottom_bar).performClick();
		MemberBuyCardActivity buy = follow(detail, MemberBuyCardActivity.class);
		fill(buy);
		submit(buy);
		MemberCofirmActivity confirm = follow(buy, MemberCofirmActivity.class);
		assertEquals("G1234567", text(confirm, R.id.member_confirm_paperNumber_text));
		assertEquals("72", text(confirm, R.id.member_confirm_totalCosr_text)); // card 50 + delivery 22
		refusedFreesTheScreen(confirm); // a refused application: the screen is free to try again

		// This second click on the same confirm button runs after refusedFreesTheScreen has put
		// the users back, so this time it goes through to the pay page.
		confirm.findViewById(R.id.member_main_bottom_bar).performClick();
		MemberPayReturnActivity pay = follow(confirm, MemberPayReturnActivity.class);
		String page = page(pay);
		// The page must carry the total computed at confirmation and the text it shows before the
		// card is paid.
		assertTrue(page, page.contains("￥72") && page.contains("未支付"));
		assertTrue(texts(pay).contains(pay.getString(R.string.common_reLoad)));

		pay.onBackPressed(); // back asks 501: the card is applied, unpaid
		MemberMyCardActivity mine = follow(pay, MemberMyCardActivity.class);
		// cardStatus travels as a string extra; "2" is the applied-but-unpaid status the class
		// comment describes.
		assertEquals("2", mine.getIntent().getStringExtra("cardStatus"));
		// The price arrives asynchronously, so the test polls until the pay price reads the same
		// 72 the confirmation showed.
		waitFor(() -> text(mine, R.id.member_mycard_pay_price).equals("72"));
		mine.findViewById(R.id.member_main_bottom_bar).performClick(); // pay: 504 gives the same pay page
		// Both routes must give the identical page, so paying later from the card screen shows
		// exactly what was seen right after confirming.
		assertEquals(page, page(follow(mine, MemberPayReturnActivity.class)));

		// markCardPaid must report success. A fresh pass through the tile then reads status 1, and
		// a paid card hides the pay section.
		assertTrue(server.markCardPaid("lisi"));
		MemberMyCardActivity paid = MemberCardTest.tile("lisi", "abcdef", MemberMyCardActivity.class);
		assertEquals("1", paid.getIntent().getStringExtra("cardStatus"));
		assertEquals(View.GONE, paid.findViewById(R.id.member_mycard_pay).getVisibility());
	}

	@Test
	public void buyFormRefusesEmptyOrMalformedFields() {
		// The buy form is started directly for the logged-in user, without going through the tile
		// and the detail.
		login("lisi", "abcdef");
		MemberBuyCardActivity buy = start(MemberBuyCardActivity.class, null);
		// refused refills the whole form before changing its one field, so each message can only
		// come from that field, and the order of these checks does not matter.
		refused(buy, R.id.member_buy_paper_edit, "", "Paper number cannot be empty");
		refused(buy, R.id.member_buy_paper_edit, "G-123", "Invalid ID number");
		refused(buy, R.id.member_buy_area_edit, "", "Country/region must not be empty");
		refused(buy, R.id.member_buy_birthday_month_edit, "13", "The date of birth is not valid");
		refused(buy, R.id.member_buy_birthday_day_edit, "x", "The date of birth is not valid");
		// 2100 is a well-formed year but lies after today, so it reaches the future-date rule
		// rather than the format rule.
		refused(buy, R.id.member_buy_birthday_year_edit, "2100", "The date of birth cannot be in the future");
		refused(buy, R.id.member_buy_HomeAddress_edit, "", "Address must not be empty");
		refused(buy, R.id.member_buy_zipcode_edit, "", "Post code must not be empty");
		refused(buy, R.id.member_buy_phone_edit, "", "Mobile must not be empty");
		// the typed month counts from 1: a birthday 20 days ago is in the past
		fill(buy);
		// A date 20 days back is in the past, yet close enough to today that a month read one too
		// high would land it after today.
		LocalDate birthday = LocalDate.now().minusDays(20);
		((TextView) buy.findViewById(R.id.member_buy_birthday_year_edit)).setText("" + birthday.getYear());
		((TextView) buy.findViewById(R.id.member_buy_birthday_month_edit)).setText("" + birthday.getMonthValue());
		((TextView) buy.findViewById(R.id.member_buy_birthday_day_edit)).setText("" + birthday.getDayOfMonth());
		submit(buy);
		// Reaching the confirm screen shows that no rule refused this recent birthday.
		assertEquals(MemberCofirmActivity.class.getName(), waitForIntent(buy).getComponent().getClassName());
	}

	/** The server fails (no users): the confirm button's answer has no body; the mask goes and the failure shows. */
	static void refusedFreesTheScreen(Activity confirm) {
		// remove returns the stored users element, so finally can put exactly that element back
		// for later tests.
		JsonElement users = server.data.remove("users");
		try {
			confirm.findViewById(R.id.member_main_bottom_bar).performClick();
			// The return mask goes only when the answer has been handled, so waiting for GONE
			// orders the toast check after it.
			waitFor(() -> confirm.findViewById(R.id.member_buy_return_mask).getVisibility() == View.GONE);
			assertEquals("Submission failed", ShadowToast.getTextOfLatestToast());
		} finally {
			server.data.put("users", users);
		}
	}

	@Test
	public void myCardFailuresFreeTheScreen() {
		// The returned user is placed in MainActivity.yhaUser because the card screen is started
		// directly, without the main screen.
		MainActivity.yhaUser = login("lisi", "abcdef");
		MemberMyCardActivity mine = start(MemberMyCardActivity.class, null);
		View mask = mine.findViewById(R.id.member_mycard_loading);
		// The first card load must finish while the network still works; otherwise its failure,
		// not the pay failure, would be the one tested.
		waitFor(() -> mask.getVisibility() == View.GONE);
		// The previous proxy ports are kept so finally can restore them, since system properties
		// are shared by every test in the JVM.
		String http = System.getProperty("http.proxyPort"), https = System.getProperty("https.proxyPort");
		System.setProperty("http.proxyPort", "1"); // no proxy there: requests fail
		System.setProperty("https.proxyPort", "1");
		try {
			mine.findViewById(R.id.member_main_bottom_bar).performClick(); // pay
			waitFor(() -> mask.getVisibility() == View.GONE);
			assertEquals("The network timed out, please try again later", ShadowToast.getTextOfLatestToast());
			// A second start sends the card info request through the same failing network, and its
			// loading mask must also go away.
			View again = start(MemberMyCardActivity.class, null).findViewById(R.id.member_mycard_loading); // card info
			waitFor(() -> again.getVisibility() == View.GONE);
		} finally {
			System.setProperty("http.proxyPort", http);
			System.setProperty("https.proxyPort", https);
		}
	}

	@Test
	public void payPageBackWithNoCardAnswerStays() {
		MainActivity.yhaUser = login("lisi", "abcdef");
		MemberCardActivity card = start(MemberCardActivity.class, null); // closed when the answer comes
		MemberPayReturnActivity pay = start(MemberPayReturnActivity.class, new Intent().putExtra("payUrl", "about:blank"));
		JsonElement users = server.data.remove("users"); // the 501 answer carries no card
		try {
			pay.onBackPressed();
			// Waiting for the card screen to finish shows the answer was handled. The pay screen
			// must then start nothing, since the answer had no card to show.
			waitFor(card::isFinishing);
			assertNull(shadowOf(pay).getNextStartedActivity());
		} finally {
			server.data.put("users", users);
		}
	}

	/** A valid form with one field changed is refused with the message, and nothing is started. */
	private static void refused(MemberBuyCardActivity buy, int field, String value, String message) {
		// Every check starts from the same valid form, so the changed field alone decides the
		// outcome.
		fill(buy);
		((TextView) buy.findViewById(field)).setText(value);
		submit(buy);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(buy).getNextStartedActivity());
	}

	/**
	 * The ten ids and values are matched by index. The birthday 1990, 5, 6 and the other values
	 * pass every rule the refusal test checks.
	 */
	private static void fill(Activity buy) {
		int[] ids = { R.id.member_buy_paper_edit, R.id.member_buy_area_edit, R.id.member_buy_province_edit,
				R.id.member_buy_city_edit, R.id.member_buy_birthday_year_edit, R.id.member_buy_birthday_month_edit,
				R.id.member_buy_birthday_day_edit, R.id.member_buy_HomeAddress_edit, R.id.member_buy_zipcode_edit,
				R.id.member_buy_phone_edit };
		String[] values = { "G1234567", "中国", "广东", "深圳", "1990", "5", "6", "深圳市南山区科技园 2 号", "518057",
				"13800000002" };
		for (int i = 0; i < ids.length; i++)
			((TextView) buy.findViewById(ids[i])).setText(values[i]);
	}

	/** The submit button acts on touch (down, then up), as the app sets it. */
	static void submit(Activity a) {
		View v = a.findViewById(R.id.member_title_submit_bar_submit);
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state; the test
		// passes zero times and the origin for both events.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The page the pay screen's web view loaded, as the billing service answers it. */
	static String page(MemberPayReturnActivity pay) throws Exception {
		// getLastLoadedUrl is the URL last handed to the web view. Opening it as a plain URL
		// stream fetches the page content, which Robolectric's WebView does not render.
		String url = shadowOf((WebView) pay.findViewById(R.id.member_pay_return_web)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
