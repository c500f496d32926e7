/*
 * Checks the job detail screen against the stub server's seeded jobs: its labels, the share and
 * call intents, the picture strip and image pager, the apply button with and without a login, and
 * how codes become labels. Jobs are fetched directly from the server and parsed as Job, then
 * passed to JobDetailActivity as the job extra, so each test controls the exact Job.Detail shown.
 * later() moves Robolectric's clock past the click guard before any click that follows another
 * click. alert() reads the AbDialog fragment's message to check the server's answer.
 */
package com.drasanex.work;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.drasanex.work.base.Constants;
import com.drasanex.work.bean.Job;
import com.drasanex.work.home.CompanyOtherJob_Activity;
import com.drasanex.work.home.JobDetailActivity;
import com.drasanex.work.imaglarge.ImagePagerActivity;
import com.drasanex.work.landed.Landed_L;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class DetailTest extends AppCase {

	/** A job as the app gets it: the server's reply parsed with Gson into Job. */
	private static Job.Detail job(String id) throws Exception {
		// URL.openStream goes through the JVM proxy, so this reaches the running test's stub
		// server.
		try (InputStreamReader r = new InputStreamReader(new URL(Constants.Url + "/GetJobDetailServlet?jobId=" + id)
				.openStream(), StandardCharsets.UTF_8)) {
			// Takes the first result, so a reply with an empty result list throws.
			return new Gson().fromJson(r, Job.class).result.get(0);
		}
	}

	private static JobDetailActivity detail(Job.Detail d) {
		return start(JobDetailActivity.class, new Intent().putExtra("job", d));
	}

	/** Past the app's 500 ms double-click guard. */
	private static void later() {
		// Advances the looper clock by 1 s, twice the guard's window, and runs any delayed tasks
		// that fall due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The message of the activity's latest AbDialogUtil alert. */
	private static String alert(Activity a) {
		DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag("AbDialog");
		// Returns null when no alert has been shown yet or its dialog is not yet created. This
		// lets until keep polling instead of throwing.
		return f == null || f.getDialog() == null ? null : String.valueOf(shadowOf((AlertDialog) f.getDialog()).getMessage());
	}

	private static String tags(JobDetailActivity a) {
		StringBuilder s = new StringBuilder();
		// A hidden tag becomes "-", and every slot is followed by "|". For example, tags A and B
		// alone give A|B|-|-|.
		for (int id : new int[] { R.id.fuli1, R.id.fuli2, R.id.fuli3, R.id.fuli4 })
			s.append(a.findViewById(id).getVisibility() == View.VISIBLE ? text(a, id) : "-").append('|');
		return s.toString();
	}

	private static void tap(View v, float x) {
		long t = SystemClock.uptimeMillis();
		// A down/up pair 50 ms apart, 10 px from the top, at horizontal position x. The strip
		// resolves the tap to the child under x.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
	}

	@Test
	public void detailShowsJobAndCompanyAndOpensShareCallPicturesAndCompanyJobs() throws Exception {
		Job.Detail d = job("1001");
		JobDetailActivity a = detail(d);
		assertEquals("普工", text(a, R.id.jd_jd_title));
		assertEquals("3500-5500元/月", text(a, R.id.jd_salary));
		assertEquals("应届生", text(a, R.id.work_exprience));
		assertEquals("初中及以下", text(a, R.id.education));
		assertEquals("2人", text(a, R.id.need_person));
		assertEquals("包吃|包住|五险一金|加班补助|", tags(a));
		assertEquals("华通电子科技有限公司", text(a, R.id.company_Name));
		assertEquals("私营·民营企业", text(a, R.id.company_Size));
		assertEquals("1000-2000人", text(a, R.id.company_number));
		assertEquals(View.VISIBLE, a.findViewById(R.id.addJob).getVisibility());

		// The first view in the title bar's right layout opens the share popup.
		a.getTitleBar().getRightLayout().getChildAt(0).performClick();
		PopupWindow w = shadowOf(app()).getLatestPopupWindow();
		assertTrue(w.isShowing());
		((ViewGroup) ((ViewGroup) w.getContentView()).getChildAt(0)).getChildAt(0).performClick();
		// The share row starts a chooser that wraps an ACTION_SEND intent carrying the title and
		// the job's link.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("普工\nhttp://jobs.example/wap/jobdetail.aspx?id=1001", send.getStringExtra(Intent.EXTRA_TEXT));
		// The popup is not closed yet when the click returns, so the test waits for it.
		until(() -> !w.isShowing());

		a.findViewById(R.id.link_customer_service).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		((ViewGroup) ((ViewGroup) a.findViewById(R.id.topTabView)).getChildAt(0)).getChildAt(1).performClick();
		// After the switch to the second tab, idling lets the picture strip create its children.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup pics = a.findViewById(R.id.horizontalListView);
		assertEquals(3, pics.getChildCount());
		View second = pics.getChildAt(1);
		// Taps the centre of the second child, so index 1 must come through as image_index.
		tap(pics, (second.getLeft() + second.getRight()) / 2f);
		Intent pager = shadowOf(a).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertArrayEquals(d.enterprisePics.toArray(), pager.getStringArrayExtra("image_urls"));
		assertEquals(1, pager.getIntExtra("image_index", -1));

		// The earlier clicks fell within the guard's window.
		later();
		a.findViewById(R.id.jobNumber).performClick();
		Intent others = shadowOf(a).getNextStartedActivity();
		assertEquals(CompanyOtherJob_Activity.class.getName(), others.getComponent().getClassName());
		// The job extra carries 20001, not the job id 1001.
		assertEquals("20001", others.getStringExtra("job"));
	}

	@Test
	public void applyingSucceedsThenIsRefusedAsRepeatedAndAsksLoggedOutUsersToLogIn() throws Exception {
		// No login has been stored in this test, so the screen treats the user as logged out.
		JobDetailActivity out = detail(job("1003"));
		later();
		out.findViewById(R.id.addJob).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		ShadowActivity.IntentForResult toLogin = shadowOf(out).getNextStartedActivityForResult();
		assertEquals(Landed_L.class.getName(), toLogin.intent.getComponent().getClassName());
		// The login screen is started for a result, with request code 10.
		assertEquals(10, toLogin.requestCode);

		login();
		// A new screen is needed because the login is read from shared preferences that were
		// written after the first screen started.
		JobDetailActivity a = detail(job("1003"));
		later();
		a.findViewById(R.id.addJob).performClick();
		// The server's answer arrives on another thread, so the test polls the alert message.
		until(() -> "您申请成功了，我们将尽快给您答复！".equals(alert(a)));
		later();
		a.findViewById(R.id.addJob).performClick();
		// Applying to the same job again is answered with the "already applied" message instead of
		// success.
		until(() -> "您已经申请过了，不必在申请了！".equals(alert(a)));
	}

	@Test
	public void imagePagerShowsThePicturesFromTheIndex() throws Exception {
		String[] urls = job("1001").enterprisePics.toArray(new String[0]);
		// image_index 2 selects the third of the three pictures, and the indicator counts from
		// one, so it reads 3/3.
		ImagePagerActivity a = start(ImagePagerActivity.class, new Intent().putExtra("image_urls", urls).putExtra("image_index", 2));
		ViewPager pager = a.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		assertEquals("3/3", text(a, R.id.indicator));
		// Waits until every page the pager has created shows a decoded bitmap and at least one
		// page exists. The pictures load off the main thread.
		until(() -> {
			for (int i = 0; i < pager.getChildCount(); i++)
				if (!(((ImageView) pager.getChildAt(i)).getDrawable() instanceof BitmapDrawable)) return false;
			return pager.getChildCount() > 0;
		});
		pager.setCurrentItem(0);
		// No looper run happens in between, so the indicator must update during setCurrentItem
		// itself.
		assertEquals("1/3", text(a, R.id.indicator));
	}

	/** JobDetailFragment's code -> label switches and tag splitting, CompanyDetailFragment's nature and size labels. */
	@Test
	public void labelsAndTagsFollowTheCodes() throws Exception {
		// The array index is the code. Codes 6 and 7 both give 不限.
		String[] exp = { "应届生", "无经验", "1年以内", "1-3年", "3-5年", "5年以上", "不限", "不限" };
		String[] deg = { "初中及以下", "高中", "中专/技校", "大专", "本科", "硕士及以上", "不限", "不限" };
		String[] nature = { "外商独资·外企办事处", "中外合营(合资·合作)", "私营·民营企业", "国有企业", "国内上市公司",
				"政府机关／非盈利机构", "事业单位", "其它" };
		String[] size = { "1-49人", "50-99人", "100-499人", "500-999人", "1000-2000人", "2000-5000人", "5000-10000人", "10000人以上" };
		String[] tagIn = { null, "", "A", " B", "A B", "A B C", "A B C D", "A B C D E" };
		String[] tagOut = { "-|-|-|-|", "-|-|-|-|", "A|-|-|-|", "-|B|-|-|", "A|B|-|-|", "A|B|C|-|", "A|B|C|D|", "A|B|C|D|" };
		Job.Detail d = job("1001");
		for (int i = 0; i < 8; i++) {
			// One digit sets both the experience code and the degree code.
			d.TotalWorkYear = d.DegreeRequirements = String.valueOf(i);
			// Nature codes start at 1. Index 7 sends 100, which the screen must show as 其它.
			d.CompanyPropertiesId = i == 7 ? "100" : String.valueOf(i + 1);
			d.CompanySizeId = String.valueOf(i + 1);
			// The tag cases are null, empty, one tag, " B" (a leading space empties the first slot
			// but still shows B second), two, three, four, and five tags, of which the fifth is
			// dropped.
			d.ReportingObject = tagIn[i];
			d.JobStartSalary = "0";
			// Only index 0 sends 0/0, expected as 面议. The others send 0/800, expected as 0-800元/月,
			// so a start salary of 0 alone does not give 面议.
			d.JobEndSalary = i == 0 ? "0" : "800";
			// An empty head count gives 若干. Otherwise the count is followed by 人.
			d.SubordinateNumber = i == 0 ? "" : "5";
			JobDetailActivity a = detail(d);
			String at = "code " + i;
			assertEquals(at, exp[i], text(a, R.id.work_exprience));
			assertEquals(at, deg[i], text(a, R.id.education));
			assertEquals(at, nature[i], text(a, R.id.company_Size));
			assertEquals(at, size[i], text(a, R.id.company_number));
			assertEquals(at, tagOut[i], tags(a));
			assertEquals(at, i == 0 ? "面议" : "0-800元/月", text(a, R.id.jd_salary));
			assertEquals(at, i == 0 ? "若干" : "5人", text(a, R.id.need_person));
		}
		// Spaces only must leave all four tags hidden.
		d.ReportingObject = "  ";
		assertEquals("-|-|-|-|", tags(detail(d)));
	}
}
