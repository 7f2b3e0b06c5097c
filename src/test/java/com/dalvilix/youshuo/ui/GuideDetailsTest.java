package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.chat.ChatActivity;

public class GuideDetailsTest extends ServerTestCase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** D-J7: a booking's detail with pay state; contact opens the chat, phone calls the tourist. */
	@Test
	public void showsTheOrderThenChatAndCall() {
		logIn("2");
		Intent i = new Intent(app, GuideDetails.class).putExtra("order_id", "2");
		GuideDetails a = Robolectric.buildActivity(GuideDetails.class, i).setup().get();
		await(() -> "小游".equals(text(a, R.id.tv_name)));
		assertEquals("已支付", text(a, R.id.textview_status));
		assertEquals("线上支付", text(a, R.id.textview_type));
		assertEquals("200.00元", text(a, R.id.price_total));

		a.findViewById(R.id.btn_contact).performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("1", chat.getStringExtra("userId"));
		a.findViewById(R.id.btn_phone).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());

		// a journey request's detail (Guide_Details)
		Intent j = new Intent(app, Guide_Details.class).putExtra("guide_orderid", "6").putExtra("judge", "1");
		logIn("3");
		Guide_Details b = Robolectric.buildActivity(Guide_Details.class, j).setup().get();
		await(() -> "赵晓".equals(text(b, R.id.text_name)));
		assertEquals("西湖周边两日游", text(b, R.id.text_content).trim());
	}
}
