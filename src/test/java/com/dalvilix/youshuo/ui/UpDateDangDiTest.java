/*
 * Checks a guide's own profile as user 2, both editing it in UpDateDangDi and viewing it in
 * LookDangDiActivity. When editing, an empty name is refused and a new price is stored with two
 * decimals. Both tests wait for the name to load before acting.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class UpDateDangDiTest extends ServerTestCase {

	/** D-J13: the guide changes the price in the prefilled profile; an empty name is refused. */
	@Test
	public void editsMyGuideProfile() {
		logIn("2");
		UpDateDangDi a = Robolectric.buildActivity(UpDateDangDi.class).setup().get();
		await(() -> "李晓梅".equals(text(a, R.id.tv_name)));
		type(a, R.id.tv_name, "");
		a.findViewById(R.id.next).performClick();
		assertEquals("请填写名字", ShadowToast.getTextOfLatestToast());
		type(a, R.id.tv_name, "李晓梅");
		type(a, R.id.et_jine, "220");
		a.findViewById(R.id.next).performClick();
		awaitToast("修改成功");
		// The typed 220 is stored as 220.00 on guide row 1, the one shown to user 2.
		assertEquals("220.00", server.store().get("guides", "1").getString("price"));
	}

	/** D-J12: my application, read-only. */
	@Test
	public void showsMyApplication() {
		logIn("2");
		LookDangDiActivity a = Robolectric.buildActivity(LookDangDiActivity.class).setup().get();
		await(() -> "李晓梅".equals(text(a, R.id.tv_name)));
		// The daily price is shown with two decimals and a per-day suffix.
		assertEquals("200.00元/天", text(a, R.id.et_jine));
		assertEquals("全部", text(a, R.id.tv_worktime));
	}
}
