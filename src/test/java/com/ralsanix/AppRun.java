/*
 * Shared base for the Robolectric tests. One stub server is started per test class and stopped
 * after it. Tests drive the app by starting activities and clicking views, then poll with waitFor,
 * which runs the main looper so callbacks posted by the app's network threads get delivered.
 * follow and waitForIntent turn an activity's start request into the next activity under test,
 * while texts, text and show read what is on the screen.
 */
package com.ralsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvebex.apps.R;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.apps.childtab.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests and the start share: the stub server, waiting on the app, and following its screens. */
public abstract class AppRun {
	/**
	 * Static, so the class-level hooks and the static helpers share one server; every test of a
	 * class talks to the same instance and its data.
	 */
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (the app's requests answer on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		// A condition that never holds fails the test after 20 seconds instead of hanging it.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs every task queued on the main looper, so results posted there by background
			// request threads reach the app before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				// The sleep gives the background threads time to progress between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		// setup drives the activity through create, start and resume, so its views exist and its
		// start-up requests are issued when this returns.
		return c.setup().get();
	}

	/** Starts the activity that `from` asked for, as Android would, after checking its class. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent intent = waitForIntent(from);
		// Only an explicit intent names a component; an implicit one fails here.
		assertNotNull("no activity started", intent.getComponent());
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	public static Intent waitForIntent(Activity from) {
		Intent[] got = new Intent[1];
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// activity is followed only once; the array lets the lambda hand the intent out.
		waitFor(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
		return got[0];
	}

	/** The texts a user sees on the screen, in order. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	/** The text of TextView id on the screen. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of TextView id inside v. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void collect(View v, List<String> out) {
		// An invisible or gone view hides its whole subtree, so its children are not visited.
		if (v.getVisibility() != View.VISIBLE) return;
		// The walk is depth-first from the decor view, so texts come in view-tree order; empty
		// texts are left out.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** Logs in through the app's login screen, as a user would; returns once the user is saved. */
	public static UserInfo.User login(String name, String password) {
		// A null intent starts the screen the way the launcher would.
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.login_et_username)).setText(name);
		((EditText) login.findViewById(R.id.login_et_pwd)).setText(password);
		login.findViewById(R.id.login_login).performClick();
		// The login screen finishes itself once the login is accepted, so this waits for that; a
		// refused login times out here.
		waitFor(login::isFinishing);
		// Reads the user that the login screen saved, not the server's answer.
		return UserInfo.User.getUser(login);
	}

	/** Prints the screen and saves a PNG of it under target/screens/. */
	public static void show(Activity a, String name) throws Exception {
		System.out.println("screen " + name + ": " + a.getClass().getSimpleName() + " " + texts(a));
		View root = a.getWindow().getDecorView();
		// The decor view is measured and laid out at a fixed 480 x 800, so draw has a size to
		// render at.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File dir = new File("target/screens");
		// The path is relative to the working directory; mkdirs does nothing when the directory
		// exists.
		dir.mkdirs();
		// A later show with the same name overwrites the picture.
		try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
