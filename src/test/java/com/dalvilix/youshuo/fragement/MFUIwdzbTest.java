/*
 * Drives MFUIwdzy, shown inside SlideMenuMain, from its list of nearby food through the price
 * filter chosen on WdzbChoiceActivity. It then switches to lodging and opens a row's details. Row
 * names are compared as whole ordered lists, so any extra, missing or reordered row fails the
 * test.
 */
package com.dalvilix.youshuo.fragement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;

import android.content.Intent;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.ui.WdzbChoiceActivity;
import com.dalvilix.youshuo.ui.WdzbDetailsActivity;

/** A-O1: MFUIwdzb, nearby food and lodging (the stand-in location is in 北京). */
public class MFUIwdzbTest extends ServerTestCase {

	@Test
	public void nearbyFoodThenLodgingWithThePriceFilter() {
		MFUIwdzb f = showContent(fm -> new MFUIwdzb(fm, ""));
		ListView list = (ListView) f.getView().findViewById(R.id.listview_wdzb);
		await(() -> rowTexts(list, R.id.tv_name).equals(Arrays.asList("四季民福烤鸭店", "护国寺小吃")));

		f.getView().findViewById(R.id.btn_main_sub).performClick();
		answer(f.getActivity(), WdzbChoiceActivity.class, choice -> {
			choice.findViewById(R.id.tv_price).performClick();
			// The price choice opens a popup, clicked through the application's latest popup
			// window; the choice screen's submit then returns the result that answer hands back.
			shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ly_popjg_di).performClick();
			choice.findViewById(R.id.btn_main_sub).performClick();
		});
		await(() -> rowTexts(list, R.id.tv_name).equals(Arrays.asList("护国寺小吃")));

		f.getView().findViewById(R.id.tv_zs).performClick();
		await(() -> rowTexts(list, R.id.tv_name).equals(Arrays.asList("王府井大饭店", "故宫快捷酒店")));
		// The second lodging row opens details with type "1" and sjId "2".
		list.performItemClick(row(list, 1), 1, 0);
		Intent next = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(WdzbDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("type"));
		assertEquals("2", next.getStringExtra("sjId"));
	}
}
