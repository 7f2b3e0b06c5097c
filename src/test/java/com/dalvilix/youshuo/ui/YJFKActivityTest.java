/*
 * Tests the feedback screen: blank input is refused, and a real message is sent to the server,
 * clears the field and is stored with the user's id and the Android type.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.utils.StaticValues;

public class YJFKActivityTest extends ServerTestCase {

	@Test
	public void sendsFeedback() {
		logIn("1");
		YJFKActivity yjfk = Robolectric.buildActivity(YJFKActivity.class).setup().get();
		TextView field = (TextView) yjfk.findViewById(R.id.et_yj);
		// Whitespace-only text counts as empty; that toast appears at once, without waiting.
		field.setText("  ");
		yjfk.findViewById(R.id.btn_main_sub).performClick();
		assertEquals("请提出您的宝贵意见！", ShadowToast.getTextOfLatestToast());
		field.setText("希望增加更多城市");
		yjfk.findViewById(R.id.btn_main_sub).performClick();
		awaitToast("提交成功，感谢您的反馈！");
		// A successful send clears the field.
		assertEquals("", field.getText().toString());
		JSONObject idea = server.store().find("ideas", "content", "希望增加更多城市");
		assertEquals("1", idea.getString("user_id"));
		assertEquals(StaticValues.ANDROID, idea.getString("itype"));
	}
}
