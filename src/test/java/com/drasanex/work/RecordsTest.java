/*
 * Checks the records tab of MyTestActivity and the history screens it opens: application records
 * grouped by date, the task list, paged messages and notices, and the delete mode shared by both
 * message lists. The tests start each screen, wait on its lists, and switch the network off and on
 * to prove that a failed request closes its dialog or footer and that the next request asks for
 * the same page again. The static helpers read a laid-out row's text, name the class an intent
 * starts, and send a three-event finger drag.
 */
package com.drasanex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.view.pullview.AbPullToRefreshView;
import com.drasanex.work.activity.MyTestActivity;
import com.drasanex.work.gift.WebViewAc;
import com.drasanex.work.history.History_Action_Ac;
import com.drasanex.work.history.History_App_Ac;
import com.drasanex.work.history.History_Guwen_Ac;
import com.drasanex.work.history.History_Message_Ac;
import com.drasanex.work.history.History_Message_Details_Ac;
import com.drasanex.work.history.History_Notice_Ac;
import com.drasanex.work.home.JobDetailActivity;
import com.drasanex.work.landed.Landed_L;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

public class RecordsTest extends AppCase {

	private static String row(AbsListView list, int i, int id) {
		// getChildAt works only on rows laid out on screen, so i is a visible child index, not an
		// adapter position.
		return text(list.getChildAt(i).findViewById(id));
	}

	private static String startedClass(Intent it) {
		return it.getComponent().getClassName();
	}

	/** A finger drag over the pull-to-refresh view, from y0 to y1. */
	private static void drag(View v, float y0, float y1) {
		// The three events share down time t, 20 ms apart, and the move stops halfway; a drag from
		// 300 to 50 passes 175.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, (y0 + y1) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, y1, 0));
	}

