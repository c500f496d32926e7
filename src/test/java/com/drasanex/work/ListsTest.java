/*
 * Drives the list screens against the stub server's seeded data: the filtered job list, nearby
 * jobs, room-and-board jobs, famous companies and one company's jobs. Each test waits on the
 * adapter's contents through jobs() or the grid's count, then uses pull() to load more or to
 * refresh. It checks that filters survive a refresh and that pages of 15 (14 in the grid) are
 * appended until the server runs out. failedLoadMore first makes one load-more fail on a dead
 * proxy port, so the next real one must still fetch the correct page. tapRow checks that a row
 * opens JobDetailActivity for that row's job.
 */
package com.drasanex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.drasanex.work.bean.Company;
import com.drasanex.work.bean.Job;
import com.drasanex.work.home.CompanyOtherJob_Activity;
import com.drasanex.work.home.Contant_eat_Activity;
import com.drasanex.work.home.Famous_Company_Activity;
import com.drasanex.work.home.JobDetailActivity;
import com.drasanex.work.home.Job_List_activity;
import com.drasanex.work.home.NearList_Activity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ListsTest extends AppCase {

	@Test
	public void jobListFiltersByExtrasAndPopupsPagesAndOpensDetail() throws Exception {
		Job_List_activity f = start(Job_List_activity.class, new Intent()
				.putExtra("city", "北京").putExtra("job_salary", "3000-5000元").putExtra("work_exprience", "1-3年"));
		// Six seeded jobs match all three filters that the extras set.
		until(() -> jobs(f).size() == 6);
		for (Job.Detail j : jobs(f)) {
			// 1-3年 is code 3 in the detail screen's table. Code 6, which is 不限, is also accepted.
			assertTrue(j.city.equals("北京") && overlaps(j, 3000, 5000) && "36".contains(j.TotalWorkYear));
		}
		// pulled waits until the header is hidden again, which means the refresh reply was
		// handled.
		pulled(f, true); // a refresh keeps the extras' filters
		assertTrue(jobs(f).size() == 6 && jobs(f).stream().allMatch(j -> j.city.equals("北京") && overlaps(j, 3000, 5000) && "36".contains(j.TotalWorkYear)));
		// Each extra here is the filter's own placeholder label, and the expected first page of 15
		// shows that it filters nothing.
		Job_List_activity a = start(Job_List_activity.class, new Intent()
				.putExtra("city", "城市").putExtra("job_salary", "薪资").putExtra("work_exprience", "工作经验"));
		until(() -> jobs(a).size() == 15);
		pick(a, R.id.ofprice, 1); // 上海, the salary label still 薪资
		until(() -> jobs(a).size() == 15 && jobs(a).stream().allMatch(j -> j.city.equals("上海")));
		pick(a, R.id.welfare, 4); // 3000-5000元
		until(() -> jobs(a).stream().allMatch(j -> j.city.equals("上海") && overlaps(j, 3000, 5000)) && jobs(a).size() == 15);
		// The second page adds the remaining 9 matches, for 15 + 9 = 24.
		pull(a, false);
		until(() -> jobs(a).size() == 24);
		pull(a, false);
		// A third page has nothing left, so the list stays at 24 and only the toast appears.
		untilToast("没有数据了！");
		assertEquals(24, jobs(a).size());
		pull(a, true);
		// A refresh goes back to the first page of 15, and both popup filters still apply.
		until(() -> jobs(a).size() == 15);
		assertTrue(jobs(a).stream().allMatch(j -> j.city.equals("上海") && overlaps(j, 3000, 5000)));
		tapRow(a, 2, jobs(a).get(2).ID);
	}

	@Test
	public void nearbyListKeepsTheRadiusNearestFirstAndPages() throws Exception {
		// The position comes as strings, the same form the home tile passes.
		NearList_Activity a = start(NearList_Activity.class, new Intent().putExtra("lat", "39.9042").putExtra("log", "116.4074"));
		until(() -> jobs(a).size() == 15);
		// The default radius is 100 km.
		assertNearestFirstWithin(a, 100);
		// The failed pull leaves 15 rows. The next real pull must then add page 2 and reach 30.
		failedLoadMore(a);
		pull(a, false);
		until(() -> jobs(a).size() == 30);
		assertNearestFirstWithin(a, 100);
		// Row 2 of the distance popup narrows the radius to 10 km, and fewer than a full page of
		// jobs lies that close.
		pick(a, R.id.ofprice, 2); // 距离<10km
		until(() -> jobs(a).size() > 0 && jobs(a).size() < 15);
		assertNearestFirstWithin(a, 10);
		pick(a, R.id.welfare, 4); // 3000-5000元
		// The salary filter combines with the 10 km radius instead of replacing it.
		until(() -> jobs(a).size() > 0 && jobs(a).stream().allMatch(j -> overlaps(j, 3000, 5000)));
		assertNearestFirstWithin(a, 10);
		tapRow(a, 0, jobs(a).get(0).ID);
	}

	@Test
	public void roomAndBoardListShowsOnlyType1JobsRefreshesAndPages() throws Exception {
		Contant_eat_Activity a = start(Contant_eat_Activity.class, null);
		until(() -> jobs(a).size() == 15);
		failedLoadMore(a);
		pull(a, false);
		until(() -> jobs(a).size() == 30);
		// The first job of page 2, kept to check that paging after a refresh starts again from
		// page 1.
		String page2 = jobs(a).get(15).ID;
		// Every row's chizhuQK starts with 包吃包住.
		assertTrue(jobs(a).stream().allMatch(j -> j.chizhuQK.startsWith("包吃包住")));
		// The failed load-more did not cause a page to be skipped or fetched twice: all 30 ids are
		// distinct.
		assertEquals(30, jobs(a).stream().map(j -> j.ID).distinct().count());
		pull(a, true);
		until(() -> jobs(a).size() == 15);
		// Row 14 is the last row of the first page.
		tapRow(a, 14, jobs(a).get(14).ID);
		pull(a, false);
		until(() -> jobs(a).size() == 30);
		// After the refresh, the second page starts with the same job again.
		assertEquals(page2, jobs(a).get(15).ID);
	}

	@Test
	public void famousCompaniesGridPagesBy14AndOpensTheCompanysJobs() throws Exception {
		Famous_Company_Activity a = start(Famous_Company_Activity.class, null);
		GridView grid = a.findViewById(R.id.mGridView);
		// The grid pages by 14.
		until(() -> grid.getCount() == 14);
		// Idling lets the grid lay out its children before they are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("华通电子科技有限公司", text(grid.getChildAt(0).findViewById(R.id.company_name)));
		ImageView logo = grid.getChildAt(0).findViewById(R.id.company_logo);
		until(() -> logo.getDrawable() instanceof BitmapDrawable);
		((Company.Res) grid.getItemAtPosition(0)).Pic = ""; // the row, reused for a company with no picture
		// Rebinding the same row view for an entry with an empty Pic must clear the logo it showed
		// before.
		grid.getAdapter().getView(0, grid.getChildAt(0), grid);
		assertNull(logo.getDrawable());
		failedLoadMore(a);
		pull(a, false);
		// Only 2 companies are left for the second page, for 14 + 2 = 16.
		until(() -> grid.getCount() == 16);
		pull(a, false);
		untilToast("没有数据了！");
		assertEquals(16, grid.getCount());
		pull(a, true);
		until(() -> grid.getCount() == 14);
		// The item click is performed with no view. The position, 2, picks the company.
		grid.performItemClick(null, 2, 2);
		Intent i = nextStarted();
		assertEquals(CompanyOtherJob_Activity.class.getName(), i.getComponent().getClassName());
		// The company's id at grid position 2 is passed as the job extra.
		assertEquals("20003", i.getStringExtra("job"));
	}

	@Test
	public void companyJobsListShowsOnlyThatCompanyRefreshesAndPages() throws Exception {
		// The job extra is the company id, which the list's jobs carry as LoginUserID.
		CompanyOtherJob_Activity a = start(CompanyOtherJob_Activity.class, new Intent().putExtra("job", "20003"));
		until(() -> jobs(a).size() == 15);
		pull(a, false);
		// This company has 20 jobs: a page of 15, then 5 more.
		until(() -> jobs(a).size() == 20);
		pull(a, false);
		untilToast("没有数据了！");
		assertEquals(20, jobs(a).size());
		assertTrue(jobs(a).stream().allMatch(j -> j.LoginUserID.equals("20003")));
		pull(a, true);
		until(() -> jobs(a).size() == 15);
		assertTrue(jobs(a).stream().allMatch(j -> j.LoginUserID.equals("20003")));
		tapRow(a, 1, jobs(a).get(1).ID);
	}

	/** Job_List_activity's first query: 全国 means every city, 10000元以上 10000 up, 无经验 experience code 1. */
	@Test
	public void searchLabelsBecomeTheServersFilters() throws Exception {
		Job_List_activity a = start(Job_List_activity.class, new Intent()
				.putExtra("city", "全国").putExtra("job_salary", "10000元以上").putExtra("work_exprience", "无经验"));
		until(() -> jobs(a).size() == 6);
		// 无经验 is code 1 and 6 is 不限, so only those codes pass. The salary filter keeps jobs whose
		// end salary is at least 10000.
		assertTrue(jobs(a).stream().allMatch(j -> Integer.parseInt(j.JobEndSalary) >= 10000 && "16".contains(j.TotalWorkYear)));
		assertTrue(jobs(a).stream().anyMatch(j -> j.TotalWorkYear.equals("1")));
		// 全国 sets no city filter, so more than one city appears.
		assertTrue(jobs(a).stream().map(j -> j.city).distinct().count() > 1);
	}

	/** Each row: salary "A-B元/月" or 面议 for 0/0, and the first three space-separated tags of ReportingObject. */
	@Test
	@Config(qualifiers = "h3000dp")
	public void rowsShowTheirJobsSalaryAndWelfareTags() throws Exception {
		// The h3000dp qualifier makes the screen tall enough to lay out all 15 rows at once, so
		// getChildAt(i) is row i.
		Job_List_activity a = start(Job_List_activity.class, new Intent()
				.putExtra("city", "北京").putExtra("job_salary", "月薪面议").putExtra("work_exprience", "工作经验"));
		ListView list = a.findViewById(R.id.mListViews);
		until(() -> jobs(a).size() == 15);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(15, list.getChildCount());
		List<String> salaries = new ArrayList<>();
		for (int i = 0; i < 15; i++) {
			View row = list.getChildAt(i);
			Job.Detail j = jobs(a).get(i);
			// Tags are split on single spaces, and every seeded job here has at least two.
			String[] tags = j.ReportingObject.split(" ");
			salaries.add(text(row.findViewById(R.id.jobsalary)));
			// A start salary of 0 shows 面议. Otherwise the row shows start-end元/月.
			assertEquals(j.JobStartSalary.equals("0") ? "面议" : j.JobStartSalary + "-" + j.JobEndSalary + "元/月", salaries.get(i));
			assertEquals(tags[0] + tags[1], text(row.findViewById(R.id.fuli1)) + text(row.findViewById(R.id.fuli2)));
			TextView third = row.findViewById(R.id.fuli3);
			// A job with fewer than three tags must hide the third slot, which compares here as
			// null to null.
			assertEquals(tags.length > 2 ? tags[2] : null, third.getVisibility() == View.VISIBLE ? text(third) : null);
		}
		assertTrue(salaries.contains("面议") && salaries.contains("4500-6500元/月"));
		// With a single space, row 1 has no tags, so every slot must be hidden.
		jobs(a).get(1).ReportingObject = " "; // no tags
		View reused = null;
		int[] fuli = { R.id.fuli1, R.id.fuli2, R.id.fuli3 };
		for (int i = 0; i < 15; i++) { // one row view reused for each job in turn
			// The previous row view is passed back in, so each job must set every tag's visibility
			// itself instead of keeping the last job's.
			reused = list.getAdapter().getView(i, reused, list);
			int n = i == 1 ? 0 : jobs(a).get(i).ReportingObject.split(" ").length;
			for (int t = 0; t < 3; t++) {
				// Slot t is visible exactly when the job has more than t tags, capped at three
				// slots.
				assertEquals(i + "/" + t, n > t, reused.findViewById(fuli[t]).getVisibility() == View.VISIBLE);
			}
		}
	}

	private static void assertNearestFirstWithin(Activity a, double km) {
		float last = 0;
		for (Job.Detail j : jobs(a)) {
			float[] d = new float[1];
			// Distance in metres from the fixed origin that the tests pass to the nearby list.
			Location.distanceBetween(39.9042, 116.4074, Double.parseDouble(j.Weidu), Double.parseDouble(j.Jingdu), d);
			// km * 1010 converts kilometres to metres with 1% slack, so a 100 km limit accepts up
			// to 101,000 m. last * 0.99 allows each distance to be up to 1% below the previous
			// one.
			assertTrue(d[0] > last * 0.99 && d[0] < km * 1010); // the server's sphere vs. Android's ellipsoid
			last = d[0];
		}
	}

	/** pull, then wait for the reply: the header or footer hidden again. */
	private static void pulled(Activity a, boolean down) throws InterruptedException {
		pull(a, down);
		AbPullToRefreshView v = a.findViewById(R.id.mPullRefreshView);
		// The header or footer becomes GONE once the reply, successful or failed, has been
		// handled.
		until(() -> (down ? v.getHeaderView() : v.getFooterView()).getVisibility() == View.GONE);
	}

	/** A load-more that fails on the network, which then comes back. */
	private void failedLoadMore(Activity a) throws Exception {
		network(false);
		// With the proxy on a closed port, this pull fails at once, so its footer hides without
		// adding rows.
		pulled(a, false);
		network(true);
	}

	private static List<Job.Detail> jobs(Activity a) {
		// Reads whatever the screen's mListViews adapter holds and casts every item to Job.Detail.
		AdapterView<?> list = a.findViewById(R.id.mListViews);
		List<Job.Detail> l = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			l.add((Job.Detail) list.getItemAtPosition(i));
		}
		return l;
	}

	private static boolean overlaps(Job.Detail j, int lo, int hi) {
		// The ranges overlap when start <= hi and end >= lo. For example, 4500-6500 overlaps
		// 3000-5000.
		return Integer.parseInt(j.JobStartSalary) <= hi && Integer.parseInt(j.JobEndSalary) >= lo;
	}

	/** Opens the city (ofprice) or salary (welfare) popup and taps its row. */
	private static void pick(Activity a, int button, int row) {
		a.findViewById(button).performClick();
		// The row list of the popup that the button just opened.
		ListView l = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rootcategory);
		// The item click is performed with no view, and its id equals the row.
		l.performItemClick(null, row, row);
	}

	private static void tapRow(Activity a, int row, String jobId) {
		ListView l = a.findViewById(R.id.mListViews);
		l.performItemClick(null, row, row);
		Intent i = nextStarted();
		assertEquals(JobDetailActivity.class.getName(), i.getComponent().getClassName());
		// The job is passed as a Serializable extra, and its ID must match the tapped row's job.
		assertEquals(jobId, ((Job.Detail) i.getSerializableExtra("job")).ID);
	}
}
