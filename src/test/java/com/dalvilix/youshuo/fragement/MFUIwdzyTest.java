/*
 * Covers the four tabs of MFUIwdzy: spots by city and by search, events, local guides with the
 * DangDiActivity filter and pull-down refresh, an apply entry whose answer depends on the user's
 * guide state, and the user's own page. Each test builds the fragment inside SlideMenuMain and
 * keeps it in f, which the view helpers read. Results from other screens come back in one of two
 * ways: answer runs the real screen, while reply hands in a result intent built here.
 */
package com.dalvilix.youshuo.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.ui.ChoiceCtiyActivity;
import com.dalvilix.youshuo.ui.DangDiActivity;
import com.dalvilix.youshuo.ui.DangDiOne;
import com.dalvilix.youshuo.ui.HdDetailsActivity;
import com.dalvilix.youshuo.ui.JdDetailsActivity;
import com.dalvilix.youshuo.ui.OrderActivity;

/** A-O2: MFUIwdzy's tabs (spots, events, local guides, me). */
public class MFUIwdzyTest extends ServerTestCase {

	/**
	 * Each test sets this before calling view, list or assertStarted, which all read the
	 * fragment's current view.
	 */
	private MFUIwdzy f;

	private View view(int id) {
		return f.getView().findViewById(id);
	}

	private ListView list(int id) {
		return (ListView) view(id);
	}

