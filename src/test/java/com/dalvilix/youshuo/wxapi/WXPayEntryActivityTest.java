package com.dalvilix.youshuo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;

import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.utils.SPUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXPayEntryActivityTest extends ServerTestCase {

	/** D-J10: WeChat answers unpaid, so nothing is reported; a paid answer (from test code) is checked with the server. */
	@Test
	public void unpaidReportsNothing() {
		logIn("1");
		SPUtil.set(app, "out_trade_no", "YS202612150001");
		WXPayEntryActivity a = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		BaseResp paid = new BaseResp();
		paid.errCode = 0;
		a.onResp(paid);
		awaitToast("订单未支付");
		assertEquals("2", server.store().get("orders", "1").getString("pay_status"));
	}
}
