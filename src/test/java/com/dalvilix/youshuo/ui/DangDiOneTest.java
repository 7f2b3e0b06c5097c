package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.SlideMenuMain;

public class DangDiOneTest extends ServerTestCase {

	/**
	 * D-J11: a rejected applicant applies again in three steps, prefilled from the earlier
	 * application as its callers pass it; step 3 opens the agreement and submits for review.
	 */
	@Test
	public void appliesInThreeSteps() {
		JSONObject g = new JSONObject();
		g.put("user_id", "1");
		g.put("guide_name", "小游");
		g.put("sex", "1");
		g.put("phone_number", "13800000001");
		g.put("id_number", "330102199001011234");
		g.put("big_head", "upload/a_head.jpg");
		g.put("id_pic", "upload/a_id1.jpg");
		g.put("id_pic2", "upload/a_id2.jpg");
		g.put("guide_type", "2");
		g.put("language_one", "1");
		g.put("work_experience", "2");
		g.put("work_time", "6,7");
		g.put("city_id", "101");
		g.put("examine_status", "3");
		g = server.store().insert("guides", g);
		logIn("1");
		Intent one = new Intent(app, DangDiOne.class).putExtra("guide_name", "小游").putExtra("sex", "1")
				.putExtra("phone_number", "13800000001").putExtra("id_number", "330102199001011234")
				.putExtra("big_head", server.url() + "upload/a_head.jpg").putExtra("id_pic", server.url() + "upload/a_id1.jpg")
				.putExtra("id_pic2", server.url() + "upload/a_id2.jpg");
		DangDiOne a = Robolectric.buildActivity(DangDiOne.class, one).setup().get();
		assertEquals("男", ((TextView) a.findViewById(R.id.tv_sex)).getText().toString());
		a.findViewById(R.id.next).performClick();
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(DangDiTwo.class.getName(), next[0].getComponent().getClassName());
		assertEquals("101", next[0].getStringExtra("city_id"));

		DangDiTwo b = Robolectric.buildActivity(DangDiTwo.class, next[0]).setup().get();
		b.findViewById(R.id.next).performClick();
		await(() -> (next[0] = shadowOf(b).getNextStartedActivity()) != null);
		assertEquals(DangdiThree.class.getName(), next[0].getComponent().getClassName());

		DangdiThree c = Robolectric.buildActivity(DangdiThree.class, next[0]).setup().get();
		c.findViewById(R.id.tv_xy).performClick();
		Intent agreement = shadowOf(c).getNextStartedActivity();
		assertEquals("3", agreement.getStringExtra("itype"));
		Web_view_Activity w = Robolectric.buildActivity(Web_view_Activity.class, agreement).setup().get();
		TextView title = (TextView) w.findViewById(R.id.tv_title);
		await(() -> "当地人服务协议".equals(title.getText().toString()));

		c.findViewById(R.id.next).performClick();
		assertEquals("请输入付款金额", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.et_jine)).setText("180");
		c.findViewById(R.id.next).performClick();
		awaitToast("申请已提交，请耐心等待审核");
		assertEquals(SlideMenuMain.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", g.getString("examine_status"));
		assertEquals("180.00", g.getString("price"));
	}
}