	private void assertStarted(Class<?> screen) {
		assertEquals(screen.getName(), shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The result the city picker sends back: the city's name under selectCity and its id under
	 * selectCityId.
	 */
	private static Intent city(String name, String id) {
		return new Intent().putExtra("selectCity", name).putExtra("selectCityId", id);
	}

	@Test
	public void spotsByCityAndSearch() {
		f = showContent(fm -> new MFUIwdzy(fm, ""));
		await(() -> list(R.id.listview_jd).getAdapter().getCount() == 3);
		assertEquals("北京", text(view(R.id.tv_city)));

		view(R.id.ly_choicectiy).performClick();
		// Handing back city 201 with result code 2 reloads the list with that city's two spots, in
		// the order the server gives.
		reply(f.getActivity(), ChoiceCtiyActivity.class, 2, city("杭州", "201"));
		await(() -> rowTexts(list(R.id.listview_jd), R.id.tv_name).equals(Arrays.asList("灵隐寺", "西湖")));
		assertEquals("杭州", text(view(R.id.tv_city)));

		((EditText) view(R.id.et_jd_jd)).setText("灵隐");
		view(R.id.btn_jd_select).performClick();
		await(() -> rowTexts(list(R.id.listview_jd), R.id.tv_name).equals(Arrays.asList("灵隐寺")));
		// Tapping the only row opens JdDetailsActivity with that spot's id, "5".
		list(R.id.listview_jd).performItemClick(null, 0, 0);
		Intent next = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(JdDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5", next.getStringExtra("id"));
		// the tap clears the search field, which lists the city's spots again: the reply lands in this test
		await(() -> list(R.id.listview_jd).getAdapter().getCount() == 2);
	}

	@Test
	public void eventsTab() {
		f = showContent(fm -> new MFUIwdzy(fm, ""));
		view(R.id.ly_2).performClick();
		await(() -> list(R.id.listview_hd).getAdapter().getCount() == 5);
		assertEquals("一起嗨", text(view(R.id.tvtitle)));
		int row = rowTexts(list(R.id.listview_hd), R.id.tv_name).indexOf("周末长城徒步");
		list(R.id.listview_hd).performItemClick(null, row, 0);
		Intent next = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(HdDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("id"));
		assertEquals("1", next.getStringExtra("type"));
	}

	@Test
	public void spotsTabAfterOpeningOnEvents() {
		// FqHdActivity opens the main screen on the events tab
		SlideMenuMain main = Robolectric.buildActivity(SlideMenuMain.class, new Intent(app, SlideMenuMain.class).putExtra("FromType", 2)).setup().get();
		// The fragment is switched in by hand because showContent would build its own
		// SlideMenuMain without the FromType extra.
		f = new MFUIwdzy(main.getSupportFragmentManager(), "");
		main.switchContent(f);
		await(() -> list(R.id.listview_hd).getAdapter().getCount() == 5);
		view(R.id.ly_1).performClick();
		// Going back to spots must still load the default city's three spots.
		await(() -> rowTexts(list(R.id.listview_jd), R.id.tv_name).size() == 3);
		assertEquals("北京", text(view(R.id.tv_city)));
	}

	@Test
	public void localGuidesWithTheFilter() {
		f = showContent(fm -> new MFUIwdzy(fm, ""));
		view(R.id.ly_3).performClick();
		await(() -> list(R.id.listview_ddr).getAdapter().getCount() == 5);

		// the filter screen left untouched sends its labels ("城市", "性别", "类型"): no filter
		view(R.id.title_dangdi).performClick();
		// The filter screen's shaixuan sends its result though nothing was chosen, and the list
		// keeps all five guides.
		answer(f.getActivity(), DangDiActivity.class, d -> d.findViewById(R.id.shaixuan).performClick());
		await(() -> list(R.id.listview_ddr).getAdapter().getCount() == 5);

		view(R.id.title_dangdi).performClick();
		answer(f.getActivity(), DangDiActivity.class, d -> {
			// Inside the filter screen, the city picker's result and the gender popup's ly_pop_man
			// item are applied before shaixuan. The list then narrows to two guides, one showing
			// 审核中 and one an empty status.
			d.findViewById(R.id.relative_cs).performClick();
			reply(d, ChoiceCtiyActivity.class, 2, city("北京", "101"));
			d.findViewById(R.id.relative_gender).performClick();
			shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ly_pop_man).performClick();
			d.findViewById(R.id.shaixuan).performClick();
		});
		await(() -> rowTexts(list(R.id.listview_ddr), R.id.tv_name).equals(Arrays.asList("赵晓", "陈胡同")));
		assertEquals(Arrays.asList("审核中", ""), rowTexts(list(R.id.listview_ddr), R.id.shenhe));

		// a pull-down refresh keeps the filter
		f.onHeaderRefresh(null);
		// onHeaderRefresh is called directly instead of dragging; idleFor lets the refresh's
		// delayed work run, and the same two names must come back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(() -> !rowTexts(list(R.id.listview_ddr), R.id.tv_name).isEmpty());
		assertEquals(Arrays.asList("赵晓", "陈胡同"), rowTexts(list(R.id.listview_ddr), R.id.tv_name));
	}

	@Test
	public void applyAnswersByMyApplication() {
		f = showContent(fm -> new MFUIwdzy(fm, ""));
		Activity main = f.getActivity();
		view(R.id.ly_3).performClick();
		view(R.id.linear_shenqing).performClick();
		// With no one logged in, the apply entry only shows a toast.
		assertEquals("您还没有登录！", ShadowToast.getTextOfLatestToast());

		logIn("1");
		view(R.id.linear_shenqing).performClick();
		// User 1, with no application, is sent to DangDiOne only after the reply, so the test
		// waits for a started activity.
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertStarted(DangDiOne.class);

		logIn("2");
		view(R.id.linear_shenqing).performClick();
		awaitToast("您已是当地人!");

		// a paused guide gets no message, and the progress dialog closes
		server.store().get("guides", "1").put("examine_status", "5");
		view(R.id.linear_shenqing).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		await(() -> !progress.isShowing());
		assertNull(shadowOf(main).peekNextStartedActivity());
	}

	@Test
	public void meTab() {
		// The me tab reads the logged-in user's level and name from the server; ly_ddxq then
		// starts OrderActivity.
		logIn("1");
		f = showContent(fm -> new MFUIwdzy(fm, ""));
		view(R.id.ly_6).performClick();
		await(() -> text(view(R.id.tv_dengji)).equals("LV3"));
		assertEquals("小游", text(view(R.id.tv_username)));
		view(R.id.ly_ddxq).performClick();
		assertStarted(OrderActivity.class);
	}
}