	@Test
	public void recordButtonsOpenTheirScreens() throws Exception {
		MyTestActivity a = start(MyTestActivity.class, null);
		a.findViewById(R.id.rb_his).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View last = a.findViewById(R.id.game); // a finger drag up brings the last row whole into view
		// Two levels up from the last button is the view that scrolls the whole records page.
		View rows = (View) last.getParent().getParent();
		long t = SystemClock.uptimeMillis();
		// Down at y 300, moves in 50 px steps to 50 at times t+50 to t+250, up at t+300: a slow
		// 250 px drag up.
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		for (int y = 250; y >= 50; y -= 50)
			rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, 50, y, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 50, 0));
		Rect shown = new Rect();
		// The visible rect must be as tall as the view itself, which proves the last row is not
		// cut off by the screen edge.
		assertTrue(last.getGlobalVisibleRect(shown) && shown.height() == last.getHeight());
		a.findViewById(R.id.app).performClick();
		// Logged out, the applications button asks the login screen for a result with from = 2
		// instead of opening the records.
		ShadowActivity.IntentForResult toLogin = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Landed_L.class.getName(), startedClass(toLogin.intent));
		assertEquals(2, toLogin.intent.getIntExtra("from", -1));
		// Once logged in, each button starts its screen directly, so nextStarted sees it rather
		// than a result request.
		login();
		a.findViewById(R.id.app).performClick();
		assertEquals(History_App_Ac.class.getName(), startedClass(nextStarted()));
		a.findViewById(R.id.ac).performClick();
		assertEquals(History_Action_Ac.class.getName(), startedClass(nextStarted()));
		a.findViewById(R.id.msg).performClick();
		assertEquals(History_Message_Ac.class.getName(), startedClass(nextStarted()));
		a.findViewById(R.id.guwen).performClick();
		assertEquals(History_Guwen_Ac.class.getName(), startedClass(nextStarted()));
		a.findViewById(R.id.not).performClick();
		Intent notice = nextStarted();
		assertEquals(WebViewAc.class.getName(), startedClass(notice));
		// The notice and game buttons open the same web screen, told apart by the from extra (2
		// and 5) and the page address.
		assertEquals("2", notice.getStringExtra("from"));
		assertEquals("http://app.jobsite.example/guwen/index.html", notice.getStringExtra("url"));
		a.findViewById(R.id.game).performClick();
		Intent game = nextStarted();
		assertEquals("5", game.getStringExtra("from"));
		assertEquals("http://app.jobsite.example/youxi/index.html", game.getStringExtra("url"));
	}

	@Test
	public void applicationRecordsAreGroupedByDateAndOpenTheJobWithoutApplying() throws Exception {
		login();
		LocalDateTime now = LocalDateTime.now();
		History_App_Ac a = start(History_App_Ac.class, null);
		ListView list = a.findViewById(R.id.exListView);
		// the seed's applications, newest first: 1002 47 h ago, 1001 48 h ago, 1033 120 h ago
		List<String> want = new ArrayList<>();
		String[] titles = { "司机", "普工", "销售代表" };
		// Parallel to titles: each job's application age in hours, newest first.
		int[] hours = { 47, 48, 120 };
		for (int i = 0; i < 3; i++) {
			// Each day is a header; 47 and 48 hours ago share a date unless now is between 23:00
			// and midnight, so at 10:00 the list is date, 司机, 普工, date, 销售代表 (five rows).
			String day = now.minusHours(hours[i]).toLocalDate().toString();
			if (!want.contains(day)) want.add(day);
			want.add(titles[i]);
		}
		until(() -> list.getChildCount() == want.size());
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View details = list.getChildAt(i).findViewById(R.id.tv_details);
			// Header rows have no tv_details, so their date text is used; job rows must show only
			// the time, as HH:mm:ss.
			shown.add(details == null ? row(list, i, R.id.tv_date) : text(details));
			if (details != null) assertTrue(row(list, i, R.id.tv_date).matches("\\d\\d:\\d\\d:\\d\\d"));
		}
		assertEquals(want, shown);

		network(false); // a failed job request closes its dialog and says so
		// Child 1 is the first job row (司机), since child 0 is its date header.
		list.getChildAt(1).performClick();
		untilToast("请求失败");
		assertNull(a.getFragmentManager().findFragmentByTag("AbDialog"));
		network(true);
		list.getChildAt(1).performClick();
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent job = nextStarted();
		// The default 1 makes the check fail if his is missing; with his = 0 the detail screen
		// must hide addJob, so no second application is possible.
		assertEquals(0, job.getIntExtra("his", 1));
		JobDetailActivity d = start(JobDetailActivity.class, job);
		assertEquals("司机", text(d, R.id.jd_jd_title));
		assertEquals(View.GONE, d.findViewById(R.id.addJob).getVisibility());
	}

	@Test
	public void activitiesShowTheThreeTasksAndTheirButtonsAct() throws Exception {
		History_Action_Ac a = start(History_Action_Ac.class, null);
		ListView list = a.findViewById(R.id.mListView);
		// One idle is enough here: the three tasks show without any wait on the network.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getChildCount());
		String[][] want = { { "分享打工宝给好友", "+5积分", "0/1", "去分享", "分享" }, { "每日签到", "+1积分", "0/1", "去签到", "签到" },
				{ "投递简历", "+2积分", "0/1", "去投递", "投递" } };
		for (int i = 0; i < 3; i++) {
			assertEquals(want[i][0], row(list, i, R.id.tv_title));
			assertEquals(want[i][1], row(list, i, R.id.tv_price));
			assertEquals(want[i][2], row(list, i, R.id.tv_count));
			assertEquals(want[i][3], row(list, i, R.id.btn_go));
			list.getChildAt(i).findViewById(R.id.btn_go).performClick();
			// Each go button shows its action word as a toast.
			assertEquals(want[i][4], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void messagesArePagedAndOpenTheirDetails() throws Exception {
		History_Message_Ac a = start(History_Message_Ac.class, null);
		ListView list = a.findViewById(R.id.mListView);
		// The first page holds five messages; more than one child means the rows are laid out and
		// can be read.
		until(() -> list.getCount() == 5 && list.getChildCount() > 1);
		assertEquals("欢迎使用打工宝", row(list, 0, R.id.tv_title));
		assertEquals("感谢您使用打工宝，海量好工作等你来挑！", row(list, 0, R.id.tv_content).trim());
		View pull = a.findViewById(R.id.mPullRefreshView);
		// Selecting the last row puts the list at its end, so the upward drag asks for more.
		list.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		network(false); // a failed load-more skips no page
		drag(pull, 300, 50);
		// A failed load-more must hide the footer again, so the next drag can start a new request.
		until(() -> ((AbPullToRefreshView) pull).getFooterView().getVisibility() == View.GONE);
		network(true);
		drag(pull, 300, 50);
		// The retry must add the same two rows the failed request asked for, giving seven.
		until(() -> list.getCount() == 7);
		list.setSelection(6);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pull, 300, 50);
		// At seven messages the server has nothing more and the screen says so.
		untilToast("没有数据了！");

		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The time is read before opening, because the details screen must repeat the row's time
		// exactly.
		String time = row(list, 0, R.id.tv_date);
		list.getChildAt(0).findViewById(R.id.ll_msg).performClick();
		Intent it = nextStarted();
		assertEquals(History_Message_Details_Ac.class.getName(), startedClass(it));
		History_Message_Details_Ac d = start(History_Message_Details_Ac.class, it);
		assertEquals("欢迎使用打工宝", text(d, R.id.tv_title));
		assertEquals(time, text(d, R.id.tv_time));
		assertEquals("感谢您使用打工宝，海量好工作等你来挑！", text(d, R.id.tv_content).trim());
	}

	@Test
	public void noticesShowThePlainListAndATapToasts() throws Exception {
		History_Notice_Ac a = start(History_Notice_Ac.class, null);
		ListView list = a.findViewById(R.id.mListView);
		until(() -> list.getCount() == 5 && list.getChildCount() > 1);
		assertEquals("系统升级通知", row(list, 1, R.id.tv_title));
		assertEquals("<p>本周日凌晨0点至2点系统升级，期间部分功能暂停使用。</p>", row(list, 1, R.id.tv_content));
		list.getChildAt(1).findViewById(R.id.ll_msg).performClick();
		untilToast("等一下，嘛，还没好呢。");
		// A notice tap only shows a toast and starts no screen.
		assertNull(nextStarted());
		assertEquals(View.GONE, a.findViewById(R.id.emptyview).getVisibility());
		network(false); // a failed load-more skips no page
		pull(a, false);
		// Same check as the messages screen: the failed load-more leaves the footer hidden and the
		// retry brings seven rows.
		until(() -> ((AbPullToRefreshView) a.findViewById(R.id.mPullRefreshView)).getFooterView().getVisibility() == View.GONE);
		network(true);
		pull(a, false);
		until(() -> list.getCount() == 7);
		// with no message on the server, the messages screen (same layout) shows 暂无消息
		Field store = StubServer.class.getDeclaredField("store");
		store.setAccessible(true);
		Field messages = store.getType().getDeclaredField("messages");
		messages.setAccessible(true);
		((List<?>) messages.get(store.get(server))).clear();
		History_Message_Ac m = start(History_Message_Ac.class, null);
		untilToast("没有数据了！");
		assertEquals(View.VISIBLE, m.findViewById(R.id.emptyview).getVisibility());
		assertEquals("暂无消息", text(m, R.id.emptyview));
	}

	/** Both message lists: edit turns delete mode on (rows not opened), a delete removes its row (also two at once), save turns it off. */
	@Test
	public void editModeDeletesRowsAndSaveReturnsToNormal() throws Exception {
		// Both screens share one layout, so the same ids and seed titles apply to each.
		for (Class<? extends AbActivity> c : List.of(History_Message_Ac.class, History_Notice_Ac.class)) {
			Activity a = start(c, null);
			ListView list = a.findViewById(R.id.mListView);
			until(() -> list.getCount() == 5 && list.getChildCount() > 1);
			// The first child of the title bar's right layout toggles between edit and save.
			View edit = ((AbActivity) a).getTitleBar().getRightLayout().getChildAt(0);
			edit.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < list.getChildCount(); i++) {
				assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.v_delete).getVisibility());
				// In edit mode the message body has no click listener, so a tap cannot open a row
				// meant for deletion.
				assertFalse(list.getChildAt(i).findViewById(R.id.ll_msg).hasOnClickListeners());
			}
			list.getChildAt(1).findViewById(R.id.v_delete).performClick();
			// A second of main-looper time lets any work posted with a delay after the delete run
			// before the count is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(c.getSimpleName(), 4, list.getCount());
			assertEquals("欢迎使用打工宝", row(list, 0, R.id.tv_title));
			assertEquals("求职安全提醒", row(list, 1, R.id.tv_title));
			// Both taps come before the looper runs, so the two deletions must not interfere; from
			// five rows, three are gone and 完善资料更容易被录用 is left second.
			list.getChildAt(1).findViewById(R.id.v_delete).performClick(); // two rows deleted at once
			list.getChildAt(2).findViewById(R.id.v_delete).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(2, list.getCount());
			assertEquals("完善资料更容易被录用", row(list, 1, R.id.tv_title));
			edit.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// After save the delete buttons are hidden again and rows can be opened.
			assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.v_delete).getVisibility());
			assertTrue(list.getChildAt(0).findViewById(R.id.ll_msg).hasOnClickListeners());
		}
	}
}
