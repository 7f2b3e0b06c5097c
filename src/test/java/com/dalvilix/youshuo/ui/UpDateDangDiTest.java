package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class UpDateDangDiTest extends ServerTestCase {

	/** D-J13: the guide edits the price of the prefilled profile; an empty name is refused. */
	@Test
	public void editsMyGuideProfile() {
		logIn("2");
		UpDateDangDi a = Robolectric.buildActivity(UpDateDangDi.class).setup().get();
		EditText name = (EditText) a.findViewById(R.id.tv_name);
		await(() -> "李晓梅".equals(name.getText().toString()));
		name.setText("");
		a.findViewById(R.id.next).performClick();
		assertEquals("请填写名字", ShadowToast.getTextOfLatestToast());
		name.setText("李晓梅");
		((EditText) a.findViewById(R.id.et_jine)).setText("220");
		a.findViewById(R.id.next).performClick();
		awaitToast("修改成功");
		assertEquals("220.00", server.store().get("guides", "1").getString("price"));
		assertTrue(a.isFinishing());
	}
}
