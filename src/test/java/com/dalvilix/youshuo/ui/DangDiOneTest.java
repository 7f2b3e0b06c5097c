/*
 * Tests the three-step guide application of DangDiOne, DangDiTwo and DangdiThree. Each step's
 * intent is passed on to build the next, and the first step is prefilled through extras as a
 * caller would pass an earlier application. The last step validates the amount locally, opens the
 * service agreement in Web_view_Activity, and submits, which updates the stored guide row for
 * review.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class DangDiOneTest extends ServerTestCase {

	/**
	 * D-J11: a rejected applicant applies again in three steps, prefilled as the callers pass the
	 * earlier application; step 3 opens the agreement and submits for review.
	 */
	@Test
	public void appliesInThreeSteps() {
		// A rejected application (status "3") for user "1"; g is the stored row itself, so the
		// submit's changes show up in it.
		JSONObject g = server.store().insert("guides", JSONObject.parseObject("{user_id:'1',guide_type:'2',language_one:'1',"
				+ "work_experience:'2',work_time:'6,7',city_id:'101',examine_status:'3'}"));
		logIn("1");
		// Picture extras point at upload URLs on the test server.
		String up = server.url() + "upload/";
		Intent one = new Intent(app, DangDiOne.class).putExtra("guide_name", "小游").putExtra("sex", "1")
				.putExtra("phone_number", "13800000001").putExtra("id_number", "330102199001011234")
				.putExtra("big_head", up + "h.jpg").putExtra("id_pic", up + "i1.jpg").putExtra("id_pic2", up + "i2.jpg");
		DangDiOne a = Robolectric.buildActivity(DangDiOne.class, one).setup().get();
		a.findViewById(R.id.next).performClick();
		// A one-element array lets the lambdas below capture each started intent.
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		// The city id comes from the stored application, not from the extras given to step one.
		assertEquals("101", next[0].getStringExtra("city_id"));
		DangDiTwo b = Robolectric.buildActivity(DangDiTwo.class, next[0]).setup().get();
		b.findViewById(R.id.next).performClick();
		await(() -> (next[0] = shadowOf(b).getNextStartedActivity()) != null);
		DangdiThree c = Robolectric.buildActivity(DangdiThree.class, next[0]).setup().get();

		c.findViewById(R.id.tv_xy).performClick();
		Web_view_Activity w = Robolectric.buildActivity(Web_view_Activity.class, shadowOf(c).getNextStartedActivity()).setup().get();
		await(() -> "当地人服务协议".equals(text(w, R.id.tv_title)));
		// A lone "." has no digits, so it is rejected like an empty amount.
		type(c, R.id.et_jine, ".");
		c.findViewById(R.id.next).performClick();
		assertEquals("请输入付款金额", ShadowToast.getTextOfLatestToast());
		type(c, R.id.et_jine, "");
		c.findViewById(R.id.next).performClick();
		assertEquals("请输入付款金额", ShadowToast.getTextOfLatestToast());
		type(c, R.id.et_jine, "180");
		c.findViewById(R.id.next).performClick();
		awaitToast("申请已提交，请耐心等待审核");
		assertEquals("1", g.getString("examine_status"));
		// Review restarts with status "1", and 180 is stored with two decimals.
		assertEquals("180.00", g.getString("price"));
	}
}
