/*
 * Checks MyTestActivity. It covers the home counts and banner loaded from the stub server, the
 * position from a simulated fix, the bottom tabs with a login gate on two of them, the exit dialog
 * on Back, and where the home tiles and the banner lead. Tabs are checked through the ViewPager's
 * current item and the title bar's text. Gated tabs are checked through the activity's for-result
 * starts, which ShadowActivity pops most recent first.
 */
package com.drasanex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.drasanex.work.activity.MyTestActivity;
import com.drasanex.work.gift.WebViewAc;
import com.drasanex.work.home.Contant_eat_Activity;
import com.drasanex.work.home.Famous_Company_Activity;
import com.drasanex.work.home.Home_Job_work;
import com.drasanex.work.home.NearList_Activity;
import com.drasanex.work.landed.Landed_L;
import com.drasanex.work.view.ViewFlow;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.List;

public class HomeTest extends AppCase {

	@Test
	public void mainScreenShowsBannerCountsAndLocatedPosition() throws Exception {
		MyTestActivity a = start(MyTestActivity.class, null);
		locate(39.9042, 116.4074);
		// Done once famous_number shows its count with 个 and the banner has at least one child.
		until(() -> text(a, R.id.famous_number).endsWith("个") && ((ViewGroup) a.findViewById(R.id.viewflow)).getChildCount() > 0);
		assertEquals("320个", text(a, R.id.find_number));
		assertEquals("160个", text(a, R.id.contant_number));
		assertEquals("16个", text(a, R.id.famous_number));
		// The coordinates appear as the decimal text of the fix.
		assertEquals("39.9042", text(a, R.id.lation));
		assertEquals("116.4074", text(a, R.id.lon));

		// Reflection reaches the server's store field and its banners list through their runtime
		// classes.
		java.lang.reflect.Field f = server.getClass().getDeclaredField("store"), b = f.getType().getDeclaredField("banners");
		f.setAccessible(true);
		b.setAccessible(true);
		((List<?>) b.get(f.get(server))).clear(); // the server has no pictures
		// A second screen is started, so its banner request meets the emptied list.
		MyTestActivity empty = start(MyTestActivity.class, null);
		until(() -> text(empty, R.id.famous_number).endsWith("个"));
		// The wait above ignores the banner, so a short sleep and an idle give a late banner reply
		// time to arrive before the check.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ViewGroup) empty.findViewById(R.id.viewflow)).getChildCount());
	}

	private static String title(MyTestActivity a) {
		// The title text is taken as the title bar's third child.
		return text(a.getTitleBar().getChildAt(2));
	}

	private static void back(MyTestActivity a, int button) {
		// Back opens the AbDialog confirmation instead of leaving at once, and idling shows it.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		Fragment dialog = a.getFragmentManager().findFragmentByTag("AbDialog");
		// The given button is clicked inside the dialog. In the test, left_btn cancels and
		// right_btn confirms.
		dialog.getView().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The tabs and the login gate: discover/me open Landed_L for result (from 2/3); its result shows the tab; Back exits. */
	@Test
	public void tabsOpenBehindLoginGateAndBackExitsAll() throws Exception {
		MyTestActivity a = start(MyTestActivity.class, null);
		// The pager is looked up by the literal id 1985, not by a resource id.
		ViewPager pager = (ViewPager) a.findViewById(1985);
		// The record tab is not gated, so it switches the pager straight away.
		a.findViewById(R.id.rb_his).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("记录", title(a));
		a.findViewById(R.id.rb_gift).performClick();
		// Both of these tabs are gated while logged out. Each starts Landed_L for a result and
		// leaves the pager on tab 1.
		a.findViewById(R.id.rb_me).performClick();
		ShadowActivity sa = shadowOf(a);
		// The pops come most recent first, so rb_me's start comes out before rb_gift's.
		IntentForResult me = sa.getNextStartedActivityForResult(), gift = sa.getNextStartedActivityForResult();
		assertEquals(Landed_L.class.getName(), gift.intent.getComponent().getClassName());
		assertEquals(2, gift.requestCode);
		assertEquals(2, gift.intent.getIntExtra("from", 0));
		assertEquals(3, me.requestCode);
		assertEquals(3, me.intent.getIntExtra("from", 0));
		assertEquals(1, pager.getCurrentItem());

		// Starting the login screen with me's intent keeps from=3, and the login reports it back
		// as the result code.
		Landed_L login = start(Landed_L.class, me.intent);
		((EditText) login.findViewById(R.id.user_name)).setText(PHONE);
		((EditText) login.findViewById(R.id.user_password)).setText(PASSWORD);
		login.findViewById(R.id.but_go).performClick();
		// The login screen finishes once the server's reply is handled.
		until(login::isFinishing);
		assertEquals(3, shadowOf(login).getResultCode());
		// Delivers the login's result to the main screen as the system would, and that switches
		// the pager to tab 3.
		sa.receiveResult(me.intent, 3, shadowOf(login).getResultIntent());
		assertEquals(3, pager.getCurrentItem());
		assertEquals("个人中心", title(a));
		// Now logged in, the gift tab opens directly, with no for-result start, as the null check
		// below proves.
		a.findViewById(R.id.rb_gift).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals("发现", title(a));
		assertNull(sa.getNextStartedActivityForResult());
		MyTestActivity me3 = start(MyTestActivity.class, new Intent().putExtra("from", 3)); // as after a phone change
		// from=3 at start opens straight on the me tab and checks its radio button.
		assertEquals("个人中心", title(me3));
		assertTrue(((RadioButton) me3.findViewById(R.id.rb_me)).isChecked());

		// A second activity is started to prove that confirming the exit finishes more than the
		// main screen.
		Activity other = start(Home_Job_work.class, null);
		// Cancelling removes the dialog and keeps the screen open.
		back(a, R.id.left_btn);
		assertNull(a.getFragmentManager().findFragmentByTag("AbDialog"));
		assertFalse(a.isFinishing());
		// Confirming finishes the main screen and the other activity.
		back(a, R.id.right_btn);
		assertTrue(a.isFinishing());
		assertTrue(other.isFinishing());
	}

	/** The banner opens its page; each tile its screen, 附近 with the located position. */
	@Test
	public void homeTilesAndBannerOpenTheirScreens() throws Exception {
		MyTestActivity a = start(MyTestActivity.class, null);
		// These coordinates differ from the other tests', so the 附近 extras below must come from
		// this fix.
		locate(31.2304, 121.4737);
		ViewFlow flow = (ViewFlow) a.findViewById(R.id.viewflow);
		// The banner's first view exists only after the banner reply has been handled.
		until(() -> flow.getSelectedView() != null);
		flow.getSelectedView().findViewById(R.id.imgView).performClick();
		Intent web = nextStarted();
		assertEquals(WebViewAc.class.getName(), web.getComponent().getClassName());
		assertEquals("http://app.jobsite.example/banner/1.html", web.getStringExtra("url"));

		int[] tiles = {R.id.home_job, R.id.near_job, R.id.live, R.id.famous_company};
		Class<?>[] screens = {Home_Job_work.class, NearList_Activity.class, Contant_eat_Activity.class, Famous_Company_Activity.class};
		for (int i = 0; i < tiles.length; i++) {
			a.findViewById(tiles[i]).performClick();
			Intent it = nextStarted();
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
			// Moves past the click guard before the next tile is clicked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// Index 1 is near_job. It passes the located position as string extras named lat and
			// log.
			if (i == 1) {
				assertEquals("31.2304", it.getStringExtra("lat"));
				assertEquals("121.4737", it.getStringExtra("log"));
			}
		}
	}
}
