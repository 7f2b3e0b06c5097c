/*
 * Tests paying an unpaid booking with WeChat. The path runs from the order list through the order
 * detail screen, which records the trade number and opens WXPayEntryActivity. An unpaid answer
 * shows nothing, opens nothing and closes the screen. A success response from the SDK is then
 * handed to onResp, and the server still reports the order unpaid.
 */
package com.dalvilix.youshuo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.ui.OrderActivity;
import com.dalvilix.youshuo.ui.OrderDetailActivity1;
import com.dalvilix.youshuo.utils.SPUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXPayEntryActivityTest extends ServerTestCase {

	/** D-J10: 去付款 on my unpaid booking, pay with WeChat: it answers unpaid, so nothing is reported, the blank screen closes and the order stays 待支付; a paid answer (from test code) is checked with the server. */
	@Test
	public void unpaidReportsNothing() {
		logIn("1");
		OrderActivity o = Robolectric.buildActivity(OrderActivity.class).setup().get();
		ListView list = (ListView) o.findViewById(R.id.listview_finish);
		// The order list loads from the server, so its adapter is awaited before rows are used.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		// Row 1 is the unpaid booking whose pay button opens its detail screen.
		row(list, 1).findViewById(R.id.pay_button).performClick();
		OrderDetailActivity1 d = Robolectric.buildActivity(OrderDetailActivity1.class, shadowOf(o).getNextStartedActivity()).setup().get();
		// The WeChat option appears only after the detail screen has loaded.
		await(() -> d.findViewById(R.id.relative_weixin).getVisibility() == View.VISIBLE);
		d.findViewById(R.id.btn1).performClick();
		await(() -> shadowOf(d).peekNextStartedActivity() != null);
		// The trade number is saved before the payment screen opens, for later use in checking the
		// payment.
		assertEquals("YS202612150001", SPUtil.get(app, "out_trade_no"));
		Intent wx = shadowOf(d).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
		// Toasts are reset so the null check below only covers the payment screen.
		ShadowToast.reset();
		WXPayEntryActivity a = Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
		// The order status on the server is still "1" after the unpaid answer.
		assertEquals("1", server.store().get("orders", "1").getString("order_status"));
		// A success code from the SDK does not mark the order paid; the server is checked instead.
		BaseResp paid = new BaseResp();
		paid.errCode = 0;
		a.onResp(paid);
		// The server reports the order unpaid, so a success code still ends in "订单未支付".
		awaitToast("订单未支付");
		assertEquals("2", server.store().get("orders", "1").getString("pay_status"));
	}
}
