/*
 * Tests route planning from TjlxMainActivity to a spot given by name and coordinates, and the
 * result screens it leads to. plan() idles the main looper before building the activity so the
 * current location is in place. search() picks a travel mode, confirms, idles, and then builds
 * whichever screen the started intent names. A typed place name, and a spot without coordinates,
 * find no route in any mode. The spot's coordinates yield a bus list, bus details with a map, and
 * walk and drive step lists.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class TjlxMainActivityTest extends ServerTestCase {

	/** The spot's 导航, once the location has come: from my own position to 故宫博物院. */
	private TjlxMainActivity plan() {
		// Runs pending main-thread work first, so the location is already known when the activity
		// starts.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = new Intent(app, TjlxMainActivity.class).putExtra("jdName", "故宫博物院")
				.putExtra("latitude", "39.9163").putExtra("longitude", "116.3972");
		return Robolectric.buildActivity(TjlxMainActivity.class, intent).setup().get();
	}

	/** Picks the mode, confirms, and opens the screen the route search leads to. */
	private <A extends Activity> A search(TjlxMainActivity a, int mode, Class<A> screen) {
		a.findViewById(mode).performClick();
		a.findViewById(R.id.btn_main_sub).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Builds the next screen from the intent the route search started.
		return Robolectric.buildActivity(screen, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	@Test
	public void planRouteToATypedPlaceNameFindsNone() {
		TjlxMainActivity a = plan();
		// The spot name fills the end field's hint, not its text.
		assertEquals("故宫博物院", ((EditText) a.findViewById(R.id.et_end)).getHint().toString());
		type(a, R.id.et_end, "天安门");
		for (int mode : new int[] { R.id.img_transit, R.id.img_drive, R.id.img_walk }) {
			// Reset for each mode so that each awaited toast comes from this mode's search.
			ShadowToast.reset();
			a.findViewById(mode).performClick();
			a.findViewById(R.id.btn_main_sub).performClick();
			awaitToast("抱歉，未找到结果");
		}
		// No mode started a result screen.
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		// Swapping moves the spot name to the start field's hint.
		a.findViewById(R.id.img_qiehuan).performClick();
		assertEquals("故宫博物院", ((EditText) a.findViewById(R.id.et_start)).getHint().toString());
	}

	@Test
	public void swapBeforeTheSpotHasLoadedSearchesItsNameAndFindsNone() {
		shadowOf(Looper.getMainLooper()).idle();
		// Empty coordinates give the spot no location, so the swapped start is searched by name
		// and finds nothing.
		Intent intent = new Intent(app, TjlxMainActivity.class).putExtra("jdName", "故宫博物院")
				.putExtra("latitude", "").putExtra("longitude", "");
		TjlxMainActivity a = Robolectric.buildActivity(TjlxMainActivity.class, intent).setup().get();
		a.findViewById(R.id.img_qiehuan).performClick();
		assertEquals("故宫博物院", ((EditText) a.findViewById(R.id.et_start)).getHint().toString());
		for (int mode : new int[] { R.id.img_transit, R.id.img_drive, R.id.img_walk }) {
			ShadowToast.reset();
			a.findViewById(mode).performClick();
			a.findViewById(R.id.btn_main_sub).performClick();
			awaitToast("抱歉，未找到结果");
		}
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void busRoutesListThenDetailsThenMap() {
		TransitListActivity list = search(plan(), R.id.img_transit, TransitListActivity.class);
		ListView l = (ListView) list.findViewById(R.id.listview);
		// The first bus plan's row shows its duration.
		assertEquals("4分钟", text(row(l, 0), R.id.tv_time));
		l.performItemClick(null, 0, 0);

		Intent next = shadowOf(list).getNextStartedActivity();
		TransitDetailsActivity d = Robolectric.buildActivity(TransitDetailsActivity.class, next).setup().get();
		assertEquals("公交", text(d, R.id.tv_titlelu));
		assertEquals("1.6公里", text(d, R.id.tv_dis));
		assertEquals("故宫博物院", text(d, R.id.tv_end));
		// This plan's detail lays out two step rows.
		assertEquals(2, ((LinearLayout) d.findViewById(R.id.ly_details)).getChildCount());
		d.findViewById(R.id.btn_main_sub).performClick();
		Intent map = shadowOf(d).getNextStartedActivity();
		// The map intent's type is 1 after a bus plan and 2 after a drive, as the other test
		// checks.
		assertEquals("1", map.getStringExtra("type"));
		MapLineActivity line = Robolectric.buildActivity(MapLineActivity.class, map).setup().get();
		assertEquals("路线地图", text(line, R.id.tv_title));
	}

	@Test
	public void carOrWalkRouteDetailsThenMap() {
		TjlxMainActivity plan = plan();
		DriverOrWalkActivity walk = search(plan, R.id.img_walk, DriverOrWalkActivity.class);
		LinearLayout steps = (LinearLayout) walk.findViewById(R.id.ly_details);
		// Row 1 holds the walk summary: 1602 m in about 19 minutes, while the drive over the same
		// 1602 m takes about 2.
		assertEquals("步行1602米，约19分钟到达终点", text(steps.getChildAt(1), R.id.tv_content));
		DriverOrWalkActivity a = search(plan, R.id.img_drive, DriverOrWalkActivity.class);
		// The start field shows the located district.
		assertEquals("北京市东城区", text(a, R.id.tv_start));
		steps = (LinearLayout) a.findViewById(R.id.ly_details);
		assertEquals("驾车1602米，约2分钟到达终点", text(steps.getChildAt(1), R.id.tv_content));
		a.findViewById(R.id.btn_main_sub).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals("2", map.getStringExtra("type"));
		// Only checks that the map screen builds for a drive route.
		Robolectric.buildActivity(MapLineActivity.class, map).setup();
	}
}
