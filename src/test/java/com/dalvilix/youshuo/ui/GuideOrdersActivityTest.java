package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.SlideMenuMain;

public class GuideOrdersActivityTest extends ServerTestCase {

	/** D-J5: the open journey requests; the guide opens one and grabs it. */
	@Test
	public void guideGrabsAJourneyRequest() {
		logIn("2");
		Intent i = new Intent(app, GuideOrdersActivity.class).putExtra("guide_id", "1");
		GuideOrdersActivity a = Robolectric.buildActivity(GuideOrdersActivity.class, i).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_finish);
		await(() -> list.getAdapter().getCount() == 3);
		assertEquals("小游", ((TextView) row(list, 1).findViewById(R.id.text_name)).getText().toString());
		list.performItemClick(row(list, 1), 1, 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("5", open.getStringExtra("order_id"));

		OrdersDetail d = Robolectric.buildActivity(OrdersDetail.class, open).setup().get();
		TextView name = (TextView) d.findViewById(R.id.text_name);
		await(() -> "小游".equals(name.getText().toString()));
		assertEquals("想深度游北京胡同和老字号", ((TextView) d.findViewById(R.id.text_content)).getText().toString().trim());
		d.findViewById(R.id.bt_qiang).performClick();
		awaitToast("抢单成功");
		JSONObject order = server.store().get("orders", "5");
		assertEquals("2", order.getString("grab_status"));
		assertEquals("1", order.getString("guide_id"));
		assertEquals(SlideMenuMain.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}
}
