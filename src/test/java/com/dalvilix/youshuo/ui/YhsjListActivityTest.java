/*
 * Tests the nearby-merchants list at a fixed position. It checks the distance shown for a row,
 * filters the list to within 500 m through the choice screen and switches to the second category.
 * Opening a row passes its type, id and distance to the detail screen.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.utils.StaticValues;

public class YhsjListActivityTest extends ServerTestCase {

	@Test
	public void nearbyFoodThenFilterByDistance() {
		// Tasks already queued on the main looper run before the fixed position is written.
		shadowOf(Looper.getMainLooper()).idle();
		// Distances are measured from this position; the first merchant comes out at 0.1 km.
		StaticValues.MyLatitude = 39.9160;
		StaticValues.MyLongitude = 116.4030;
		YhsjListActivity a = Robolectric.buildActivity(YhsjListActivity.class).setup().get();
		ListView l = (ListView) a.findViewById(R.id.listview_wdzb);
		await(() -> l.getAdapter().getCount() == 2);
		assertEquals("四季民福烤鸭店", text(row(l, 0), R.id.tv_name));
		assertEquals("0.1Km", text(row(l, 0), R.id.tv_juli));

		a.findViewById(R.id.btn_main_sub).performClick();
		// On the choice screen, the distance popup's short option is picked and confirmed, and the
		// list is reloaded with that filter.
		answer(a, WdzbChoiceActivity.class, c -> {
			c.findViewById(R.id.tv_jl).performClick();
			shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ly_popjl_duan).performClick();
			assertEquals("500米以内", text(c, R.id.tv_jl));
			c.findViewById(R.id.btn_main_sub).performClick();
		});
		// The filter leaves one of the two merchants.
		await(() -> l.getAdapter().getCount() == 1);

		// The second category shows the hotel near the same position.
		a.findViewById(R.id.tv_zs).performClick();
		await(() -> l.getAdapter().getCount() == 1 && text(row(l, 0), R.id.tv_name).equals("故宫快捷酒店"));
		l.performItemClick(null, 0, 0);
		Intent d = shadowOf(a).getNextStartedActivity();
		assertEquals("1", d.getStringExtra("type"));
		assertEquals("2", d.getStringExtra("sjId"));
		// The distance goes on as the text shown, without the "Km" suffix.
		assertEquals("0.5", d.getStringExtra("distance"));
	}
}
