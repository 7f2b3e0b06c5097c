/*
 * Tests the travel-guide fragment MFUIxgl, where a type popup, a city picker and a spot picker
 * feed one form. The two content popups send the user to GlandJtActivity and MsandJdActivity,
 * whose text comes back into labels on the form. The full test submits and checks the raiders row
 * in the server store. The other test walks the validation toasts in field order, including the
 * rule that a spot cannot be picked before a city.
 */
package com.dalvilix.youshuo.fragement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.ui.ChoiceCtiyActivity;
import com.dalvilix.youshuo.ui.ChoiceJdActivity;
import com.dalvilix.youshuo.ui.GlandJtActivity;
import com.dalvilix.youshuo.ui.MsandJdActivity;

/** A-O4: MFUIxgl, write a travel guide. */
public class MFUIxglTest extends ServerTestCase {

	/**
	 * Set by each test through showContent; the helpers below read its view.
	 */
	private MFUIxgl f;

	private View view(int id) {
		return f.getView().findViewById(id);
	}

	private String text(int id) {
		return text(view(id));
	}

	/**
	 * Opens the popup behind one view and clicks one of its rows, which is how both the type and
	 * the content screens are chosen.
	 */
	private void popup(int opener, int row) {
		view(opener).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(row).performClick();
	}

	/**
	 * Only for local checks, whose toast appears synchronously on click.
	 */
	private void submit(String toast) {
		view(R.id.btn_main_sub).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private void pickCity() {
		view(R.id.tv_city).performClick();
		// Stands in for ChoiceCtiyActivity by replying with result code 2 and the city name and id
		// that the fragment reads back.
		reply(f.getActivity(), ChoiceCtiyActivity.class, 2, new Intent().putExtra("selectCity", "北京").putExtra("selectCityId", "101"));
	}

	private void pickSpot() {
		view(R.id.tv_jingdian).performClick();
		// The spot picker is started with the chosen city in its "city" extra, so pickCity must
		// run first.
		assertEquals("北京", shadowOf(f.getActivity()).peekNextStartedActivityForResult().intent.getStringExtra("city"));
		// Replies as ChoiceJdActivity would, with result code 3 plus the spot id and name.
		reply(f.getActivity(), ChoiceJdActivity.class, 3, new Intent().putExtra("jdId", "1").putExtra("jdName", "故宫博物院"));
	}

	@Test
	public void writeAGuideWithContentAndFood() {
		logIn("1");
		f = showContent(fm -> new MFUIxgl(fm, ""));
		popup(R.id.tv_lx, R.id.ly_pop_jd);
		((TextView) view(R.id.et_title)).setText("故宫一日游");
		pickCity();
		pickSpot();
		// The add-picture popup has one row for guide content and one for food; each starts its
		// own editor screen.
		popup(R.id.ly_addpic, R.id.ly_pop_glnr);
		answer(f.getActivity(), GlandJtActivity.class, a -> {
			type(a, R.id.et_content, "午门进，神武门出");
			a.findViewById(R.id.btn_main_sub).performClick();
		});
		popup(R.id.ly_addpic, R.id.ly_pop_glms);
		answer(f.getActivity(), MsandJdActivity.class, a -> {
			type(a, R.id.et_content, "四季民福烤鸭");
			a.findViewById(R.id.btn_main_sub).performClick();
		});
		// Returned text is shown behind a fixed label prefix, as these exact strings show.
		assertEquals("攻略内容:  午门进，神武门出", text(R.id.tv_glnr));
		assertEquals("攻略美食:  四季民福烤鸭", text(R.id.tv_glms));
		((TextView) view(R.id.et_money)).setText("300");
		view(R.id.btn_main_sub).performClick();
		await(() -> "发布攻略成功!".equals(tips()));

		JSONObject g = server.store().find("raiders", "raiders_title", "故宫一日游");
		assertEquals("1", g.getString("spots_id"));
		assertEquals("101", g.getString("city_id"));
		// After publishing, the stored guide carries the picked spot and city ids, status "1" and
		// both returned texts.
		assertEquals("1", g.getString("istatus"));
		assertEquals("午门进，神武门出", g.getString("raiders_summary"));
		assertEquals("四季民福烤鸭", g.getString("raiders_food"));
		// Success resets the form, so the city label is empty again.
		assertEquals("", text(R.id.tv_city));
	}

	@Test
	public void eachMissingFieldIsNamedInTurn() {
		f = showContent(fm -> new MFUIxgl(fm, ""));
		submit("请选择攻略类型!");
		popup(R.id.tv_lx, R.id.ly_pop_ms);
		// Picking the food row writes its label into the type field.
		assertEquals("美食", text(R.id.tv_lx));
		submit("请填写攻略标题!");
		((TextView) view(R.id.et_title)).setText("胡同吃一天");
		submit("请选择城市!");
		// Tapping the spot field before a city toasts a prompt instead of opening the picker.
		view(R.id.tv_jingdian).performClick();
		assertEquals("请先选择城市!", ShadowToast.getTextOfLatestToast());
		pickCity();
		submit("请选择景点!");
		pickSpot();
		submit("请填写费用！");
		((TextView) view(R.id.et_money)).setText("1百");
		submit("请填写正确的费用！");
	}
}
