/*
 * Tests journey-request grabbing by guide 1 while signed in as user 2. GuideOrdersActivity lists
 * the open requests, a tap opens OrdersDetail, and bt_qiang grabs the request, which sets the
 * order's guide_id in the store. One test grabs before the detail has loaded, and one inserts a
 * request owned by user 2 to show that grabbing one's own request is refused.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class GuideOrdersActivityTest extends ServerTestCase {

	/** D-J5: the open journey requests; the guide opens one and grabs it. */
	@Test
	public void guideGrabsAJourneyRequest() {
		logIn("2");
		Intent i = new Intent(app, GuideOrdersActivity.class).putExtra("guide_id", "1");
		GuideOrdersActivity a = Robolectric.buildActivity(GuideOrdersActivity.class, i).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_finish);
		await(() -> list.getAdapter().getCount() == 3);
		assertEquals("小游", text(row(list, 1), R.id.text_name));
		// Row 1 is order 5, the order whose guide_id is checked after the grab.
		list.performItemClick(row(list, 1), 1, 1);
		OrdersDetail d = Robolectric.buildActivity(OrdersDetail.class, shadowOf(a).getNextStartedActivity()).setup().get();
		await(() -> "小游".equals(text(d, R.id.text_name)));
		assertEquals("想深度游北京胡同和老字号", text(d, R.id.text_content).trim());
		d.findViewById(R.id.bt_qiang).performClick();
		awaitToast("抢单成功");
		assertEquals("1", server.store().get("orders", "5").getString("guide_id"));
	}

	/** A grab tapped before the order detail has loaded goes through to the server. */
	@Test
	public void guideGrabsBeforeTheDetailHasLoaded() {
		logIn("2");
		Intent i = new Intent(app, OrdersDetail.class).putExtra("order_id", "5").putExtra("guide_id", "1");
		// not setup(), whose visible() idles the main looper: the tap comes before the detail's reply is handled
		OrdersDetail d = Robolectric.buildActivity(OrdersDetail.class, i).create().start().resume().get();
		// The grab runs with only the intent's order and guide ids and still succeeds, setting
		// order 5's guide_id to "1".
		d.findViewById(R.id.bt_qiang).performClick();
		awaitToast("抢单成功");
		assertEquals("1", server.store().get("orders", "5").getString("guide_id"));
	}

	@Test
	public void aGuideCannotGrabTheirOwnRequest() {
		logIn("2");
		// The inserted request belongs to the signed-in user 2 and has the status fields of an
		// open grab request, so the list grows to four rows and row 0 is that request.
		server.store().insert("orders", JSONObject.parseObject("{order_type:'3',order_status:'0',grab_status:'1',user_id:'2',city_id:'101'}"));
		Intent i = new Intent(app, GuideOrdersActivity.class).putExtra("guide_id", "1");
		GuideOrdersActivity a = Robolectric.buildActivity(GuideOrdersActivity.class, i).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_finish);
		await(() -> list.getAdapter().getCount() == 4);
		list.performItemClick(row(list, 0), 0, 0);
		OrdersDetail d = Robolectric.buildActivity(OrdersDetail.class, shadowOf(a).getNextStartedActivity()).setup().get();
		await(() -> "李晓梅".equals(text(d, R.id.text_name)));
		d.findViewById(R.id.bt_qiang).performClick();
		// The refusal toast is read straight after the tap, without waiting.
		assertEquals("您不能抢您自己的单！", ShadowToast.getTextOfLatestToast());
	}
}
