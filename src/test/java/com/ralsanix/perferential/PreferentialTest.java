/*
 * Covers the member offers screen against the server's "offers" data: the result list, filtering
 * through the area and type tabs, keyword search and a first page capped at twenty. The expected
 * titles are computed from the same server data by serverTitles with a predicate, then compared
 * with row texts collected by rows and rowTexts. Tests that change the server data, by removing
 * the types or appending copies, restore it in finally. open waits until results, areas and types
 * have all loaded before any test interacts with the screen.
 */
package com.ralsanix.perferential;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvebex.apps.R;
import com.ralsanix.AppRun;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.preferential.AreaItemData;
import com.ralsanix.apps.childtab.perferential.PreferentialActivity;
import com.ralsanix.apps.childtab.perferential.PreferentialDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Member offers: the tile shows the offers (403), filtered by area (401) and type (402) or searched by keyword. */
@RunWith(RobolectricTestRunner.class)
public class PreferentialTest extends AppRun {

	@Test
	public void tileShowsOffersAndAnOfferOpensItsPage() {
		PreferentialActivity p = open();
		// The predicate o -> true selects every offer, in server order.
		assertEquals(serverTitles(o -> true), rows(p, R.id.preferential_result_list, R.id.preferential_result_item_title));

		ListView list = p.findViewById(R.id.preferential_result_list);
		list.getAdapter().getView(0, null, list).performClick();
		Intent next = waitForIntent(p);
		assertEquals(PreferentialDetailActivity.class.getName(),
				p.getPackageManager().resolveActivity(next, 0).activityInfo.name);
		PreferentialDetailActivity detail = start(PreferentialDetailActivity.class, next);
		WebView web = detail.findViewById(R.id.preferential_activity_detail_web);
		// The first row's offer loads its own page in the detail web view.
		assertEquals("http://www.hostel-app.example/offers/101.html", shadowOf(web).getLastLoadedUrl());
		// a volume key is left to the system
		assertFalse(detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void typeErrorAnswerHidesTheTypes() {
		// remove returns the types element, so finally can add it back under the same key.
		JsonElement types = server.data("offers").remove("types");
		try {
			PreferentialActivity p = start(PreferentialActivity.class, null);
			waitFor(() -> p.findViewById(R.id.preferential_tabContent_type).getVisibility() == View.GONE);
		} finally {
			server.data("offers").add("types", types);
		}
	}

	@Test
	public void areaListWithoutAnAnswerIsEmpty() {
		// A new AreaItemData holds no areas when no answer has filled it.
		assertEquals(0, new AreaItemData().getData().size());
	}

	@Test
	public void areaAndTypeFilterTheResults() {
		PreferentialActivity p = open();
		pick(p, true, "杭州");
		// The expected list is every offer whose area field is "3", the area the 杭州 row stands for
		// in this data.
		waitFor(() -> serverTitles(o -> o.get("area").getAsString().equals("3"))
				.equals(rows(p, R.id.preferential_result_list, R.id.preferential_result_item_title)));
		// the chosen area stays while a type is chosen
		pick(p, false, "住宿优惠");
		// The area and type chosen together leave exactly one offer.
		waitFor(() -> List.of("西湖边旅舍淡季床位五折").equals(rows(p, R.id.preferential_result_list, R.id.preferential_result_item_title)));
		// Choosing the all-areas row drops the area filter while the type stays, so the results
		// become every offer of type "1".
		pick(p, true, p.getString(R.string.common_all_item));
		waitFor(() -> serverTitles(o -> o.get("type").getAsString().equals("1"))
				.equals(rows(p, R.id.preferential_result_list, R.id.preferential_result_item_title)));
		// Once a row has been picked, the area tab content must no longer be showing.
		assertNotEquals(View.VISIBLE, p.findViewById(R.id.preferential_tabContent_area).getVisibility());
	}

	@Test
	public void keywordSearchListsMatchingOffers() {
		PreferentialActivity p = open();
		p.findViewById(R.id.preferential_title_right_layouts).performClick();
		assertEquals(View.VISIBLE, p.findViewById(R.id.preferential_search).getVisibility());
		((EditText) p.findViewById(R.id.preferential_search_bar_edit)).setText("旅舍前台");
		p.findViewById(R.id.preferential_search_bar_submit).performClick();
		// The keyword may appear in either the title or the text of an offer.
		waitFor(() -> serverTitles(o -> (o.get("title").getAsString() + o.get("text").getAsString()).contains("旅舍前台"))
				.equals(rows(p, R.id.preferential_search_list, R.id.preferential_result_simple_item_text)));
		// a hit opens its offer's page
		ListView hits = p.findViewById(R.id.preferential_search_list);
		hits.getAdapter().getView(0, null, hits).performClick();
		// The search hit carries its page URL in the preUrl extra.
		assertEquals("http://www.hostel-app.example/offers/102.html", waitForIntent(p).getStringExtra("preUrl"));
	}

	@Test
	public void resultsShowTheFirstPageOfTwenty() {
		JsonArray offers = server.data("offers").getAsJsonArray("offers");
		int before = offers.size();
		try {
			for (int i = 0; i < 15; i++) {
				// i % before cycles through the existing offers, so the copies keep valid fields.
				// Adding 15 pushes the total past 20 whenever the data starts with at least 6
				// offers.
				JsonObject o = offers.get(i % before).getAsJsonObject().deepCopy();
				o.addProperty("title", "第二页优惠 " + i);
				offers.add(o);
			}
			PreferentialActivity p = open();
			assertEquals(serverTitles(o -> true).subList(0, 20),
					rows(p, R.id.preferential_result_list, R.id.preferential_result_item_title));
		} finally {
			// Removing from the end brings the shared offers array back to the size it had before
			// the test.
			while (offers.size() > before)
				offers.remove(offers.size() - 1);
		}
	}

	/** From the main screen's Member offers tile to the offers, once areas, types and results are in. */
	private PreferentialActivity open() {
		MainActivity main = start(MainActivity.class, null);
		GridView grid = main.findViewById(R.id.main_grid);
		// Index 4 of the main grid is the member offers tile.
		grid.getAdapter().getView(4, null, grid).performClick();
		PreferentialActivity p = follow(main, PreferentialActivity.class);
		// Each list must have at least one text row; loading rows have no text view, so rows
		// leaves them out.
		waitFor(() -> rows(p, R.id.preferential_result_list, R.id.preferential_result_item_title).size() > 0
				&& rows(p, R.id.preferential_tab_area_list, R.id.preferential_tab_area_item_text).size() > 0
				&& rows(p, R.id.preferential_tab_type_list, R.id.preferential_type_item_name).size() > 0);
		return p;
	}

	/** Opens the area or type tab by touching it and taps the row of its list that reads `name`. */
	private void pick(PreferentialActivity p, boolean area, String name) {
		String title = p.getString(area ? R.string.preferential_area : R.string.preferential_type);
		tab(p.findViewById(R.id.preferential_tabhost), title)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		int content = area ? R.id.preferential_tabContent_area : R.id.preferential_tabContent_type;
		// The tab's content must be visible before one of its rows is tapped.
		assertEquals(View.VISIBLE, p.findViewById(content).getVisibility());
		ListView list = p.findViewById(area ? R.id.preferential_tab_area_list : R.id.preferential_tab_type_list);
		// indexOf runs on the unfiltered rowTexts, so the index matches the adapter position;
		// after rows drops its nulls it would not.
		int i = rowTexts(list, area ? R.id.preferential_tab_area_item_text : R.id.preferential_type_item_name).indexOf(name);
		list.getAdapter().getView(i, null, list).performClick();
	}

	/** The tab view titled `title` (under Robolectric the TabHost holds the tab views itself, not its TabWidget). */
	private static View tab(ViewGroup g, String title) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			TextView t = c.findViewById(R.id.preferential_tabWidget_title);
			// t.getParent() == c accepts a title only as the child's direct child, so an outer
			// container holding the whole tab bar is not returned for the first title inside it.
			if (t != null && t.getParent() == c && title.equals(t.getText().toString()))
				return c;
			// Otherwise the search goes down into the child, and the first match found is
			// returned.
			if (c instanceof ViewGroup && (c = tab((ViewGroup) c, title)) != null)
				return c;
		}
		return null;
	}

	/** The texts of a list's rows (row view `textId`); rows without it (loading, letter titles) are left out. */
	private static List<String> rows(PreferentialActivity p, int listId, int textId) {
		List<String> out = rowTexts(p.findViewById(listId), textId);
		// Rows without the text view (loading or letter titles) come back as null and are removed
		// here.
		out.removeIf(s -> s == null);
		return out;
	}

	/** Each row's text, null for a row without that view. */
	private static List<String> rowTexts(ListView list, int textId) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built with no convertView, so every call gives a fresh view holding that
			// position's data.
			TextView t = list.getAdapter().getView(i, null, list).findViewById(textId);
			out.add(t == null ? null : t.getText().toString());
		}
		return out;
	}

	private static List<String> serverTitles(Predicate<JsonObject> which) {
		List<String> out = new ArrayList<>();
		for (JsonElement e : server.data("offers").getAsJsonArray("offers"))
			if (which.test(e.getAsJsonObject()))
				out.add(e.getAsJsonObject().get("title").getAsString());
		return out;
	}
}
