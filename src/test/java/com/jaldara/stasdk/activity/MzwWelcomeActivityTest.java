/*
 * Checks the splash end to end on Robolectric. MzwWelcomeActivity must ask for sensor landscape
 * and show an image 160 pixels wide. At exactly 3000 ms it must have copied the stasdk_core asset
 * byte for byte to files/mzwres/updates/mzw.jar, started the game activity and finished itself.
 * The main looper is advanced by hand, so the timing is exact to the millisecond.
 */
package com.jaldara.stasdk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MzwWelcomeActivityTest {

	@Test
	public void splashStartsCoreThenOpensGame() throws Exception {
		// Robolectric's clock stands still until the looper is idled, so this equals the splash's
		// onCreate time.
		long created = SystemClock.uptimeMillis();
		MzwWelcomeActivity splash = Robolectric.buildActivity(MzwWelcomeActivity.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, splash.getRequestedOrientation());
		ViewGroup content = splash.findViewById(android.R.id.content);
		ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// The splash stays 3000 ms from its onCreate.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2999 - SystemClock.uptimeMillis()));
		// Checked one millisecond early, so a start that comes before the deadline fails here
		// instead of passing unseen.
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

		File core = new File(splash.getFilesDir(), "mzwres/updates/mzw.jar");
		try (InputStream asset = splash.getAssets().open("stasdk_core")) {
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(core.toPath()));
		}
		assertEquals("com.lanrinor.onigokko.Onigokko",
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
