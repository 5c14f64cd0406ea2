/*
 * Tests the check-in posts of hotel HOTEL: openList reaches the post list from the hotel's detail
 * screen and keeps its controller in list, which openShare, post and column use, so openList must
 * run first in every test. Posts are written on the share screen, whose photo comes from the
 * camera or gallery entry of a popup menu. The test answers those intents itself, writing a JPEG
 * and handing back a result. Native graphics mode gives the bitmaps real pixels, so compress
 * writes real JPEG data, and results are checked on list rows, stored posts, toasts and share log
 * lines.
 */
package com.ralsanix.bookHotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvebex.apps.R;
import com.ralsanix.AppRun;
import com.ralsanix.app.application.CommonApplication;
import com.ralsanix.apps.childtab.bookHotel.BookHotelDetailActivity;
import com.ralsanix.apps.childtab.bookHotel.CheckInHereListActivity;
import com.ralsanix.apps.childtab.bookHotel.CheckInShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Check-in here: a hotel's posts (201), a new post with a photo (202), shared to the bound accounts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckInTest extends AppRun {
	static final String HOTEL = "1001";

	/**
	 * Set by openList; pausing and resuming it makes the list reload its posts.
	 */
	ActivityController<CheckInHereListActivity> list;

	@Test
	public void postsWithPhotosListNewestFirst() throws Exception {
		// Posting needs a logged-in user, whose name the rows then show.
		login("zhangsan", "123456");
		openList();
		// Two posts in order; the newer must come first in the list.
		post("清早的胡同很安静");
		post("屋顶露台看日落");
		assertEquals(List.of("屋顶露台看日落", "清早的胡同很安静"), column(R.id.book_detail_checkin_here_item_content).subList(0, 2));
		assertEquals(List.of("zhangsan", "zhangsan"), column(R.id.book_detail_checkin_here_item_name).subList(0, 2));
		ListView rows = list.get().findViewById(R.id.framework_pulltorefresh_listview);
		// The first data row comes after any header rows, and its image must show because every
		// post here has a photo.
		View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		assertEquals(View.VISIBLE, first.findViewById(R.id.book_detail_checkin_here_item_img).getVisibility());
	}

	@Test
	public void aPostNeedsTextAndPhoto() throws Exception {
		login("zhangsan", "123456");
		openList();
		// The number of stored posts before the attempts, to show that neither attempt reached the
		// server.
		int posts = server.list("checkHere").size();
		CheckInShareActivity share = openShare();
		((EditText) share.findViewById(R.id.redirect_sendmessage)).setText("只有文字");
		// Text without a photo is refused.
		submitRefused(share);
		((EditText) share.findViewById(R.id.redirect_sendmessage)).setText("");
		// With the text cleared and a photo added, a photo without text is refused too.
		photo(share);
		submitRefused(share);
		assertEquals(posts, server.list("checkHere").size());
	}

	@Test
	public void sharingSkipsAccountsNotBound() throws Exception {
		login("zhangsan", "123456");
		openList();
		CheckInShareActivity share = openShare();
		share.findViewById(R.id.share_sina_layout).performClick(); // binds Sina; Tencent stays unbound
		// Runs the work the Sina tap queued on the main looper before the next tap.
		shadowOf(Looper.getMainLooper()).idle();
		share.findViewById(R.id.share_wx_person_layout).performClick(); // no WeChat here: the user is told
		waitFor(() -> "请先安装微信!".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // and the wait dialog goes
		// Drops earlier log lines so that only the shares of this submit are counted.
		ShadowLog.clear();
		((EditText) share.findViewById(R.id.redirect_sendmessage)).setText("分享到微博");
		photo(share);
		share.findViewById(R.id.common_right_layouts).performClick();
		// The share screen closes once the post is done.
		waitFor(share::isFinishing);
		List<String> shares = new ArrayList<>();
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("UMSocialService"))
			shares.add(l.msg);
		// Only the bound account is shared to, so exactly one share line is logged.
		assertEquals(List.of("shared to SINA"), shares);
	}

	@Test
	public void aGalleryPhotoIsShown() throws Exception {
		login("zhangsan", "123456");
		openList();
		CheckInShareActivity share = openShare();
		share.findViewById(R.id.imageLayout).performClick();
		// The photo menu opens as a popup window, and its gallery entry starts a pick.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.from_photos).performClick();
		Intent pick = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// the gallery's picture: a file named in the provider's _data column, which is not its second column
		File file = new File(share.getCacheDir(), "gallery.jpeg");
		// A real JPEG in the cache directory stands as the gallery's picture.
		try (FileOutputStream o = new FileOutputStream(file)) {
			Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		// Answers any query on this authority with one row, built for whatever columns are asked.
		ShadowContentResolver.registerProviderInternal("gallery.test", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
				List<String> all = List.of("_id", "_display_name", MediaStore.Images.Media.DATA);
				List<Object> row = List.of(1, file.getName(), file.getPath());
				// With no projection all three columns are returned; otherwise only those asked,
				// in the order asked.
				MatrixCursor c = new MatrixCursor(projection == null ? all.toArray(new String[0]) : projection);
				MatrixCursor.RowBuilder r = c.newRow();
				// Each value is looked up by column name, so a query for only _data gets the file
				// path, and a null projection gives 1, the file name, then the path.
				for (String column : c.getColumnNames())
					r.add(row.get(all.indexOf(column)));
				return c;
			}
			public String getType(Uri uri) { return "image/jpeg"; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
		ImageView image = share.findViewById(R.id.share_image);
		Drawable before = image.getDrawable();
		// Hands back a content URI on that authority as the gallery's result.
		shadowOf(share).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
		// A new drawable shows that the picked picture was loaded.
		assertNotSame(before, image.getDrawable());
	}

	/** The check-in entry of HOTEL's detail screen (the hotel list chose HOTEL) opens its posts. */
	private void openList() {
		// Sets the hotel on the shared selected item before the detail screen reads it.
		CommonApplication.selBookHotelListItemInfo.setHotelId(HOTEL);
		BookHotelDetailActivity detail = start(BookHotelDetailActivity.class, null);
		detail.findViewById(R.id.book_detail_checkin_layout).performClick();
		// The check-in entry's intent is built into a controller here rather than followed, so the
		// list can be paused and resumed later.
		Intent intent = waitForIntent(detail);
		assertEquals(CheckInHereListActivity.class.getName(), intent.getComponent().getClassName());
		list = Robolectric.buildActivity(CheckInHereListActivity.class, intent).setup();
		// The loading indicator going away marks the posts as loaded.
		waitFor(() -> list.get().findViewById(R.id.loadingprogress).getVisibility() == View.GONE);
	}

	/** The list's check-in button: the user is logged in again (801), then the share screen opens. */
	private CheckInShareActivity openShare() {
		list.get().findViewById(R.id.common_right_layouts).performClick();
		return follow(list.get(), CheckInShareActivity.class);
	}

	/** Writes a post with a photo, then comes back to the list, which reloads. */
	private void post(String text) throws Exception {
		CheckInShareActivity share = openShare();
		((EditText) share.findViewById(R.id.redirect_sendmessage)).setText(text);
		photo(share);
		share.findViewById(R.id.common_right_layouts).performClick();
		waitFor(share::isFinishing);
		assertEquals(share.getString(R.string.check_in_share_success), ShadowToast.getTextOfLatestToast());
		// Resuming the list makes it reload its posts.
		list.pause().resume();
		// Advances the main looper clock by 100 ms so work posted with a delay runs before the
		// polling starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Polls until the new post's text appears in some row.
		waitFor(() -> column(R.id.book_detail_checkin_here_item_content).contains(text));
	}

	/** The photo menu's camera entry; the camera writes a picture where it was asked to. */
	private void photo(CheckInShareActivity share) throws Exception {
		share.findViewById(R.id.imageLayout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.take_photo).performClick();
		// No camera runs: the test reads the output URI the app asked for and writes the picture
		// there itself.
		Intent camera = shadowOf(share).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(40, 120, 200));
		// The output URI's path is used as the file to write.
		try (FileOutputStream o = new FileOutputStream(out.getPath())) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		// RESULT_OK with no data, because the picture is already at the output location.
		shadowOf(share).receiveResult(camera, Activity.RESULT_OK, null);
	}

	private void submitRefused(CheckInShareActivity share) {
		share.findViewById(R.id.common_right_layouts).performClick();
		// A refused submit shows the empty-input toast and leaves the screen open.
		assertEquals(share.getString(R.string.check_in_here_submit_null), ShadowToast.getTextOfLatestToast());
		assertFalse(share.isFinishing());
	}

	/** The text of view `id` in each post row of the list. */
	private List<String> column(int id) {
		ListView rows = list.get().findViewById(R.id.framework_pulltorefresh_listview);
		List<String> out = new ArrayList<>();
		// Goes over every adapter row, headers included; rows without view id are skipped, so only
		// post rows are collected.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			TextView t = rows.getAdapter().getView(i, null, rows).findViewById(id);
			if (t != null)
				out.add(t.getText().toString());
		}
		return out;
	}
}
