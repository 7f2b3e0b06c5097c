package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class GuideOrderActivityTest extends ServerTestCase {

	/** D-J6: a guide's own orders; a booking opens GuideDetails. */
	@Test
	public void listsTheGuidesOrders() {
		logIn("2");
		Intent i = new Intent(app, GuideOrderActivity.class).putExtra("guide_id", "1");
		GuideOrderActivity a = Robolectric.buildActivity(GuideOrderActivity.class, i).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_finish);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		list.performItemClick(row(list, 0), 0, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(GuideDetails.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("order_id"));
	}
}
