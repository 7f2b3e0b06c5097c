/*
 * Lists user 1's moments in MyDongTaiActivity and checks the first row's text and how its creation
 * time is split into a day field and a month field.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.View;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class MyDongTaiActivityTest extends ServerTestCase {

	@Test
	public void myMomentsShowTheirDay() {
		logIn("1");
		MyDongTaiActivity a = Robolectric.buildActivity(MyDongTaiActivity.class).setup().get();
		ListView l = (ListView) a.findViewById(R.id.listview);
		await(() -> l.getAdapter().getCount() == 2);
		// Row 0's creation time shows as day 15 in tv_time and its month label in tv_time1.
		View row = row(l, 0);
		assertEquals("终于来到故宫，红墙金瓦太美了！", text(row, R.id.tv_content));
		assertEquals("15", text(row, R.id.tv_time));
		assertEquals("12月", text(row, R.id.tv_time1));
	}
}
