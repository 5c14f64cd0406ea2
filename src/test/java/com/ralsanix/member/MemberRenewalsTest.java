/*
 * Walks an expired card's renewal from the card screen through the check form, the delivery
 * details and the confirmation to the pay page. It reuses MemberBuyCardTest's submit, page and
 * refusedFreesTheScreen. The pay page is fetched once before and once after the server marks
 * wangwu's card paid, so the same URL must reflect the new state.
 */
package com.ralsanix.member;

import static com.ralsanix.member.MemberBuyCardTest.page;
import static com.ralsanix.member.MemberBuyCardTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.jalvebex.apps.R;
import com.ralsanix.AppRun;
import com.ralsanix.apps.childtab.memberCard.MemberCardHadActivity;
import com.ralsanix.apps.childtab.memberCard.MemberPayReturnActivity;
import com.ralsanix.apps.childtab.memberCard.MemberRenewalsActivity;
import com.ralsanix.apps.childtab.memberCard.MemberRenewalsConfirmActivity;
import com.ralsanix.apps.childtab.memberCard.MemberRenewalsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Renewing wangwu's expired card: card and paper number (505), delivery, order (506), pay page with the new expiry. */
@RunWith(RobolectricTestRunner.class)
public class MemberRenewalsTest extends AppRun {

	@Test
	public void renewAnExpiredCard() throws Exception {
		MemberCardHadActivity had = MemberCardTest.tile("wangwu", "654321", MemberCardHadActivity.class);
		View renew = had.findViewById(R.id.member_bottom_bar_text_renewals);
		// Waiting for the renew button to become visible ensures the card answer has been handled
		// before the click.
		waitFor(() -> renew.getVisibility() == View.VISIBLE);
		renew.performClick();
		MemberRenewalsActivity check = follow(had, MemberRenewalsActivity.class);

		type(check, "YH2023000007", "330100199505200099"); // a paper number not on the card: stays here
		View mask = check.findViewById(R.id.member_renewals_mask);
		// The mask going away marks the check's answer; only after that does the absence of a
		// started screen mean the check refused.
		waitFor(() -> mask.getVisibility() == View.GONE);
		assertNull(shadowOf(check).getNextStartedActivity());
		// With the matching paper number the check passes, and the renewal detail opens already
		// holding the address on record.
		type(check, "YH2023000007", "330100199505200033");
		MemberRenewalsDetailActivity detail = follow(check, MemberRenewalsDetailActivity.class);
		assertEquals("杭州市西湖区河坊街 88 号", text(detail, R.id.member_renewals_address_edit));
		((TextView) detail.findViewById(R.id.member_renewals_receiver_edit)).setText("王小五");
		submit(detail);
		MemberRenewalsConfirmActivity confirm = follow(detail, MemberRenewalsConfirmActivity.class);
		assertEquals("王小五", text(confirm, R.id.member_renewals_confirm_receiver_value));
		assertEquals("72", text(confirm, R.id.member_renewals_confirm_payTotal_price));
		// A failing confirm must free the screen here, just as it does on the buy side.
		MemberBuyCardTest.refusedFreesTheScreen(confirm);

		confirm.findViewById(R.id.member_main_bottom_bar).performClick();
		MemberPayReturnActivity pay = follow(confirm, MemberPayReturnActivity.class);
		// the card expired (2024-01-01), so a renewal runs twelve months from the day it is paid
		Calendar until = Calendar.getInstance();
		// Calendar.add keeps the day of the month. If today is the last day of a month longer than
		// the one twelve months on, add moves it to that month's last day.
		until.add(Calendar.MONTH, 12);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(until.getTime());
		String page = page(pay);
		assertTrue(page, page.contains("会员卡续期") && page.contains("支付后有效期至：" + date) && page.contains("未支付"));
		assertTrue(server.markCardPaid("wangwu"));
		// The same URL is fetched again. After markCardPaid the page must show the same expiry
		// along with the text it carries once paid.
		page = page(pay);
		assertTrue(page, page.contains("有效期至：" + date) && page.contains("已支付"));
	}

	/**
	 * Sets the card and paper numbers, then submits with the same touch sequence the buy form
	 * uses.
	 */
	private static void type(MemberRenewalsActivity check, String cardNumber, String paperNumber) {
		((TextView) check.findViewById(R.id.member_renewals_card_number)).setText(cardNumber);
		((TextView) check.findViewById(R.id.member_renewals_paper_value)).setText(paperNumber);
		submit(check);
	}
}
