/*
 * Gives every test a fresh stub HTTP server and a set of Robolectric helpers that start
 * activities, store a login, pump the main looper until a condition holds, read texts, fake pull
 * gestures and deliver location fixes. Each test runs startServer, then its body, then stopServer.
 * network(false) points the JVM proxy at a closed port so app requests fail, and network(true)
 * points it back at the live server. The static helpers read shared Robolectric state (the
 * application, the main looper, the latest toast), so they only work inside a running test.
 */
package com.drasanex.work;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.drasanex.work.base.Constants;
import com.drasanex.work.util.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Base of the app's tests: a fresh stub server per test, reached through the JVM's HTTP proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	/** The seeded account (stubs/server/stubserver/seed.json). */
	protected static final String USER_ID = "10001", PHONE = "13800000000", PASSWORD = "abc123";
	/**
	 * The running test's server: replaced in every startServer and stopped in stopServer.
	 */
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// the double-click guard is static, while Robolectric's clock starts again with each test
		java.lang.reflect.Field last = CommonUtil.class.getDeclaredField("lastClickTime");
		// getDeclaredField plus setAccessible reach the field whatever its access modifier.
		last.setAccessible(true);
		// The target is null because the field is static. Zero means no earlier click, so a click
		// early in a new test is not taken as a double click of the previous test's last click.
		last.setLong(null, 0);
		server = StubServer.start();
		// The proxy can only be set after start, because the port is known only then.
		StubServer.useProxy(server.port());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Takes the network down (the proxy setting points at a closed port: requests fail at once) or brings it back. */
	protected void network(boolean up) throws java.io.IOException {
		int closed;
		// Port 0 lets the OS pick a free port. The socket closes at the end of the try, which
		// leaves a port nothing listens on, so connections through that proxy are refused instead
		// of waiting for a timeout.
		try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		StubServer.useProxy(up ? server.port() : closed);
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores the login as Landed_L does after a successful login. */
	protected static void login() {
		// The same three keys that later screens read to decide whether a user is logged in.
		AbSharedUtil.putString(app(), Constants.user_key, USER_ID);
		AbSharedUtil.putString(app(), "phone", PHONE);
		AbSharedUtil.putString(app(), Constants.user_password, PASSWORD);
	}

	protected static <T extends Activity> T start(Class<T> c, Intent intent) {
		// A null intent becomes an explicit intent for c, and a given intent is retargeted to c
		// with its extras kept. setup() runs create, start, resume and makes the activity visible,
		// so its views exist when this returns.
		return Robolectric.buildActivity(c, intent == null ? new Intent(app(), c) : intent.setClass(app(), c)).setup().get();
	}

	/** Runs the main looper until the condition holds: the app's HTTP replies arrive from other threads. */
	protected static void until(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds with a 25 ms sleep each, about 10 s in all. Each round first runs
		// whatever background threads posted to the main looper.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// The condition is evaluated once more, so one that became true during the last sleep
		// still passes.
		assertTrue("timed out", done.getAsBoolean());
	}

	protected static void untilToast(String text) throws InterruptedException {
		// String.valueOf turns a missing toast into the text "null", so the check never throws
		// before the first toast.
		until(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	protected static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	protected static String text(View v) {
		// Throws ClassCastException when the view is not a TextView.
		return ((TextView) v).getText().toString();
	}

	protected static Intent nextStarted() {
		// Pops the application's recorded activity starts in order, and returns null once none are
		// left.
		return shadowOf(app()).getNextStartedActivity();
	}

	/** A user's drag on the activity's AbPullToRefreshView (R.id.mPullRefreshView): down at the top of its list
	 * (refresh), or up once the list is scrolled to its end (load more). */
	protected static void pull(Activity a, boolean down) {
		AbPullToRefreshView v = a.findViewById(R.id.mPullRefreshView);
		// The list is taken as the refresh view's second child.
		AbsListView list = (AbsListView) v.getChildAt(1);
		// The gesture is only a refresh at the top of the list, or a load more at its end, so the
		// list is scrolled there first.
		list.setSelection(down ? 0 : list.getCount() - 1);
		// Lets the selection settle before the touches arrive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The drag starts at the centre and moves 300 px: downward for a refresh, upward for a
		// load more.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dy = down ? 300 : -300;
		long t = SystemClock.uptimeMillis();
		// All three events share downTime t and are 50 ms apart, so they form a single gesture.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** A network fix through the application context's LocationManager (where the AMap stand-in listens), delivered. */
	protected static void locate(double lat, double lng) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		// simulateLocation notifies the listeners registered on this manager.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Runs the callbacks that the fix posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
