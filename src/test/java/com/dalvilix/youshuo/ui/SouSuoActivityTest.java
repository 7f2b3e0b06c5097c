package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class SouSuoActivityTest extends ServerTestCase {

	@Test
	public void filterByTypeCityAndPriceListsMatchingEvents() {
		SouSuoActivity s = Robolectric.buildActivity(SouSuoActivity.class).setup().get();
		s.findViewById(R.id.relative_lx).performClick();
		await(() -> shadowOf(app).getLatestPopupWindow() != null);
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		ListView types = (ListView) pop.getContentView().findViewById(R.id.list);
		types.getAdapter().getView(0, null, types).findViewById(R.id.pop_textview).performClick();
		assertEquals("户外运动", ((TextView) s.findViewById(R.id.tv_lx)).getText().toString());

		s.findViewById(R.id.relative_cs).performClick();
		Intent city = shadowOf(s).getNextStartedActivity();
		assertEquals(ChoiceCtiyActivity.class.getName(), city.getComponent().getClassName());
		shadowOf(s).receiveResult(city, 2, new Intent().putExtra("selectCityId", "101").putExtra("selectCity", "北京"));
		((EditText) s.findViewById(R.id.et_di)).setText("50");
		((EditText) s.findViewById(R.id.et_gao)).setText("200");
		s.findViewById(R.id.shaixuan).performClick();

		Intent list = shadowOf(s).getNextStartedActivity();
		assertEquals("1", list.getStringExtra("hdType"));
		HdListActivity h = Robolectric.buildActivity(HdListActivity.class, list).setup().get();
		ListView rows = (ListView) h.findViewById(R.id.listview_hdlist);
		await(() -> rows.getAdapter().getCount() > 0);
		assertEquals(1, rows.getAdapter().getCount());
		TextView name = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_name);
		assertEquals("周末长城徒步", name.getText().toString());
	}

	@Test
	public void pricesMustBeWholeNumbers() {
		SouSuoActivity s = Robolectric.buildActivity(SouSuoActivity.class).setup().get();
		((EditText) s.findViewById(R.id.et_di)).setText("12.5");
		s.findViewById(R.id.shaixuan).performClick();
		assertEquals("请正确输入最低价格", ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.et_di)).setText("");
		((EditText) s.findViewById(R.id.et_gao)).setText("-3");
		s.findViewById(R.id.shaixuan).performClick();
		assertEquals("请正确输高最低价格", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivity());
	}
}
