/*
 * Tests the launch path end to end on the stub server. The launch screen saves the hotel list to a
 * file and opens the main screen. The main screen shows a grid of six labelled tiles and a
 * new-notice badge that depends on whether a user is logged in.
 */
package com.ralsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ralsanix.app.commonsetting.AppsEnv;
import com.ralsanix.app.launcher.LauncherActivity;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.common.config.CommonSetting;
import com.ralsanix.common.utils.FileUtils;
import com.jalvebex.apps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The launch job: the launch screen fetches the hotel data, then the main screen shows its six tiles. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppRun {
	@Test
	public void launchFetchesHotelsAndShowsSixTiles() throws Exception {
		LauncherActivity launcher = start(LauncherActivity.class, null);
		MainActivity main = follow(launcher, MainActivity.class);
		// The launch screen finishes itself once it has started the main screen.
		assertTrue(launcher.isFinishing());

		// The hotel file in the download directory must contain the name of every hotel the stub
		// server serves.
		String hotelFile = FileUtils.readTextFile(new File(CommonSetting.downloadDirectory, AppsEnv.WholeHotelFile));
		for (JsonElement h : server.data("hotels").getAsJsonArray("hotels"))
			assertTrue(hotelFile.contains(h.getAsJsonObject().get("name").getAsString()));

		GridView grid = main.findViewById(R.id.main_grid);
		assertEquals(6, grid.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			// A null convertView makes the adapter build a fresh tile.
			View tile = grid.getAdapter().getView(i, null, grid);
			assertFalse(((TextView) tile.findViewById(R.id.main_item_text)).getText().toString().isEmpty());
		}
		// With no user logged in, the new-notice badge stays hidden.
		assertEquals(View.GONE, main.findViewById(R.id.main_new_system_info).getVisibility());
		// Back on the main screen asks for confirmation in a dialog instead of closing at once.
		main.onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void aLoggedInUserSeesTheNewNoticeBadge() {
		login("zhangsan", "123456");
		MainActivity main = start(MainActivity.class, null);
		// The badge appears asynchronously, so this polls; it fails after 20 seconds if the badge
		// never shows.
		waitFor(() -> main.findViewById(R.id.main_new_system_info).getVisibility() == View.VISIBLE);
	}
}
