/*
 * Books a guide through PlaceOrderActivity and checks its form, its price sum and its month
 * calendar. Each test opens the activity for guide 1 and waits until the title is loaded before
 * touching anything. tapFirstFreeDay walks the calendar grid, whose items are strings of the form
 * year-month,day. The price sum only fills once a free day is chosen, so it serves both as the
 * loop's stop sign and as the value under test.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class PlaceOrderActivityTest extends ServerTestCase {

	private PlaceOrderActivity open() {
		Intent i = new Intent(app, PlaceOrderActivity.class).putExtra("Guide_id", "1");
		PlaceOrderActivity a = Robolectric.buildActivity(PlaceOrderActivity.class, i).setup().get();
		// Returns only after the guide's name reaches the title, so callers act on a loaded form.
		await(() -> "李晓梅".equals(text(a, R.id.tv_title)));
		return a;
	}

	/** Taps the calendar's days from today on until one the guide is free is chosen. */
	private static void tapFirstFreeDay(PlaceOrderActivity a) {
		GridView grid = (GridView) a.findViewById(R.id.gv_calendar);
		// The month is two digits and the day is not, matching the grid's items, so a plain equals
		// finds today's cell.
		String today = new SimpleDateFormat("yyyy-MM,d").format(new Date());
		boolean from = false;
		// Stops at the grid's end or as soon as price_sum holds text, which means a tapped day was
		// accepted; days before today are skipped because from stays false until today's item is
		// seen.
		for (int p = 0; p < grid.getAdapter().getCount() && text(a, R.id.price_sum).isEmpty(); p++) {
			from |= today.equals(grid.getAdapter().getItem(p));
			if (from) {
				grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
			}
		}
	}

	/** D-J3: pick a day, give people and phone, book; the order detail shows the booking. */
	@Test
	public void booksADayAndShowsTheOrder() {
		logIn("1");
		PlaceOrderActivity a = open();
		tapFirstFreeDay(a);
		// One chosen day sums to 200.0 here, and the order detail later shows the same amount as
		// 200.00.
		assertEquals("200.0", text(a, R.id.price_sum));
		type(a, R.id.chuxingrenshu, "2");
		type(a, R.id.lianxidianhua, "13800000001");
		a.findViewById(R.id.bt_yd).performClick();
		Intent[] next = new Intent[1];
		// Polls until the booking starts the next screen; the one-slot array lets the lambda keep
		// the intent it found.
		await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		// The order_id extra names the stored order, whose bespeak_num is the typed people count.
		assertEquals("2", server.store().get("orders", next[0].getStringExtra("order_id")).getString("bespeak_num"));
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, next[0]).setup().get();
		await(() -> "李晓梅".equals(text(d, R.id.tv_name)));
		assertEquals("200.00", text(d, R.id.price_total));
		assertEquals("2", text(d, R.id.service_people));
		assertEquals("13800000001", text(d, R.id.textview_phone));
	}

	/** The form's checks; a free-tip guide's day sums to 0; the month arrow shows one grid of the next month. */
	@Test
	public void checksFreeTipPriceAndMonthArrow() {
		// With the guide's price emptied, a chosen day sums to 0.0 further down.
		server.store().get("guides", "1").put("price", "");
		logIn("1");
		PlaceOrderActivity a = open();
		a.findViewById(R.id.bt_yd).performClick();
		// The checks run in this order: people count given, people count in range (eleven nines is
		// refused), phone format, then at least one chosen day.
		assertEquals("请填写人数!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.chuxingrenshu, "99999999999");
		a.findViewById(R.id.bt_yd).performClick();
		assertEquals("请正确填写人数", ShadowToast.getTextOfLatestToast());
		type(a, R.id.chuxingrenshu, "2");
		type(a, R.id.lianxidianhua, "12345");
		a.findViewById(R.id.bt_yd).performClick();
		assertEquals("请填写正确的联系电话!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.lianxidianhua, "13800000001");
		a.findViewById(R.id.bt_yd).performClick();
		assertEquals("服务天数不能为0", ShadowToast.getTextOfLatestToast());
		tapFirstFreeDay(a);
		assertEquals("0.0", text(a, R.id.price_sum));

		View cal = ((LinearLayout) a.findViewById(R.id.ll)).getChildAt(0);
		cal.findViewById(R.id.jia).performClick();
		Calendar next = Calendar.getInstance();
		next.set(Calendar.DATE, 1);
		next.add(Calendar.MONTH, 1);
		// After the arrow, the calendar view holds a single child, one month grid.
		assertEquals(1, ((LinearLayout) cal).getChildCount());
		// Calendar months are 0-based, hence the +1 when comparing with the shown month number.
		assertEquals(String.valueOf(next.get(Calendar.MONTH) + 1), text(cal, R.id.tv_month));
	}

	/** The back arrow steps from the current month past January to November of last year. */
	@Test
	public void monthArrowGoesBackPastJanuary() {
		logIn("1");
		PlaceOrderActivity a = open();
		View cal = ((LinearLayout) a.findViewById(R.id.ll)).getChildAt(0);
		Calendar now = Calendar.getInstance();
		// MONTH is 0-based, so MONTH+2 back-taps always land on November of the previous year; in
		// March (MONTH 2), for example, four taps go to Feb, Jan, Dec and then Nov.
		for (int k = 0; k < now.get(Calendar.MONTH) + 2; k++) {
			cal.findViewById(R.id.jian).performClick();
		}
		assertEquals("11", text(cal, R.id.tv_month));
		GridView grid = (GridView) cal.findViewById(R.id.gv_calendar);
		// The grid's last item is November 30 of that year, in the year-month,day form.
		assertEquals((now.get(Calendar.YEAR) - 1) + "-11,30", grid.getAdapter().getItem(grid.getAdapter().getCount() - 1));
	}
}
