/*
 * Checks the home screen's tabs in SlideMenuMain against the test server: a tourist's trip orders,
 * the logged-out state, pull-down refresh, the guide dashboard, the guide tab's review-status
 * dialogs and the notification switch. Each test logs in by writing the stored userId and launches
 * the screen. It then waits on noDialogUp, reading "no ProgressDialog showing" as "every reply
 * asked for has come". Between steps, data is changed directly through server.store(), so the
 * screen's next request sees the new state.
 */
package com.dalvilix.youshuo.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.ui.DangDiOne;
import com.dalvilix.youshuo.ui.Guide_Details;
import com.dalvilix.youshuo.ui.LoginActivity;
import com.dalvilix.youshuo.utils.SfApplication;

/** The home page's tabs (A-J2, A-J2b, A-J3, A-J4). The first test is also the README's start. */
public class HomePageTest extends ServerTestCase {

	@Test
	public void touristTabShowsMyTripOrders() {
		logIn("1");
		// The launch intent comes from the package manager, so this also checks that the launcher
		// screen is SlideMenuMain and the application class is SfApplication.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SlideMenuMain.class.getName(), launch.getComponent().getClassName());
		assertTrue(app instanceof SfApplication);
		SlideMenuMain main = Robolectric.buildActivity(SlideMenuMain.class, launch).setup().get();
		LinearLayout orders = (LinearLayout) main.findViewById(R.id.tourist_display);
		await(() -> orders.getChildCount() > 0 && noDialogUp());
		// Prints the first screen's texts in screen order, as a readable record of what the
		// launcher shows.
		System.out.println("The first screen (" + main.getClass().getSimpleName() + ") shows:");
		for (String text : visibleTexts(main.getWindow().getDecorView(), new ArrayList<String>())) {
			System.out.println("  " + text);
		}

		assertEquals(3, ((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount());
		assertEquals(app.getResources().getColor(R.color.white),
				((TextView) main.findViewById(R.id.btn_tourist)).getCurrentTextColor());
		assertEquals(4, orders.getChildCount());
		View row = orders.getChildAt(0);
		assertEquals("￥900.00", text(row, R.id.price));
		assertEquals("目的地-北京", text(row, R.id.address));
		assertEquals("(共3天)", text(row, R.id.days_num));
		assertEquals("待抢单", text(row, R.id.text_status));
		assertEquals("待接单", text(row, R.id.order_status));
		// Clicking the first order row starts Guide_Details with that order's id, here "5", as
		// guide_orderid.
		row.performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Guide_Details.class.getName(), next.getComponent().getClassName());
		assertEquals("5", next.getStringExtra("guide_orderid"));
	}

	@Test
	public void loggedOutHomeShowsNoOrdersAndGuideTabAsksToLogIn() {
		// With no userId stored, tourist_hide shows instead of the order list, and the guide tab
		// starts LoginActivity instead of loading anything.
		SlideMenuMain main = Robolectric.buildActivity(SlideMenuMain.class).setup().get();
		await(() -> ((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount() == 3 && noDialogUp());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tourist_hide).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tourist_display).getVisibility());
		main.findViewById(R.id.btn_guide).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pullDownReloadsMyTripOrders() {
		logIn("1");
		SlideMenuMain main = Robolectric.buildActivity(SlideMenuMain.class).setup().get();
		LinearLayout orders = (LinearLayout) main.findViewById(R.id.tourist_display);
		await(() -> orders.getChildCount() == 4 && noDialogUp());
		// The order goes straight into the server's store after the first load, so only a reload
		// can show it. It has an empty total, and the test expects it as the first row priced
		// 价格面议.
		server.store().insert("orders", JSONObject.parseObject("{\"order_type\": \"2\", \"order_status\": \"1\", \"user_id\": \"1\","
				+ " \"guide_id\": \"3\", \"city_id\": \"301\", \"total\": \"\", \"amount\": \"1\", \"first_time\": \"2027-02-01\"}"));
		View refresh = main.findViewById(R.id.refresh_root);
		// A hand-built drag at x 100: down at y 10, moves to 400 and 1400, then up, each event 50
		// ms after the last, pulling far enough to start the refresh.
		long t = SystemClock.uptimeMillis();
		int[] ys = { 10, 10, 400, 1400, 1400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
		}
		// Advances the looper clock by a second, so work the refresh view posts with a delay runs
		// before the wait for the reply.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(() -> orders.getChildCount() == 5 && noDialogUp());
		assertEquals("价格面议", text(orders.getChildAt(0), R.id.price));
		assertEquals("目的地-成都", text(orders.getChildAt(0), R.id.address));
	}

	@Test
	public void guideTabShowsMyDashboard() {
		// User 2's guide tab shows the dashboard: price, score, notification status and four
		// orders whose address reads 服务城市 rather than 目的地.
		logIn("2");
		SlideMenuMain main = Robolectric.buildActivity(SlideMenuMain.class).setup().get();
		await(this::noDialogUp);
		main.findViewById(R.id.btn_guide).performClick();
		LinearLayout orders = (LinearLayout) main.findViewById(R.id.guide_display);
		await(() -> orders.getChildCount() > 0 && noDialogUp());
		assertEquals(View.VISIBLE, main.findViewById(R.id.relative_guide).getVisibility());
		assertEquals(app.getResources().getColor(R.color.white),
				((TextView) main.findViewById(R.id.btn_guide)).getCurrentTextColor());
		assertEquals("150.00", text(main.findViewById(R.id.relative_price), R.id.price));
		assertEquals("4.5", text(main.findViewById(R.id.relative_score), R.id.score));
		assertEquals("消息开启", text(main.findViewById(R.id.relative_clock), R.id.text_status));
		assertEquals(4, orders.getChildCount());
		assertEquals("服务城市-北京", text(orders.getChildAt(0), R.id.address));
		// The newest dialog is still the closed ProgressDialog, so the guide tab's load opened no
		// other dialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void guideTabShowsTheReviewStatusDialogs() {
		// User 1 has no guide application, so the guide tab offers the form; 否 returns to the
		// tourist tab and recolours its button.
		logIn("1");
		SlideMenuMain main = Robolectric.buildActivity(SlideMenuMain.class).setup().get();
		await(this::noDialogUp);
		// no application yet: offered the form; "否" goes back to the tourist tab
		Dialog d = openGuideTab(main);
		assertEquals("是否立即填写资料申请当地人", text(d, R.id.textview));
		d.findViewById(R.id.btn_no).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.relative_tourist).getVisibility());
		assertEquals(app.getResources().getColor(R.color.white),
				((TextView) main.findViewById(R.id.btn_tourist)).getCurrentTextColor());

