/*
 * Drives the logged-in profile tab of MyTestActivity under Robolectric. openMe logs in, starts the
 * activity and fills the fields a and me, so it must run before any other helper. edit taps a row,
 * checks which screen was started for a result and builds that screen from the captured intent.
 * back feeds the screen's result code and data to the tab. save presses the title bar's right
 * button and waits until the expected name reaches shared preferences, and fields joins the nine
 * shown values with single spaces so one string can be compared.
 */
package com.drasanex.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.drasanex.work.activity.MyTestActivity;
import com.drasanex.work.home.CityListActivity;
import com.drasanex.work.individualcenters.Individual_Edit_Gender_Activity;
import com.drasanex.work.individualcenters.ModfiyActivity;
import com.drasanex.work.individualcenters.Motify_Individual_Center;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

public class ProfileTest extends AppCase {
	private MyTestActivity a;
	private View me;

	/** Opens the me tab logged in and waits for the profile from the server. */
	private void openMe() throws Exception {
		login();
		a = start(MyTestActivity.class, null);
		a.findViewById(R.id.rb_me).performClick();
		me = a.getFragmentManager().findFragmentByTag("page3").getView();
		// A non-empty name is taken as the sign that the profile answer has arrived; the other
		// fields are read later without a wait of their own.
		until(() -> !text(me.findViewById(R.id.name)).isEmpty());
	}

	private String shown(int id) {
		return text(me.findViewById(id));
	}

