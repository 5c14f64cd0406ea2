/*
 * Exercises the More screen reached from the main grid: language switching and its persistence,
 * cookie clearing, the update check, about us, help, feedback and the shop web page. openMore
 * keeps the intent it followed in moreIntent, so the language test can hand the More screen's
 * result back to the main screen. The language is global state in RequestCode.LanguageType and
 * LanguageCommon, so backToChinese resets both after every test. The feedback tests take the
 * server's stored feedback count before and after a submission to see what it added.
 */
package com.ralsanix.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.CookieUtils;
import com.ralsanix.AppRun;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.commonsetting.sammy.LanguageCommon;
import com.ralsanix.app.launcher.LauncherActivity;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.apps.childtab.more.AboutUsActivity;
import com.ralsanix.apps.childtab.more.FeedbackActivity;
import com.ralsanix.apps.childtab.more.HelpActivity;
import com.ralsanix.apps.childtab.more.MoreActivity;
import com.ralsanix.apps.childtab.more.YhaShopActivity;
import com.ralsanix.common.application.BaseApplication;
import com.jalvebex.apps.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/** The More tile: menu, language, clean cache, update check, about us, help, feedback (701), shop. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest extends AppRun {
	// menu rows in MoreMenuData's order
	static final int ABOUT_US = 0, SHOP = 1, FEEDBACK = 2, CLEAN_CACHE = 3, LANGUAGE = 4, HELP = 5;

	/**
	 * Set by openMore and used by the language test to return the More screen's result to the
	 * request that opened it.
	 */
	private Intent moreIntent;

	@After
	public void backToChinese() {
		// Both the request language code and LanguageCommon's current language are reset;
		// otherwise a test that chose English would change the strings the next test sees.
		RequestCode.LanguageType = RequestCode.ZH_Sim;
		LanguageCommon.setCurrentLanguage(null, LanguageCommon.SIMPLIFIED_CHINESE);
	}

	/** Clicks the More tile on the main screen. */
	private MoreActivity openMore(MainActivity main) {
		GridView grid = main.findViewById(R.id.main_grid);
		// Index 5 of the main grid is the More tile.
		grid.getAdapter().getView(5, null, grid).performClick();
		moreIntent = waitForIntent(main);
		assertEquals(MoreActivity.class.getName(), moreIntent.getComponent().getClassName());
		return start(MoreActivity.class, moreIntent);
	}

	/** Clicks a menu row; the row starts its screen by action, which the manifest must resolve. */
	private <T extends Activity> T openRow(MoreActivity more, int row, Class<T> cls) {
		((ViewGroup) more.findViewById(R.id.more_menu_layout)).getChildAt(row).performClick();
		Intent intent = waitForIntent(more);
		// resolveActivity returns null when no activity matches, so an unmapped action fails here
		// with a NullPointerException rather than an assertion message.
		ResolveInfo to = more.getPackageManager().resolveActivity(intent, 0);
		assertEquals(cls.getName(), to.activityInfo.name);
		return start(cls, intent);
	}

	private FeedbackActivity submitFeedback(String text) {
		FeedbackActivity feedback = openRow(openMore(start(MainActivity.class, null)), FEEDBACK, FeedbackActivity.class);
		((EditText) feedback.findViewById(R.id.more_feedback_content)).setText(text);
		View submit = feedback.findViewById(R.id.more_feedback_right_layouts);
		// Submit reacts to the touch pair rather than a click, so a down event and then an up
		// event are dispatched.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			submit.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
		return feedback;
	}

	private static String str(Context c, int id) {
		return c.getResources().getString(id);
	}

	private static String tileText(MainActivity main, int i) {
		GridView grid = main.findViewById(R.id.main_grid);
		// getView builds the tile cell fresh, so its text comes from the resources in force at
		// this moment.
		return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.main_item_text)).getText().toString();
	}

	@Test
	public void chosenLanguagePersistsShowsItsStringsAndIsSent() {
		LauncherActivity launcher = start(LauncherActivity.class, null);
		// The launcher text is checked before any language choice to confirm the starting language
		// is Chinese.
		assertTrue(texts(launcher).contains("青年旅舍"));
		MainActivity main = follow(launcher, MainActivity.class);
		assertEquals("关于YHA", tileText(main, 0));
		MoreActivity more = openMore(main);
		((ViewGroup) more.findViewById(R.id.more_menu_layout)).getChildAt(LANGUAGE).performClick();
		ListView languages = more.findViewById(R.id.more_language_list);
		assertEquals(4, languages.getAdapter().getCount());
		languages.getAdapter().getView(3, null, languages).performClick(); // English
		assertTrue(more.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());

		// the main screen starts itself again, in the chosen language
		shadowOf(main).receiveResult(moreIntent, Activity.RESULT_OK, null);
		// Following the main screen's own next intent gives the restarted MainActivity.
		main = follow(main, MainActivity.class);
		assertEquals("About YHA", tileText(main, 0));
		// The choice is stored under "Language" in the "YHA" preferences, which the launcher start
		// below is expected to read back.
		assertEquals(RequestCode.EN, main.getSharedPreferences("YHA", Context.MODE_PRIVATE).getString("Language", null));

		// a new start reads the saved language back
		RequestCode.LanguageType = RequestCode.ZH_Sim;
		launcher = start(LauncherActivity.class, null);
		assertEquals(RequestCode.EN, RequestCode.LanguageType);
		assertTrue(texts(launcher).contains("Youth Hostel"));

		// and requests carry it
		int before = server.list("feedback").size();
		submitFeedback("language check");
		// Feedback is sent asynchronously, so the test polls the server list and then reads the
		// entry at the old size, the first one added.
		waitFor(() -> server.list("feedback").size() > before);
		Map<String, Object> stored = server.<Map<String, Object>>list("feedback").get(before);
		assertEquals(RequestCode.EN, stored.get("language"));
	}

	@Test
	public void cleanCacheEmptiesTheCookies() {
		// A cookie is put in the xUtils cookie store first, so that an empty store afterwards
		// shows the clear actually ran.
		CookieUtils.getCookieManager().getCookieStore().add(URI.create("http://www.app-host.example/"), new HttpCookie("s", "1"));
		MoreActivity more = openMore(start(MainActivity.class, null));
		((ViewGroup) more.findViewById(R.id.more_menu_layout)).getChildAt(CLEAN_CACHE).performClick();
		View loading = more.findViewById(R.id.loading_layout);
		// The loading layout shows as soon as the row is clicked; the success toast marks the end
		// of the clear, after which the layout must be gone.
		assertEquals(View.VISIBLE, loading.getVisibility());
		waitFor(() -> str(more, R.string.more_item_clear_cahe_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, loading.getVisibility());
		assertTrue(CookieUtils.getCookieManager().getCookieStore().getCookies().isEmpty());
	}

	@Test
	public void updateCheckAnswersNoUpdate() {
		// the application asked at start; the answer arrives on the main looper
		BaseApplication.UpdateResult = BaseApplication.UpdateResult_Has_Update;
		// The has-update preset ensures that a change to no-update can only come from the answer
		// processed while the main screen starts.
		start(MainActivity.class, null);
		assertEquals(BaseApplication.UpdateResult_No_Update, BaseApplication.UpdateResult);
		assertEquals("0", BaseApplication.NewVersion);
	}

	@Test
	public void aboutUs() {
		AboutUsActivity about = openRow(openMore(start(MainActivity.class, null)), ABOUT_US, AboutUsActivity.class);
		assertTrue(texts(about).contains(str(about, R.string.more_aboutUs_title)));
	}

	@Test
	public void helpOpensAnAnswer() throws Exception {
		HelpActivity help = openRow(openMore(start(MainActivity.class, null)), HELP, HelpActivity.class);
		ExpandableListView list = help.findViewById(R.id.more_help_content_list);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		// The expected question and answer are read from the helplist array in the
		// more_help_content string resource.
		JSONObject first = new JSONObject(str(help, R.string.more_help_content)).getJSONArray("helplist").getJSONObject(0);
		View group = a.getGroupView(0, false, null, list);
		assertEquals(first.getString("question"), ((TextView) group.findViewById(R.id.more_help_group_title)).getText().toString());
		// performItemClick on the group view takes the same path a tap on the group would.
		list.performItemClick(group, 0, 0);
		assertTrue(list.isGroupExpanded(0));
		View child = a.getChildView(0, 0, true, null, list);
		assertEquals(first.getString("answer"), ((TextView) child.findViewById(R.id.more_help_child_content)).getText().toString());
	}

	@Test
	public void feedbackIsSentAndStored() {
		int before = server.list("feedback").size();
		FeedbackActivity feedback = submitFeedback("房间很干净");
		// Waiting for the feedback screen to finish orders the toast and stored-list checks after
		// the answer.
		waitFor(feedback::isFinishing);
		assertEquals(str(feedback, R.string.common_submit_success), ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> stored = server.list("feedback");
		assertEquals("房间很干净", stored.get(stored.size() - 1).get("content"));
		assertEquals(before + 1, stored.size());
	}

	@Test
	public void feedbackRefusesEmptyText() {
		int before = server.list("feedback").size();
		FeedbackActivity feedback = submitFeedback("");
		// An empty text is refused on the device: the error toast shows, the screen stays open,
		// and the server stores nothing.
		assertEquals(str(feedback, R.string.more_feedback_content_error), ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		assertEquals(before, server.list("feedback").size());
	}

	@Test
	public void shopOpensItsPage() {
		YhaShopActivity shop = openRow(openMore(start(MainActivity.class, null)), SHOP, YhaShopActivity.class);
		assertEquals(str(shop, R.string.more_shop_url), shadowOf((WebView) shop.findViewById(R.id.more_shop_web)).getLastLoadedUrl());
		assertTrue(texts(shop).contains(str(shop, R.string.common_reLoad)));
		// back from a second page goes back one page, the next back closes the shop
		WebView web = shop.findViewById(R.id.more_shop_web);
		// Robolectric's WebView does not follow loads, so two history entries are pushed by hand
		// to give back a page to return to.
		shadowOf(web).pushEntryToHistory(str(shop, R.string.more_shop_url));
		shadowOf(web).pushEntryToHistory(str(shop, R.string.more_shop_url) + "#second");
		shop.findViewById(R.id.main_title_bar_left).performClick();
		assertFalse(shop.isFinishing());
		// The first back goes one page back in the web view instead of finishing; the second, with
		// no history left, closes the shop.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shop.findViewById(R.id.main_title_bar_left).performClick();
		assertTrue(shop.isFinishing());
	}
}
