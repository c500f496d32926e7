/*
 * Tests the home job search and its pickers: each picker is opened for a result, a row is tapped,
 * and the result is handed back before the search intent is checked. The city picker is tested for
 * sorting, hanzi and pinyin filtering and the location header, once with Robolectric's default
 * Geocoder and once with LocatedGeocoder. The search history is checked across fresh screen
 * starts, and the GPS screen is fed one simulated fix. later advances the clock one second between
 * taps so they are not seen as double clicks.
 */
package com.drasanex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drasanex.work.home.CityListActivity;
import com.drasanex.work.home.Company_Size_Activity;
import com.drasanex.work.home.GPSLocationActivity;
import com.drasanex.work.home.Home_Job_work;
import com.drasanex.work.home.Job_List_activity;
import com.drasanex.work.home.Job_Style_Activity;
import com.drasanex.work.home.Job_Work_Activity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SearchTest extends AppCase {

	/** A Geocoder that finds 杭州 everywhere (Robolectric's own answers per instance; the AMap stand-in makes new ones). */
	@Implements(Geocoder.class)
	public static class LocatedGeocoder {
		@Implementation
		protected static boolean isPresent() {
			// isPresent returning true lets the app use the Geocoder at all in the located-city
			// test.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			// The coordinates and max are ignored; every lookup gets one address whose locality is
			// 杭州.
			Address found = new Address(Locale.CHINA);
			found.setLocality("杭州");
			return Collections.singletonList(found);
		}
	}

	private static View row(AbsListView list, int i) {
		// The adapter builds a fresh row without a convertView, so rows that are not laid out can
		// be read too, unlike getChildAt.
		return list.getAdapter().getView(i, null, list);
	}

	private static void tap(AbsListView list, int i) {
		// Position and id are both i, which is what the pickers' item listeners read.
		list.performItemClick(row(list, i), i, i);
	}

	/** The text of each row's view of this id, from row "from" on (rows without one, as footers, left out). */
	private static List<String> texts(AbsListView list, int from, int id) {
		List<String> out = new ArrayList<>();
		for (int i = from; i < list.getCount(); i++) {
			View v = row(list, i).findViewById(id);
			if (v != null) {
				out.add(text(v));
			}
		}
		return out;
	}

	/** Taps the field, picks row i in the picker it opens for result, and hands the picker's result back. */
	@SuppressWarnings("unchecked")
	private static void pick(Activity caller, int field, int listId, int i) throws Exception {
		caller.findViewById(field).performClick();
		IntentForResult req = shadowOf(caller).getNextStartedActivityForResult();
		// The picker class comes from the captured intent, and it is started with that intent so
		// the caller's extras reach it.
		Activity picker = start((Class<Activity>) Class.forName(req.intent.getComponent().getClassName()), req.intent);
		ListView list = (ListView) picker.findViewById(listId);
		until(() -> list.getCount() > i);
		tap(list, i);
		// A tapped row must finish the picker at once; the result is then read from its shadow.
		assertTrue(picker.isFinishing());
		shadowOf(caller).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		later();
	}

	/** A second on, so that the next tap is no double click. */
	private static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void assertSearched(String city, String salary, String experience) {
		Intent it = nextStarted();
		assertEquals(Job_List_activity.class.getName(), it.getComponent().getClassName());
		assertEquals(Arrays.asList(city, salary, experience),
				Arrays.asList(it.getStringExtra("city"), it.getStringExtra("job_salary"), it.getStringExtra("work_exprience")));
	}

	/** The job search and the salary (10) and experience (20) pickers: the three labels searched, the city then a history row. */
	@Test
	public void jobSearchTakesPickedLabelsAndKeepsTheCity() throws Exception {
		Home_Job_work h = start(Home_Job_work.class, null);
		// Row 0 of the city list is the location header, so position 1 is the first city (北京);
		// salary position 4 and experience position 3 give 3000-5000元 and 1-3年.
		pick(h, R.id.city, R.id.listView, 1);
		pick(h, R.id.job_salary, R.id.salaryList, 4);
		pick(h, R.id.work_exprience, R.id.salaryList, 3);
		h.findViewById(R.id.search_button).performClick();
		assertSearched("北京", "3000-5000元", "1-3年");

		Home_Job_work again = start(Home_Job_work.class, null);
		ListView history = (ListView) again.findViewById(R.id.mListView);
		// The fresh home screen's history must list the searched city and nothing else.
		assertEquals(Arrays.asList("北京"), texts(history, 0, R.id.keyword));
		later();
		tap(history, 0);
		// A history tap searches that city again with the salary and experience the new screen
		// shows.
		assertSearched("北京", text(again, R.id.job_salary), text(again, R.id.work_exprience));
	}

	/** The search history: distinct words, at most 3 shown; clear empties it and later searches are kept again. */
	@Test
	public void searchHistoryShowsThreeDistinctWordsUntilCleared() throws Exception {
		Home_Job_work h = start(Home_Job_work.class, null);
		// Five searches with one repeat leave four distinct words, yet only the first three are
		// shown, in the order searched.
		for (String city : new String[] {"北京", "北京", "上海", "广州", "深圳"}) {
			((TextView) h.findViewById(R.id.city)).setText(city);
			h.findViewById(R.id.search_button).performClick();
		}
		h = start(Home_Job_work.class, null);
		ListView history = (ListView) h.findViewById(R.id.mListView);
		// Three words plus one more item make four.
		assertEquals(4, history.getCount());
		assertEquals(Arrays.asList("北京", "上海", "广州"), texts(history, 0, R.id.keyword));

		// Row 3 holds the clear button.
		row(history, 3).findViewById(R.id.clearHistory).performClick();
		// One item remains after clearing, and a fresh screen also shows just one, so the clear is
		// stored.
		assertEquals(1, history.getCount());
		h = start(Home_Job_work.class, null);
		assertEquals(1, ((ListView) h.findViewById(R.id.mListView)).getCount());
		((TextView) h.findViewById(R.id.city)).setText("杭州");
		h.findViewById(R.id.search_button).performClick();
		history = (ListView) start(Home_Job_work.class, null).findViewById(R.id.mListView);
		// After a clear, a new search is recorded and is the only word shown.
		assertEquals(Arrays.asList("杭州"), texts(history, 0, R.id.keyword));
	}

	/** The city picker and the pinyin rules: sorted by letter, filtered by hanzi or pinyin, tap returns 50 + city; no city located. */
	@Test
	public void cityPickerSortsFiltersAndReturnsTheTappedCity() throws Exception {
		CityListActivity c = start(CityListActivity.class, new Intent().putExtra("value", "home"));
		ListView list = (ListView) c.findViewById(R.id.listView);
		// Letters are read from row 1 on, since row 0 is the location header.
		until(() -> list.getCount() == 25);
		List<String> letters = texts(list, 1, R.id.city_letter), sorted = new ArrayList<>(letters);
		Collections.sort(sorted);
		assertEquals(sorted, letters);
		assertEquals("北京", text(row(list, 1).findViewById(R.id.city_name)));

		// Without the Geocoder shadow no city is found, so the header shows its failure view and a
		// tap only toasts.
		locate(30.2741, 120.1551);
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.city_gps_fail).getVisibility());
		tap(list, 0);
		assertEquals("定位失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(c.isFinishing());

		EditText search = (EditText) c.findViewById(R.id.editText);
		search.setText("州");
		// Filtering by a character keeps the five matching cities in list order.
		assertEquals(Arrays.asList("福州", "广州", "杭州", "苏州", "郑州"), texts(list, 1, R.id.city_name));
		search.setText("ha");
		// Pinyin input also filters: "ha" matches 杭州 and 哈尔滨.
		assertEquals(Arrays.asList("杭州", "哈尔滨"), texts(list, 1, R.id.city_name));
		// Position 2 is the second filtered city, 哈尔滨, since position 0 is still the header.
		tap(list, 2);
		assertEquals(50, shadowOf(c).getResultCode());
		assertEquals("哈尔滨", shadowOf(c).getResultIntent().getStringExtra("city"));
	}

	/** The city picker: the header shows the located city, and tapping it returns it. */
	@Test
	@Config(shadows = LocatedGeocoder.class)
	public void cityPickerHeaderReturnsTheLocatedCity() throws Exception {
		// Started with value city_info instead of home; the result code and key must be the same.
		CityListActivity c = start(CityListActivity.class, new Intent().putExtra("value", "city_info"));
		ListView list = (ListView) c.findViewById(R.id.listView);
		locate(30.2741, 120.1551);
		assertEquals("杭州", text(row(list, 0).findViewById(R.id.city_gps_textview)));
		tap(list, 0);
		assertEquals(50, shadowOf(c).getResultCode());
		assertEquals("杭州", shadowOf(c).getResultIntent().getStringExtra("city"));
	}

	/** The other pickers return the tapped label under their own key and code. */
	@Test
	public void pickersReturnTheTappedLabelWithTheirCode() throws Exception {
		// Columns: picker class, list id, position tapped, expected result code, result extra key,
		// expected label.
		Object[][] cases = {
				{Company_Size_Activity.class, R.id.salaryList, 2, 30, "company_size", "100-499人"},
				{Job_Work_Activity.class, R.id.salaryList, 3, 40, "job_work", "司机"},
				{Job_Style_Activity.class, R.id.live_gridView, 1, 40, "job_style", "厨师"}};
		for (Object[] p : cases) {
			@SuppressWarnings("unchecked")
			Activity a = start((Class<Activity>) p[0], null);
			// AbsListView covers both the lists and the job style grid.
			tap((AbsListView) a.findViewById((Integer) p[1]), (Integer) p[2]);
			assertEquals(p[3], shadowOf(a).getResultCode());
			assertEquals(p[5], shadowOf(a).getResultIntent().getStringExtra((String) p[4]));
		}
	}

	/** A GPS fix shows lat/lng, accuracy, provider and time. */
	@Test
	public void gpsScreenShowsTheFix() throws Exception {
		GPSLocationActivity g = start(GPSLocationActivity.class, null);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.17);
		fix.setAccuracy(8.5f);
		fix.setTime(1700000000000L);
		// The fix goes through the shadow LocationManager, as if the GPS provider had reported it.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		until(() -> !text(g, R.id.gps_location_latlng_text).isEmpty());
		// Latitude and longitude are separated by two spaces.
		assertEquals("30.25  120.17", text(g, R.id.gps_location_latlng_text));
		assertEquals("8.5", text(g, R.id.gps_location_accurancy_text));
		assertEquals("gps", text(g, R.id.gps_location_method_text));
		// The expected time is formatted in the default time zone with the same pattern, so the
		// check holds in any zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700000000000L)), text(g, R.id.gps_location_time_text));
	}
}
