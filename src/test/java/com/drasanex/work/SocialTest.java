/*
 * Covers the consultants grid, one-to-one chat, the chat room, the discover tab's ads, the web
 * page screen and the ads' display-time rules. Static helpers read a title, drag a view in one
 * gesture, scroll a list to its end and pull for more, build a row from the adapter, and open a
 * main-screen tab by its "page" fragment tag. Each test switches the network off and on to check
 * that a failed load closes its dialog or footer and that a retry asks for the same page. Started
 * intents are checked by their decoded data.
 */
package com.drasanex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.ab.activity.AbActivity;
import com.drasanex.work.activity.MyTestActivity;
import com.drasanex.work.base.Constants;
import com.drasanex.work.chat.Chat_Mian_Ac;
import com.drasanex.work.gift.WebViewAc;
import com.drasanex.work.history.History_Guwen_Ac;
import com.drasanex.work.landed.Landed_L;
import com.drasanex.work.util.CommonUtil;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class SocialTest extends AppCase {

	private static String title(AbActivity a) {
		// The title bar's third child holds the title text.
		return text(a.getTitleBar().getChildAt(2));
	}

	/** Scrolls the list to its end and drags up there, as a user asks for more. */
	private static void pullUp(AdapterView<?> list, View pull) {
		// Selecting the last item and idling lays the list out at its end, so the upward drag
		// counts as a request for more.
		list.setSelection(list.getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		drag(pull, 300, 100);
	}

	/** A finger drag from y0 to y1 over the view, as one gesture. */
	private static void drag(View v, float y0, float y1) {
		// All events share down time 0 at times 0, 10 and 20; the move jumps straight to y1.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, y1, 0));
	}

	/** The row of an adapter view as the app builds it. */
	private static View row(AdapterView<?> list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** Opens a tab of the main screen and returns its page's view. */
	private static View tab(MyTestActivity a, int button, int page) {
		a.findViewById(button).performClick();
		// The fragment tag is "page" plus the number, e.g. tab(a, R.id.rb_gift, 2) reads "page2".
		return a.getFragmentManager().findFragmentByTag("page" + page).getView();
	}

	@Test
	public void consultantsGridPagesAndEachContactWorks() throws Exception {
		network(false); // a failed first load closes its dialog
		History_Guwen_Ac f = start(History_Guwen_Ac.class, null);
		until(() -> f.getFragmentManager().findFragmentByTag("AbDialog") == null);
		network(true);
		History_Guwen_Ac g = start(History_Guwen_Ac.class, null);
		AdapterView<?> grid = g.findViewById(R.id.mGridView);
		// The first page holds ten consultants; after a failed load-more, the retry adds one,
		// giving eleven.
		until(() -> grid.getCount() == 10);
		network(false); // a failed load-more skips no page
		pullUp(grid, g.findViewById(R.id.mPullRefreshView));
		until(() -> ((com.ab.view.pullview.AbPullToRefreshView) g.findViewById(R.id.mPullRefreshView)).getFooterView().getVisibility() == View.GONE);
		network(true);
		pullUp(grid, g.findViewById(R.id.mPullRefreshView));
		until(() -> grid.getCount() == 11);
		View first = row(grid, 0);
		assertEquals("李顾问 13900001001 800001", text(first.findViewById(R.id.tv_name)) + " "
				+ text(first.findViewById(R.id.tv_tel)) + " " + text(first.findViewById(R.id.tv_qq)));
		assertEquals("吴顾问", text(row(grid, 9).findViewById(R.id.tv_name)));
		assertEquals("郑顾问", text(row(grid, 10).findViewById(R.id.tv_name)));

		// While logged out, an avatar tap shows a dialog whose right button opens the login
		// screen.
		first.findViewById(R.id.imgView).performClick(); // logged out: the login dialog
		shadowOf(g.getMainLooper()).idle();
		g.getFragmentManager().findFragmentByTag("AbDialog").getView().findViewById(R.id.right_btn).performClick();
		assertEquals(Landed_L.class.getName(), nextStarted().getComponent().getClassName());
		login();
		first.findViewById(R.id.imgView).performClick();
		Intent chat = nextStarted();
		// Uri.decode turns the escaped title back into text so it compares with the plain string.
		assertEquals("rong://com.drasanex.work/conversation/customer_service?targetId=" + Constants.customerServiceId + "&title=就业顾问",
				data(chat));
		first.findViewById(R.id.tv_tel).performClick();
		Intent call = nextStarted();
		// The phone tap dials at once with ACTION_CALL and the consultant's number.
		assertEquals(Intent.ACTION_CALL + " tel:13900001001", call.getAction() + " " + data(call));
		first.findViewById(R.id.tv_qq).performClick();
		untilToast("您没有安装qq！");
		// Without the chat package installed, the tap only toasts and starts nothing.
		assertNull(nextStarted());
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		// Once the package is known to the shadow package manager, the same tap opens its chat
		// with the consultant's number 800001.
		shadowOf(app().getPackageManager()).installPackage(qq);
		first.findViewById(R.id.tv_qq).performClick();
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800001&version=1", data(nextStarted()));
	}

	private static String data(Intent i) {
		return android.net.Uri.decode(i.getDataString());
	}

	/** The chat's rows as shown: R (right, sent) or L (left, received) and the text. */
	private static String chatRows(AdapterView<?> list) {
		// The header is unwrapped so only message rows are counted; a row with an icon view is
		// received (L), one without is sent (R).
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			View v = rows.getView(i, null, list);
			s.append(v.findViewById(R.id.icon) == null ? "R:" : "L:").append(text(v.findViewById(R.id.textView2))).append('|');
		}
		return s.toString();
	}

	@Test
	public void chatSendsPollsAndLoadsHistory() throws Exception {
		login();
		Chat_Mian_Ac c = start(Chat_Mian_Ac.class, new Intent().putExtra("toid", "9001").putExtra("name", "李顾问")
				.putExtra("phone", "13900001001").putExtra("pic", "http://203.0.113.10:8080/pic/guwen1.png"));
		assertEquals("李顾问", title(c));
		AdapterView<?> list = c.findViewById(R.id.listView1);
		((EditText) c.findViewById(R.id.edit)).setText("  \n");
		c.findViewById(R.id.btn).performClick();
		untilToast("发送内容不能为空！");
		((EditText) c.findViewById(R.id.edit)).setText("明天可以面试吗？");
		c.findViewById(R.id.btn).performClick();
		until(() -> chatRows(list).equals("R:明天可以面试吗？|"));
		// A successful send empties the input field.
		assertEquals("", text(c, R.id.edit));

		// A raw POST to the chat server sends a message from the consultant id 9001 to user 10001,
		// which the poll must then show.
		HttpURLConnection post = (HttpURLConnection) new URL("http://203.0.113.10:8080/ChatServer/servlet/SendMessageServlet").openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write("fromUserId=9001&toUserId=10001&content=%E5%8F%AF%E4%BB%A5".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, post.getResponseCode());
		// Two seconds of looper time cover one poll.
		shadowOf(c.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the 2-second poll
		until(() -> chatRows(list).equals("R:明天可以面试吗？|L:可以|"));

		network(false); // a failed history load skips no page
		// A downward drag at the top loads older history; a failed load shrinks the first child's
		// height to 0.
		drag(list, 0, 400);
		until(() -> list.getChildAt(0).getLayoutParams().height == 0);
		network(true);
		drag(list, 0, 400);
		// The retry shows the history after the two rows already shown, in exactly this order.
		until(() -> chatRows(list).equals("R:明天可以面试吗？|L:可以|L:您好，我是李顾问，有什么可以帮您？|R:想找一份北京的包吃住工作。|"
				+ "L:好的，我帮您留意，有合适的岗位马上通知您。|R:明天可以面试吗？|L:可以|"));
		((EditText) c.findViewById(R.id.edit)).setText("好的"); // the next poll keeps the loaded history
		c.findViewById(R.id.btn).performClick();
		until(() -> chatRows(list).endsWith("L:可以|R:好的|"));
		shadowOf(c.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// After the next poll the new row sits after 可以 and before the history, and the history is
		// not reloaded.
		until(() -> chatRows(list).equals("R:明天可以面试吗？|L:可以|R:好的|L:您好，我是李顾问，有什么可以帮您？|R:想找一份北京的包吃住工作。|"
				+ "L:好的，我帮您留意，有合适的岗位马上通知您。|R:明天可以面试吗？|L:可以|"));
	}

	@Test
	public void chatRoomOpensWhenLoggedInElseLogin() throws Exception {
		MyTestActivity a = start(MyTestActivity.class, null);
		// The chat room button is on the records page, tag page1.
		View room = tab(a, R.id.rb_his, 1).findViewById(R.id.chat_room);
		room.performClick();
		Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
		// Logged out, the button asks the login screen for a result with from = 2.
		assertEquals(Landed_L.class.getName() + " 2", login.getComponent().getClassName() + " " + login.getIntExtra("from", 0));
		login();
		room.performClick();
		Intent chat = nextStarted();
		assertEquals("rong://com.drasanex.work/conversation/chatroom?targetId=youLanWangChatRoom&title=打工宝聊天室", data(chat));
		// The chat room's id and title are also passed as extras.
		assertEquals("youLanWangChatRoom 打工宝聊天室", chat.getStringExtra("targetId") + " " + chat.getStringExtra("title"));
	}

	@Test
	public void discoverShowsAdsLoadsMoreAndOpensTheAdPage() throws Exception {
		login();
		View gift = tab(start(MyTestActivity.class, null), R.id.rb_gift, 2);
		AdapterView<?> ads = gift.findViewById(R.id.mListView);
		// The first page holds five ads; the failed load-more is retried and brings the count to
		// seven.
		until(() -> ads.getCount() == 5);
		com.ab.view.pullview.AbPullToRefreshView pull = gift.findViewById(R.id.mPullRefreshView);
		network(false);
		pullUp(ads, pull);
		until(() -> pull.getFooterView().getVisibility() == View.GONE); // the failed page, asked for again below
		network(true);
		pullUp(ads, gift.findViewById(R.id.mPullRefreshView));
		until(() -> ads.getCount() == 7);
		View first = row(ads, 0);
		assertEquals("新用户注册送好礼", text(first.findViewById(R.id.tv_title)));
		// A recent ad shows today or yesterday plus HH:mm; the oldest shows a date, with its year
		// only when that differs.
		assertTrue(text(first.findViewById(R.id.tv_date)).matches("(今天|昨天) \\d\\d:\\d\\d"));
		assertEquals("包吃住好工作专场", text(row(ads, 6).findViewById(R.id.tv_title)));
		assertTrue(text(row(ads, 6).findViewById(R.id.tv_date)).matches("(\\d{4}-)?\\d\\d-\\d\\d"));
		first.findViewById(R.id.img).performClick();
		Intent page = nextStarted();
		// The ad image opens the web screen with from = 0 and the ad's page address.
		assertEquals(WebViewAc.class.getName() + " 0 http://app.jobsite.example/ad/1.html",
				page.getComponent().getClassName() + " " + page.getStringExtra("from") + " " + page.getStringExtra("url"));
	}

	@Test
	public void webPageLoadsItsUrlUnderTheEntryPointsTitle() {
		// Pairs of from value and expected title; the unknown value 7 gets an empty title.
		String[][] cases = {{"0", "发现"}, {"2", "通知公告"}, {"3", "广告"}, {"5", "游戏中心"}, {"7", ""}};
		for (String[] c : cases) {
			String url = "http://app.jobsite.example/p" + c[0] + ".html";
			WebViewAc w = start(WebViewAc.class, new Intent().putExtra("from", c[0]).putExtra("url", url));
			assertEquals(c[1], title(w));
			assertEquals(url, shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
		}
		WebViewAc none = start(WebViewAc.class, new Intent().putExtra("from", "0"));
		// Without a url nothing is loaded and the progress bar is hidden.
		assertNull(shadowOf((WebView) none.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals(View.GONE, none.findViewById(R.id.progress).getVisibility());
	}

	/** The ads' display times: just now, minutes, today, yesterday, this year, other years; unreadable text as is. */
	@Test
	public void displayTimesByAge() {
		java.time.LocalDateTime now = java.time.LocalDateTime.now();
		java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		String p = "yyyy-MM-dd HH:mm:ss";
		// Under a minute gives 刚刚; five minutes and ten seconds gives 5分钟前.
		assertEquals("刚刚", CommonUtil.formatDisplayTime(now.minusSeconds(20).format(f), p));
		assertEquals("5分钟前", CommonUtil.formatDisplayTime(now.minusMinutes(5).minusSeconds(10).format(f), p));
		// 61 minutes ago is yesterday only when now is before 01:01, so the expected prefix is
		// chosen from the day of year; substring(11, 16) is HH:mm.
		java.time.LocalDateTime hour = now.minusMinutes(61), days = now.minusDays(3);
		assertEquals((hour.getDayOfYear() == now.getDayOfYear() ? "今天 " : "昨天 ") + hour.format(f).substring(11, 16),
				CommonUtil.formatDisplayTime(hour.format(f), p));
		assertEquals("昨天 12:30", CommonUtil.formatDisplayTime(now.toLocalDate().minusDays(1) + " 12:30:00", p));
		// Three days back shows MM-dd (characters 5 to 10) within the same year, else the full
		// yyyy-MM-dd.
		assertEquals(days.format(f).substring(days.getYear() == now.getYear() ? 5 : 0, 10), CommonUtil.formatDisplayTime(days.format(f), p));
		assertEquals("2019-03-04", CommonUtil.formatDisplayTime("2019-03-04 10:00:00", p));
		// Text that does not parse comes back unchanged, and null gives an empty string.
		assertEquals("soon", CommonUtil.formatDisplayTime("soon", p));
		assertEquals("", CommonUtil.formatDisplayTime(null, p));
	}
}
