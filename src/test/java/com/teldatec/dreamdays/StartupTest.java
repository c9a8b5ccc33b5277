/*
 * Launches StartupActivity and advances the main looper three seconds, so its delayed work runs.
 * By then the app's root folder exists, the share image asset has been copied, the screen size is
 * recorded, and MainActivity has been started while the startup screen finishes. A second test
 * puts a share image in place first and checks that startup leaves it as it is.
 */
package com.teldatec.dreamdays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.teldatec.dreamdays.config.AppPaths;
import com.teldatec.dreamdays.config.ScreenSize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Starts the app as its launcher does: the splash screen, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * idleFor runs every main-thread task due within the next three seconds, including the delayed
	 * switch to the main screen.
	 */
	private StartupActivity startAndFade() {
		StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return startup;
	}

	@Test
	public void startupPreparesFoldersAndOpensMainScreen() throws Exception {
		StartupActivity startup = startAndFade();

		assertTrue(new File(AppPaths.rootDir).isDirectory());
		File share = new File(AppPaths.shareImagePath);
		// Compares the copied file's length with the byte count the asset stream reports, which
		// shows the whole asset was copied.
		assertEquals(startup.getAssets().open("share_dreamdayimg.png").available(), share.length());
		assertTrue(ScreenSize.width > 0 && ScreenSize.height > 0);

		Intent next = shadowOf(startup).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(startup.isFinishing());
		// Builds MainActivity from the exact intent startup sent, so the two screens are chained
		// as on a real launch.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertFalse(main.isFinishing());
	}

	@Test
	public void shareImageIsCopiedOnlyOnce() throws Exception {
		// Puts a 3-byte file at the share image path before startup runs.
		new File(AppPaths.rootDir).mkdirs();
		FileOutputStream out = new FileOutputStream(AppPaths.shareImagePath);
		out.write(new byte[] { 1, 2, 3 });
		out.close();

		startAndFade();

		// A length still of 3 shows startup did not overwrite an existing file.
		assertEquals(3, new File(AppPaths.shareImagePath).length());
	}
}
