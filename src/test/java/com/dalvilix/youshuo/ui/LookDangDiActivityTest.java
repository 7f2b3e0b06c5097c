package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class LookDangDiActivityTest extends ServerTestCase {

	/** D-J12: my application, read-only. */
	@Test
	public void showsMyApplication() {
		logIn("2");
		LookDangDiActivity a = Robolectric.buildActivity(LookDangDiActivity.class).setup().get();
		await(() -> "李晓梅".equals(text(a, R.id.tv_name)));
		assertEquals("200.00元/天", text(a, R.id.et_jine));
		assertEquals("全部", text(a, R.id.tv_worktime));
	}
}
