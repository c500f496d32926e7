/*
 * Boots the app as a user would see it: a stub server behind the JVM proxy, the launcher activity
 * taken from the manifest, one network location fix, then a wait until the home screen shows its
 * company count and its banner. It then prints every visible non-empty text and draws the decor
 * view into a PNG. The NATIVE graphics mode makes that drawing produce real pixels.
 */
package com.drasanex.work;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The app's start (not part of the test run): starts the stub server, points the JVM's HTTP proxy at it, starts the
 * manifest's launcher activity, gives it a location fix, waits for the home data, prints the visible texts and saves
 * target/launch.png. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		StubServer server = StubServer.start();
		StubServer.useProxy(server.port());
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loads the launcher activity's class from the component name that the manifest resolves
		// to.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9042);
		fix.setLongitude(116.4074);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

		TextView famous = activity.findViewById(R.id.famous_number);
		ViewGroup banner = activity.findViewById(R.id.viewflow);
		// Up to 300 rounds of 50 ms, about 15 s. The loop stops once famous_number ends in 个 and
		// the banner has a child. Nothing asserts here, so a timeout still prints the texts and
		// takes the screenshot.
		for (int i = 0; i < 300 && !(famous.getText().toString().endsWith("个") && banner.getChildCount() > 0); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// These 20 rounds always run, adding about 1 s of looper pumping.
		for (int i = 0; i < 20; i++) { // pictures arrive through ImageLoader's threads
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View decor = activity.getWindow().getDecorView();
		printTexts(decor);
		// Sized from the laid-out decor view. A zero width or height would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/launch.png");
		server.stop();
	}

	/**
	 * A depth-first walk in child order. isShown also checks ancestors, so a hidden view cuts off
	 * its whole subtree.
	 */
	private static void printTexts(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