	/** Taps a profile row and starts the screen it asks a result of. */
	private <T extends Activity> T edit(Class<T> c, int row) {
		me.findViewById(row).performClick();
		// getNextStartedActivityForResult consumes the recorded start, so each edit call must
		// follow exactly one row tap, or it picks up another screen's request.
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(c.getName(), i.getComponent().getClassName());
		// setup runs create, start and resume, so the child's views exist before the test types
		// into them or clicks them.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Hands the finished screen's result back to the me tab. */
	private void back(Activity child) {
		// child.getIntent() is the same intent captured in edit, which lets the shadow match this
		// result to the request the tab made.
		shadowOf(a).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private void save(String name) throws Exception {
		a.getTitleBar().getRightLayout().performClick();
		// The stored realName is the only completion signal, so callers pass the name they expect
		// after the save.
		until(() -> name.equals(AbSharedUtil.getString(app(), "realName")));
	}

	@Test
	public void profileShowsServerFieldsTakesEditsAndSaves() throws Exception {
		openMe();
		// The expected order follows fields(): name, sex, birth date, phone, degree, experience,
		// salary, home city and work history.
		assertEquals("张三 男 1990-05-01 13800000000 大专 1-3年 3000-5000元/月 北京 有三年电子厂工作经验，吃苦耐劳。", fields());

		Motify_Individual_Center m = edit(Motify_Individual_Center.class, R.id.real_name);
		((EditText) m.findViewById(R.id.editText1)).setText("李四");
		m.getTitleBar().getRightLayout().performClick();
		back(m);
		// Started directly with value "t_phone" rather than from a row, only to check that this
		// editor switches to phone input.
		EditText phone = start(Motify_Individual_Center.class, new Intent().putExtra("value", "t_phone")).findViewById(R.id.editText1);
		assertEquals(InputType.TYPE_CLASS_PHONE, phone.getInputType());
		Individual_Edit_Gender_Activity g = edit(Individual_Edit_Gender_Activity.class, R.id.sexli);
		g.findViewById(R.id.gender_girl).performClick();
		back(g);
		// Each pair is a row id and the list position to tap; positions 4, 5 and 3 lead to 本科,
		// 5年以上 and 5000-8000元/月 in the final assertion.
		int[][] lists = {{R.id.highest_degreeli, 4}, {R.id.work_experienceli, 5}, {R.id.expected_salaryli, 3}};
		for (int[] row : lists) {
			m = edit(Motify_Individual_Center.class, row[0]);
			((ListView) m.findViewById(R.id.listView1)).performItemClick(null, row[1], row[1]);
			back(m);
		}
		ModfiyActivity w = edit(ModfiyActivity.class, R.id.work_experiencesli);
		EditText ep = w.findViewById(R.id.feedbackContent);
		assertEquals("有三年电子厂工作经验，吃苦耐劳。", ep.getText().toString());
		ep.setText("做过两年厨师。");
		w.findViewById(R.id.subfeedback).performClick();
		back(w);
		CityListActivity c = edit(CityListActivity.class, R.id.home);
		ListView cities = c.findViewById(R.id.listView);
		// The city list fills asynchronously, so the filter is typed only once it holds more than
		// two entries.
		until(() -> cities.getAdapter().getCount() > 2);
		((EditText) c.findViewById(R.id.editText)).setText("广州");
		// After filtering by 广州 the tapped position 1 must be that city, since the final fields
		// end with 广州 as the home city.
		cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
		back(c);

		me.findViewById(R.id.date_of_birthli).performClick();
		shadowOf(a.getMainLooper()).idle();
		View wheel = a.getFragmentManager().findFragmentByTag("AbDialog").getView();
		View year = wheel.findViewById(R.id.wheelView1);
		// A down and up at y = -200 on the year wheel must move it one year back, because born is
		// computed as today minus one year.
		year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, -200, 0));
		year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, -200, 0));
		wheel.findViewById(R.id.okBtn).performClick();
		String born = LocalDate.now().minusYears(1).toString();

		// With the network off the save fails with a toast, and the white save text shows the
		// button is still usable for the retry below.
		network(false);
		a.getTitleBar().getRightLayout().performClick();
		untilToast("请求失败");
		TextView saveText = (TextView) ((ViewGroup) a.getTitleBar().getRightLayout().getChildAt(0)).getChildAt(0);
		assertEquals(Color.WHITE, saveText.getCurrentTextColor()); // 保存 stays enabled
		network(true);
		save("李四");
		untilToast("更新成功");
		// Every edit made above must show after the successful save: the name, female, the new
		// birth date, the three list picks, the city and the work history.
		assertEquals("李四 女 " + born + " 13800000000 本科 5年以上 5000-8000元/月 广州 做过两年厨师。", fields());
	}

	private String fields() {
		// Joins the values with one space between them and none before the first, e.g. "张三 男 …".
		StringBuilder s = new StringBuilder();
		for (int id : new int[] {R.id.name, R.id.sex, R.id.date_of_birth, R.id.contact_information, R.id.highest_degree,
				R.id.work_experience, R.id.expected_salary, R.id.homes, R.id.work_experiences})
			s.append(s.length() > 0 ? " " : "").append(shown(id));
		return s.toString();
	}

	/** Each label the profile saves comes back from the server as the same label: the codes both ways. */
	@Test
	public void profileLabelsMapToCodesAndBack() throws Exception {
		openMe();
		// The three arrays run in parallel; index 6 is the empty label in each, to test the
		// no-choice case.
		String[] degrees = {"初中及以下", "高中", "中专/技校", "大专", "本科", "硕士及以上", ""};
		String[] years = {"应届生", "无经验", "1年以内", "1-3年", "3-5年", "5年以上", ""};
		String[] sexes = {"女", "男", "女", "男", "女", "男", ""};
		// Only the tap matters: it makes the title bar's save button usable before the labels are
		// set by hand.
		me.findViewById(R.id.date_of_birthli).performClick(); // any edit enables the title bar's save
		for (int i = 0; i < degrees.length; i++) {
			((TextView) me.findViewById(R.id.highest_degree)).setText(degrees[i]);
			((TextView) me.findViewById(R.id.work_experience)).setText(years[i]);
			((TextView) me.findViewById(R.id.sex)).setText(sexes[i]);
			((TextView) me.findViewById(R.id.name)).setText("用户" + i);
			save("用户" + i);
			// For i below 6, degree and workTime codes equal i and sex is "0" for even i (女) and
			// "1" for odd i (男); at i = 6 both codes are empty and sex is "-1". E.g. i = 3 gives
			// "331" and i = 6 gives "-1".
			String code = i < 6 ? String.valueOf(i) : "";
			assertEquals(code + code + (i < 6 ? i % 2 == 0 ? "0" : "1" : "-1"), AbSharedUtil.getString(app(), "highestDegreeId")
					+ AbSharedUtil.getString(app(), "workTime") + AbSharedUtil.getString(app(), "sex"));
			// After the save the screen must show the same labels again, so each code converts
			// back to its label.
			assertEquals(degrees[i] + years[i] + sexes[i], shown(R.id.highest_degree) + shown(R.id.work_experience) + shown(R.id.sex));
		}
	}
}
