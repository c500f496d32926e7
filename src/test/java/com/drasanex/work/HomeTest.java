package com.drasanex.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.drasanex.work.activity.MyTestActivity;

import org.junit.Test;

public class HomeTest extends AppCase {

	@Test
	public void mainScreenShowsBannerCountsAndLocatedPosition() throws Exception {
		MyTestActivity a = start(MyTestActivity.class, null);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9042);
		fix.setLongitude(116.4074);
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		until(() -> text(a, R.id.famous_number).endsWith("个") && ((ViewGroup) a.findViewById(R.id.viewflow)).getChildCount() > 0
				&& !text(a, R.id.lation).equals("0"));
		assertEquals("320个", text(a, R.id.find_number));
		assertEquals("160个", text(a, R.id.contant_number));
		assertEquals("16个", text(a, R.id.famous_number));
		assertEquals("39.9042", text(a, R.id.lation));
		assertEquals("116.4074", text(a, R.id.lon));
	}
}
