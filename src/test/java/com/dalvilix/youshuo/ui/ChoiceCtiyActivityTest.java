/*
 * Tests ChoiceCtiyActivity: cities load asynchronously into an expandable list grouped by
 * province, a letter bar shows the touched letter in an overlay, and tapping a city returns its
 * name and id with result code 2.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class ChoiceCtiyActivityTest extends ServerTestCase {

	@Test
	public void pickACityByProvinceAndLetter() {
		ChoiceCtiyActivity pick = Robolectric.buildActivity(ChoiceCtiyActivity.class).setup().get();
		ExpandableListView cities = (ExpandableListView) pick.findViewById(R.id.elv_list_city);
		// The list adapter is set only after loading, so the test waits for it.
		await(() -> cities.getExpandableListAdapter() != null);
		assertEquals(4, cities.getExpandableListAdapter().getGroupCount());

		// the letter bar shows the letter touched
		View bar = pick.findViewById(R.id.sidrbar);
		// The bar is split into 27 equal bands; 25.5/27 of its height is the middle of the 26th
		// band, which the bar shows as "Z".
		float y = bar.getHeight() * 25.5f / 27;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		TextView letter = (TextView) pick.findViewById(R.id.dialog);
		assertEquals("Z", letter.getText().toString());
		assertEquals(View.VISIBLE, letter.getVisibility());

		// 浙江 › 宁波, the second city of the province
		cities.expandGroup(1);
		// performItemClick on an expandable list needs the flat position of group 1, child 1,
		// which only exists once the group is expanded.
		int flat = cities.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
		View child = cities.getExpandableListAdapter().getChildView(1, 1, false, null, cities);
		cities.performItemClick(child, flat, 0);
		// Result code 2 matches what the guide form expects from this picker.
		assertEquals(2, shadowOf(pick).getResultCode());
		assertEquals("宁波", shadowOf(pick).getResultIntent().getStringExtra("selectCity"));
		assertEquals("202", shadowOf(pick).getResultIntent().getStringExtra("selectCityId"));
	}
}
