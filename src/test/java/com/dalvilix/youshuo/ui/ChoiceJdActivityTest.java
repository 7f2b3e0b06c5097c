package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class ChoiceJdActivityTest extends ServerTestCase {

	@Test
	public void pickASpotOfTheCityByName() {
		ChoiceJdActivity pick = Robolectric.buildActivity(ChoiceJdActivity.class,
				new Intent().putExtra("city", "北京 ")).setup().get();
		ListView spots = (ListView) pick.findViewById(R.id.listview_jd);
		// Tests ChoiceJdActivity, which lists a city's spots, filters them by typed name and
		// returns the chosen one with result code 3. The first page holds three spots.
		await(() -> spots.getAdapter().getCount() == 3);
		// after a pull-up, typing filters from the first page again
		pick.onFooterRefresh(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		type(pick, R.id.et_jd_jd, "颐和");
		await(() -> spots.getAdapter().getCount() == 1);
		spots.performItemClick(null, 0, 0);
		assertEquals(3, shadowOf(pick).getResultCode());
		// Filtering by "颐和" leaves one spot, whose id and name are returned.
		assertEquals("3", shadowOf(pick).getResultIntent().getStringExtra("jdId"));
		assertEquals("颐和园", shadowOf(pick).getResultIntent().getStringExtra("jdName"));
	}
}
