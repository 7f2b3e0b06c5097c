package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
		assertEquals(DangDiActivity.class.getName(), filter.getComponent().getClassName());
		DangDiActivity f = Robolectric.buildActivity(DangDiActivity.class, filter).setup().get();
		((EditText) f.findViewById(R.id.et_name)).setText("王");
		f.findViewById(R.id.shaixuan).performClick();
		assertEquals(11, shadowOf(f).getResultCode());
		shadowOf(a).receiveResult(filter, 11, shadowOf(f).getResultIntent());
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals("王西湖", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
	}
}
