/*
 * Walks through the wallet screen and its withdrawal form: MyDangDiActivity shows the totals, and
 * its withdraw button starts ExtractionActivity, which is built from that intent. Each amount
 * typed there is checked by toast before one valid request reaches the server.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class MyDangDiActivityTest extends ServerTestCase {

	/** D-J14: the wallet, then a withdrawal with the saved card; the amount must be 1 to the withdrawable sum. */
	@Test
	public void showsTheWalletAndWithdraws() {
		logIn("2");
		MyDangDiActivity a = Robolectric.buildActivity(MyDangDiActivity.class).setup().get();
		// Both amounts show with two decimals: 350.00 in all, 150.00 withdrawable.
		await(() -> "350.00".equals(text(a, R.id.tv_zong)));
		assertEquals("150.00", text(a, R.id.tv_kequ));
		a.findViewById(R.id.btn_tixian).performClick();
		ExtractionActivity e = Robolectric.buildActivity(ExtractionActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// The form is prefilled with the saved card number.
		await(() -> "6222020200112233445".equals(text(e, R.id.et_idcard)));
		// 500 exceeds the withdrawable 150.00.
		type(e, R.id.et_money, "500");
		e.findViewById(R.id.next).performClick();
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		type(e, R.id.et_money, "0.5");
		e.findViewById(R.id.next).performClick();
		assertEquals("每次最低提现1元", ShadowToast.getTextOfLatestToast());
		// A lone dot is not a number and is treated like an empty amount.
		type(e, R.id.et_money, ".");
		e.findViewById(R.id.next).performClick();
		assertEquals("请输入提取金额", ShadowToast.getTextOfLatestToast());
		type(e, R.id.et_money, "100");
		e.findViewById(R.id.next).performClick();
		awaitToast("提现申请已提交");
		// One withdrawcash row existed before, and the accepted request adds the second.
		assertEquals(2, server.store().rows("withdrawcash").size());
	}
}
