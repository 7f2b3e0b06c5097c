/*
 * Opens the guide list as user 1 and expects five guides, then taps the filter title, types a name
 * fragment on DangDiActivity through answer and confirms.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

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
		answer(a, DangDiActivity.class, f -> {
			type(f, R.id.et_name, "王");
			f.findViewById(R.id.shaixuan).performClick();
		});
		// Back from the filter screen, the list reloads with the name filter applied: five rows
		// become one.
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals("王西湖", text(row(list, 0), R.id.tv_name));
	}
}
