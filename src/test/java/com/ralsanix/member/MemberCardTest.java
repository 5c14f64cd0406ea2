/*
 * Checks which screen the member card tile opens for three cases in the test data: zhangsan with a
 * valid card, lisi with none, and no user logged in. The two tile helpers are also used by the buy
 * and renewal tests, which reach their starting screens the same way.
 */
package com.ralsanix.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvebex.apps.R;
import com.ralsanix.AppRun;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.apps.childtab.login.LoginActivity;
import com.ralsanix.apps.childtab.memberCard.MemberBuyCardActivity;
import com.ralsanix.apps.childtab.memberCard.MemberCardActivity;
import com.ralsanix.apps.childtab.memberCard.MemberCardHadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The member card tile: the card status picks the screen (0 my card, 3 the buy screen; 1 and 2 in MemberBuyCardTest). */
@RunWith(RobolectricTestRunner.class)
public class MemberCardTest extends AppRun {

	/** Logs in, clicks the member card tile and follows to the screen the card status picks. */
	static <T extends Activity> T tile(String name, String password, Class<T> cls) {
		login(name, password);
		return tile(cls);
	}

	/** Clicks the member card tile of a new main screen and follows to the screen it opens. */
	static <T extends Activity> T tile(Class<T> cls) {
		MainActivity main = start(MainActivity.class, null);
		GridView grid = main.findViewById(R.id.main_grid);
		// Position 3 of the main grid is the member card tile. getView builds that cell so its
		// click listener can be fired directly.
		grid.getAdapter().getView(3, null, grid).performClick();
		return follow(main, cls);
	}

	@Test
	public void validCardShowsTheCard() {
		MemberCardHadActivity had = tile("zhangsan", "123456", MemberCardHadActivity.class);
		// The card image becomes visible once the card answer has been handled, so the expiry text
		// is read only after that.
		waitFor(() -> had.findViewById(R.id.member_mycard_had_image).getVisibility() == View.VISIBLE);
		String bottom = ((TextView) had.findViewById(R.id.member_bottom_bar_text)).getText().toString();
		// zhangsan's card runs until 1798732800 (data/users.json), shown in the app's own date format
		assertTrue(bottom, bottom.contains(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(1798732800000L))));
		// A valid card offers no renewal; in MemberRenewalsTest, wangwu's expired card does show
		// it.
		assertEquals(View.GONE, had.findViewById(R.id.member_bottom_bar_text_renewals).getVisibility());
	}

	@Test
	public void noCardOpensTheBuyScreen() {
		MemberCardActivity main = tile("lisi", "abcdef", MemberCardActivity.class);
		main.findViewById(R.id.member_main_bottom_bar).performClick(); // "Buy now"
		follow(main, MemberBuyCardActivity.class);
	}

	@Test
	public void buyWithoutLoginAsksToLogIn() {
		MemberCardActivity card = tile(MemberCardActivity.class); // no user logged in
		card.findViewById(R.id.member_main_bottom_bar).performClick();
		// Without a logged-in user, the buy button leads to login instead of the buy form.
		follow(card, LoginActivity.class);
	}
}