		// From here on, the guide record returned by the store is edited in place before each tap,
		// and the server's next reply reflects it. So each tap brings a different dialog: status
		// "1" waiting, "5" paused, "3" rejected with remaeks as the reason, "6" incomplete.
		logIn("2");
		JSONObject guide = server.store().get("guides", "1");
		guide.put("examine_status", "1");
		d = openGuideTab(main);
		assertEquals("审核中，请耐心等待！", text(d, R.id.textview));
		d.findViewById(R.id.btn_yes).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.relative_tourist).getVisibility());

		guide.put("examine_status", "5");
		d = openGuideTab(main);
		assertEquals("您已被暂停，请联系客服！", text(d, R.id.text_reason));
		d.findViewById(R.id.btn_yes).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.relative_tourist).getVisibility());

		guide.put("examine_status", "3");
		guide.put("remaeks", "身份证照片不清晰");
		d = openGuideTab(main);
		assertEquals("当地人资料审核未通过", text(d, R.id.text_reason));
		assertEquals("原因:身份证照片不清晰", text(d, R.id.text));
		// Yes on these dialogs starts DangDiOne with the stored guide data as extras, guide_name
		// here and id_number below.
		d.findViewById(R.id.btn_yes).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DangDiOne.class.getName(), next.getComponent().getClassName());
		assertEquals("李晓梅", next.getStringExtra("guide_name"));

		guide.put("examine_status", "6");
		d = openGuideTab(main);
		assertEquals("当地人申请资料不完善", text(d, R.id.textview));
		d.findViewById(R.id.btn_yes).performClick();
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(DangDiOne.class.getName(), next.getComponent().getClassName());
		assertEquals("110101199001011234", next.getStringExtra("id_number"));
	}

	@Test
	public void clockSwitchesNotificationsOffAndOn() {
		// Turning notifications off asks for confirmation first and sets the server's tips to "2".
		logIn("2");
		SlideMenuMain main = Robolectric.buildActivity(SlideMenuMain.class).setup().get();
		await(this::noDialogUp);
		main.findViewById(R.id.btn_guide).performClick();
		TextView status = (TextView) main.findViewById(R.id.relative_clock).findViewById(R.id.text_status);
		await(() -> ((ViewGroup) main.findViewById(R.id.guide_display)).getChildCount() > 0 && noDialogUp());
		main.findViewById(R.id.alarm_clock).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("关闭提醒后，您将不能接收派单信息。", text(confirm, R.id.textview));
		confirm.findViewById(R.id.btn_yes).performClick();
		await(() -> "消息关闭".equals(status.getText().toString()) && noDialogUp());
		assertEquals("2", server.store().get("guides", "1").getString("tips"));

		// Turning them back on needs no dialog; tips returns to "1".
		main.findViewById(R.id.alarm_clock).performClick();
		await(() -> "消息开启".equals(status.getText().toString()) && noDialogUp());
		assertEquals("1", server.store().get("guides", "1").getString("tips"));
	}

	/** Taps the guide tab and waits for the review-status dialog the reply brings. */
	private Dialog openGuideTab(SlideMenuMain main) {
		// The request's ProgressDialog comes first and the review dialog only after the reply, so
		// the wait needs the progress dialog closed and a showing, non-progress dialog as the
		// newest.
		main.findViewById(R.id.btn_guide).performClick();
		await(() -> noDialogUp() && ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** No progress dialog is up: the replies asked for so far have come. */
	private boolean noDialogUp() {
		// Every dialog shown so far is scanned, since a later dialog can sit on top of a progress
		// dialog that is still up.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && d.isShowing()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The texts of the shown TextViews (labels, buttons, rows) in screen order. A view slid out
	 * above or left of its parent (the pull-down header) is hidden.
	 */
	private static List<String> visibleTexts(View v, List<String> out) {
		// A view whose bottom or right edge is at or above zero lies wholly above or left of its
		// parent, like a header pulled up out of sight; it and its children are skipped.
		if (!v.isShown() || v.getBottom() <= 0 || v.getRight() <= 0) {
			return out;
		}
		// Empty texts are skipped; a view's own text comes before its children's, giving
		// depth-first screen order.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				visibleTexts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}
}
