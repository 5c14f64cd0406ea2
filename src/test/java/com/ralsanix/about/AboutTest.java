/*
 * Tests the About section against the stub server's article data. openAbout starts the main
 * screen, clicks its first tile and follows to the article list. Tests wait until the loading row
 * is replaced, compare the row titles with the stub's articles, and follow clicks to an article
 * page or a second-level list. One test swaps the stub's article data for an empty object to check
 * the error path.
 */
package com.ralsanix.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralsanix.AppRun;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.aboutYha.ArticleItem;
import com.ralsanix.app.model.aboutYha.ArticleItemData;
import com.ralsanix.app.model.aboutYha.SecondArticleItem;
import com.ralsanix.app.model.common.LoadingItem;
import com.ralsanix.apps.childtab.aboutYha.AboutYhaActivityV2;
import com.ralsanix.apps.childtab.aboutYha.ArticleActivity;
import com.jalvebex.apps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The About job: the article list (1001) from the About tile, and an article's page. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AppRun {

	/**
	 * Returns the articles the stub server answers with, in the stub's order, which the list is
	 * expected to keep.
	 */
	private static List<JsonObject> articles() {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : server.data("articles").getAsJsonArray("articles"))
			out.add(e.getAsJsonObject());
		return out;
	}

	/** Clicks the About tile on the main screen. */
	private static AboutYhaActivityV2 openAbout() {
		MainActivity main = start(MainActivity.class, null);
		GridView grid = main.findViewById(R.id.main_grid);
		// Tile 0 is the About tile; a fresh view from the adapter carries the click handler.
		grid.getAdapter().getView(0, null, grid).performClick();
		return follow(main, AboutYhaActivityV2.class);
	}

	private static List<String> rowTitles(ListAdapter a) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++)
			out.add(a.getItem(i) instanceof SecondArticleItem ? ((SecondArticleItem) a.getItem(i)).getSecondAboutTitle()
					: ((ArticleItem) a.getItem(i)).getAboutTitle());
		return out;
	}

	private static void click(ListView list, int i) {
		list.getAdapter().getView(i, null, list).performClick();
	}

	@Test
	public void aboutTileListsArticlesAndOpensOne() {
		AboutYhaActivityV2 about = openAbout();
		ListView list = about.findViewById(R.id.about_list);
		List<JsonObject> data = articles();
		// The list first holds a loading row, so both the count and the type of the first row are
		// checked.
		waitFor(() -> list.getAdapter().getCount() == data.size() && !(list.getAdapter().getItem(0) instanceof LoadingItem));
		for (int i = 0; i < data.size(); i++)
			assertEquals(data.get(i).get("title").getAsString(), rowTitles(list.getAdapter()).get(i));

		click(list, 0);
		ArticleActivity page = follow(about, ArticleActivity.class);
		WebView web = page.findViewById(R.id.about_article_web);
		// The article page loads the clicked article's url into its WebView.
		assertEquals(data.get(0).get("url").getAsString(), shadowOf(web).getLastLoadedUrl());
		// a volume key is left to the system
		assertFalse(page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void firstLevelArticleWithSecondListOpensThatList() {
		AboutYhaActivityV2 about = openAbout();
		ListView list = about.findViewById(R.id.about_list);
		waitFor(() -> !(list.getAdapter().getItem(0) instanceof LoadingItem));
		// In the stub data, the second article is the one with children.
		int withChildren = 1;
		JsonObject parent = articles().get(withChildren);
		// getIsSecondAbout 1 marks an article that has a second-level list.
		assertEquals(1, ((ArticleItem) list.getAdapter().getItem(withChildren)).getIsSecondAbout());

		click(list, withChildren);
		AboutYhaActivityV2 second = follow(about, AboutYhaActivityV2.class);
		ListView secondList = second.findViewById(R.id.about_list);
		// The second child is checked, so the test cannot pass on the first row alone.
		JsonObject child = parent.getAsJsonArray("children").get(1).getAsJsonObject();
		// shown at once from the first list's answer, without a new request
		assertEquals(2, secondList.getAdapter().getCount());
		assertEquals(child.get("title").getAsString(), rowTitles(secondList.getAdapter()).get(1));

		click(secondList, 1);
		ArticleActivity page = follow(second, ArticleActivity.class);
		assertEquals(child.get("url").getAsString(), shadowOf((WebView) page.findViewById(R.id.about_article_web)).getLastLoadedUrl());
	}

	@Test
	public void errorAnswerKeepsTheLoadingRow() {
		// put returns the previous data, which finally restores so later tests see the articles
		// again.
		JsonElement saved = server.data.put("articles", new JsonObject());
		try {
			AboutYhaActivityV2 about = openAbout();
			ListView list = about.findViewById(R.id.about_list);
			// the list data logs that the answer holds no articles
			waitFor(() -> ShadowLog.getLogsForTag("TravelApp").stream().anyMatch(l -> l.msg.contains("response body is null")));
			// On this error the list keeps its single loading row instead of showing an empty
			// list.
			assertEquals(1, list.getAdapter().getCount());
			assertTrue(list.getAdapter().getItem(0) instanceof LoadingItem);
		} finally {
			server.data.put("articles", saved);
		}
	}

	@Test
	public void pageInsteadOfAnswerGivesNoArticles() {
		// A non-JSON body, such as a gateway error page, gives an empty list instead of throwing.
		assertEquals(0, new ArticleItemData("<html><body>502 Bad Gateway</body></html>").getData().size());
	}
}
