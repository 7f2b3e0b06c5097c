/*
 * Fills SouSuoActivity's filter (an event type from a popup list, a city from the picker, and a
 * price range) and follows the started intent into HdListActivity to check the matching events.
 * The second test checks that decimal or negative prices are refused and that no list screen is
 * started.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class SouSuoActivityTest extends ServerTestCase {

	@Test
	public void filterByTypeCityAndPriceListsMatchingEvents() {
		SouSuoActivity s = Robolectric.buildActivity(SouSuoActivity.class).setup().get();
		s.findViewById(R.id.relative_lx).performClick();
		// The type popup only appears once its list is ready, so the test waits for it.
		await(() -> shadowOf(app).getLatestPopupWindow() != null);
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		ListView types = (ListView) pop.getContentView().findViewById(R.id.list);
		// The first type row is 户外运动, and it sends hdType 1 to the list screen.
		row(types, 0).findViewById(R.id.pop_textview).performClick();
		assertEquals("户外运动", text(s, R.id.tv_lx));

		s.findViewById(R.id.relative_cs).performClick();
		reply(s, ChoiceCtiyActivity.class, 2, new Intent().putExtra("selectCityId", "101").putExtra("selectCity", "北京"));
		type(s, R.id.et_di, "50");
		type(s, R.id.et_gao, "200");
		s.findViewById(R.id.shaixuan).performClick();

		Intent list = shadowOf(s).getNextStartedActivity();
		assertEquals("1", list.getStringExtra("hdType"));
		HdListActivity h = Robolectric.buildActivity(HdListActivity.class, list).setup().get();
		ListView rows = (ListView) h.findViewById(R.id.listview_hdlist);
		// Waits for any row, then asserts exactly one: a single event matches the type, the city
		// and the 50 to 200 range.
		await(() -> rows.getAdapter().getCount() > 0);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("周末长城徒步", text(row(rows, 0), R.id.tv_name));
	}

	@Test
	public void pricesMustBeWholeNumbers() {
		SouSuoActivity s = Robolectric.buildActivity(SouSuoActivity.class).setup().get();
		type(s, R.id.et_di, "12.5");
		s.findViewById(R.id.shaixuan).performClick();
		assertEquals("请正确输入最低价格", ShadowToast.getTextOfLatestToast());
		// Clearing the low price moves the check on to the high price.
		type(s, R.id.et_di, "");
		type(s, R.id.et_gao, "-3");
		s.findViewById(R.id.shaixuan).performClick();
		assertEquals("请正确输高最低价格", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivity());
	}
}
