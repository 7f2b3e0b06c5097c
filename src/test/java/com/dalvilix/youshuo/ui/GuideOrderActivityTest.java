/*
 * Covers a guide's order screens. GuideOrderActivity for guide 1 lists four orders and opens
 * GuideDetails with the tapped order id. GuideDetails for order 2 shows the customer, pay state
 * and total, with contact and phone buttons starting intents. Guide_Details for order 6, with
 * judge "1", shows a journey request's name and content.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class GuideOrderActivityTest extends ServerTestCase {

	/** D-J6: a guide's own orders; a booking opens GuideDetails. */
	@Test
	public void listsTheGuidesOrders() {
		logIn("2");
		Intent i = new Intent(app, GuideOrderActivity.class).putExtra("guide_id", "1");
		GuideOrderActivity a = Robolectric.buildActivity(GuideOrderActivity.class, i).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_finish);
		// The adapter is null until the server reply arrives, so the wait checks it before
		// counting rows.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		list.performItemClick(row(list, 0), 0, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(GuideDetails.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("order_id"));
	}

	/** D-J7: a booking's detail with its pay state; contact opens the chat, phone calls; a journey request's detail. */
	@Test
	public void showsTheOrderThenChatAndCall() {
		logIn("2");
		Intent i = new Intent(app, GuideDetails.class).putExtra("order_id", "2");
		GuideDetails a = Robolectric.buildActivity(GuideDetails.class, i).setup().get();
		await(() -> "小游".equals(text(a, R.id.tv_name)));
		assertEquals("已支付", text(a, R.id.textview_status));
		assertEquals("200.00元", text(a, R.id.price_total));
		a.findViewById(R.id.btn_contact).performClick();
		// The contact button passes the other party's id, "1", in the userId extra.
		assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("userId"));
		a.findViewById(R.id.btn_phone).performClick();
		// Calling asks for confirmation first; only btn_yes starts the tel: intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertEquals("tel:13800000001", shadowOf(a).getNextStartedActivity().getDataString());

		// The request detail is opened as user 3.
		logIn("3");
		Intent j = new Intent(app, Guide_Details.class).putExtra("guide_orderid", "6").putExtra("judge", "1");
		Guide_Details b = Robolectric.buildActivity(Guide_Details.class, j).setup().get();
		await(() -> "赵晓".equals(text(b, R.id.text_name)));
		// trim() lets the check ignore padding around the content text.
		assertEquals("西湖周边两日游", text(b, R.id.text_content).trim());
	}
}
