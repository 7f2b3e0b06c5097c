package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class LookingActivityTest extends ServerTestCase {

	/** D-J1: the local guides, then the filter screen's name filter. */
	@Test
	public void listsGuidesAndFiltersByName() {
		logIn("1");
		LookingActivity a = Robolectric.buildActivity(LookingActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_ddr);
		await(() -> list.getAdapter().getCount() == 5);
		a.findViewById(R.id.title_dangdi).performClick();
		Intent filter = shadowOf(a).getNextStartedActivity();
		DangDiActivity f = Robolectric.buildActivity(DangDiActivity.class, filter).setup().get();
		type(f, R.id.et_name, "王");
		f.findViewById(R.id.shaixuan).performClick();
		shadowOf(a).receiveResult(filter, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals("王西湖", text(row(list, 0), R.id.tv_name));
	}
}
