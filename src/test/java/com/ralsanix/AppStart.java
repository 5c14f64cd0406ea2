/*
 * Runs the app's start as a test. The launch screen is started against the stub server, and once
 * it asks for the main screen, that screen is started too. Each screen is printed and drawn to a
 * PNG; NATIVE graphics mode lets show render real pixels.
 */
package com.ralsanix;

import android.app.Activity;

import com.ralsanix.app.launcher.LauncherActivity;
import com.ralsanix.app.maintabframe.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app from LauncherActivity on the stub server, printing each screen it reaches
 * and saving a picture of it under target/screens/ (README: mvn -q test -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppRun {
	@Test
	public void run() throws Exception {
		Activity launcher = start(LauncherActivity.class, null);
		show(launcher, "1-launcher");
		// follow waits until the launcher asks for MainActivity and fails if it asks for anything
		// else.
		MainActivity main = follow(launcher, MainActivity.class);
		show(main, "2-main");
	}
}
