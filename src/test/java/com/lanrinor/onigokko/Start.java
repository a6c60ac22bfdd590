/*
 * Walks the launch as a device would and prints each step instead of asserting. It resolves the
 * launcher activity through the package manager, using a MAIN/LAUNCHER intent limited to this
 * package. It then builds that activity by class name with the same intent, prints its orientation
 * and splash image size, advances the main looper 3000 ms and builds the activity the splash
 * started. The printed lines are the result, and the test fails only when a step throws.
 */
package com.lanrinor.onigokko;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app on Robolectric as a launcher would: the manifest's launcher activity, the 3000 ms
 * splash, then the activity the splash opens. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@SuppressWarnings("unchecked")
	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, 0);
		// launcher is null when no activity matches the intent, and this line then throws.
		System.out.println("launcher: " + launcher.activityInfo.name);
		Activity splash = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(launcher.activityInfo.name), main).setup().get();
		// Any orientation other than sensor portrait prints as landscape, including unspecified or
		// plain portrait.
		System.out.println("orientation: " + (splash.getRequestedOrientation()
				== ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ? "portrait" : "landscape"));
		ViewGroup content = splash.findViewById(android.R.id.content);
		ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		System.out.println("splash image: "
				+ ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() + "x"
				+ ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		// Null if the splash started nothing; the next line then throws a NullPointerException.
		Intent opened = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash opened: " + opened.getComponent().getClassName()
				+ ", splash finished: " + splash.isFinishing());
		Activity game = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(opened.getComponent().getClassName()), opened)
				.setup().get();
		System.out.println("game started: " + game.getClass().getName() + ", running: "
				+ !game.isFinishing());
	}
}
