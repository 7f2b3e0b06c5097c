/*
 * Drives OrderActivity for user 1, whose list holds five orders of mixed kinds. The tests cancel
 * an order with a reason, file a complaint through ConfirmActivity, filter the list by supplying
 * OrderScreening's result, open orders in OrderDetailActivity1 through detail, and ask for a
 * refund. Each action is checked by toast and, where asserted, by the order's row in the server
 * store.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class OrderActivityTest extends ServerTestCase {

	/** D-J9: all my orders; cancel one with a reason, complain about another, filter by type, open one. */
	@Test
	public void cancelsComplainsFiltersAndOpens() {
		logIn("1");
		OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_finish);
		// The adapter may still be null while loading, hence the null check before its count.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		assertEquals("YS202612150001", text(row(list, 1), R.id.order_numble));
		// Row 1 is order 1; cancel asks for a reason in a dialog and refuses an empty one.
		row(list, 1).findViewById(R.id.cancel_button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_yes).performClick();
		assertEquals("请输入取消原因!", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.cx_edittext)).setText("行程有变");
		d.findViewById(R.id.btn_yes).performClick();
		awaitToast("订单已取消");
		// The server records the cancellation as order_status 5.
		assertEquals("5", server.store().get("orders", "1").getString("order_status"));

		// The list reloads with the cancelled order still listed, so there are five rows.
		await(() -> list.getAdapter().getCount() == 5);
		// Row 0's confirm button starts ConfirmActivity, the complaint form for that order.
		row(list, 0).findViewById(R.id.confirm_button).performClick();
		ConfirmActivity c = Robolectric.buildActivity(ConfirmActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("YS202612160005", text(c, R.id.order_numble));
		c.findViewById(R.id.btn_main_sub).performClick();
		// An empty complaint is refused at once by toast.
		assertEquals("请填写投诉内容！", ShadowToast.getTextOfLatestToast());
		type(c, R.id.et_complaint, "一直没人接单");
		c.findViewById(R.id.btn_main_sub).performClick();
		awaitToast("投诉已提交，我们会尽快处理");

		a.findViewById(R.id.title_sousuo).performClick();
		// The filter screen's answer is given through reply as result code 11 with flag 1 and type
		// "2"; the list narrows to the three orders of that type.
		reply(a, OrderScreening.class, 11, new Intent().putExtra("flag", 1).putExtra("type", "2"));
		await(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(row(list, 0), 0, 0);
		OrderDetailActivity1 g = detail(a);
		// The first filtered order's detail fills tv_name once loaded.
		await(() -> text(g, R.id.tv_name).equals("李晓梅"));
	}

	/** D-J9: an event order and a journey request open in the detail with their own fields (neither has a guide). */
	@Test
	public void opensEventAndJourneyOrders() {
		logIn("1");
		OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_finish);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		// Row 3 is an event order, and its detail puts the event title in tv_name.
		list.performItemClick(row(list, 3), 3, 0);
		OrderDetailActivity1 e = detail(a);
		await(() -> text(e, R.id.tv_name).equals("周末长城徒步"));
		// Row 0 is a journey request; its detail shows the request text and a title line joining
		// order number and status.
		list.performItemClick(row(list, 0), 0, 0);
		OrderDetailActivity1 j = detail(a);
		await(() -> text(j, R.id.textview_explain).equals("想深度游北京胡同和老字号"));
		assertEquals("订单编号：YS202612160005  订单状态：待接单", text(j, R.id.textview_title));
	}

	/** The order detail the list opened, started with the extras it sent. */
	private OrderDetailActivity1 detail(OrderActivity a) {
		// The started screen is checked to be the detail before it is built from the same intent,
		// so its extras are those the list sent.
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetailActivity1.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(OrderDetailActivity1.class, open).setup().get();
	}

	@Test
	public void anOrderLeavesTheListOnceItsRefundIsAsked() {
		logIn("1");
		ListView list = (ListView) Robolectric.buildActivity(OrderActivity.class).setup().get().findViewById(R.id.listview_finish);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		// Row 2's refund button asks for a reason in a dialog, and submitting sends the refund
		// request.
		row(list, 2).findViewById(R.id.apply_button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.cx_edittext)).setText("行程取消");
		d.findViewById(R.id.btn_yes).performClick();
		awaitToast("退款申请已提交");
		// A new OrderActivity loads from the server again and leaves out the order whose refund
		// was asked, so five rows become four.
		ListView again = (ListView) Robolectric.buildActivity(OrderActivity.class).setup().get().findViewById(R.id.listview_finish);
		await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 4);
	}
}
