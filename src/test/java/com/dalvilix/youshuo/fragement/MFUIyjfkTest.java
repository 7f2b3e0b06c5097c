/*
 * Tests the feedback fragment MFUIyjfk: text is sent to the server as an ideas row for the
 * logged-in user and the field is cleared. Whitespace-only text is refused locally with a toast,
 * and no row is stored.
 */
package com.dalvilix.youshuo.fragement;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

/** A-O5: MFUIyjfk, feedback. */
public class MFUIyjfkTest extends ServerTestCase {

	@Test
	public void feedbackIsSentAndTheFieldCleared() {
		logIn("1");
		MFUIyjfk f = showContent(fm -> new MFUIyjfk(fm, ""));
		EditText text = (EditText) f.getView().findViewById(R.id.et_yj);
		text.setText("地图加载有点慢");
		f.getView().findViewById(R.id.btn_main_sub).performClick();
		// The success toast follows the server reply, so it is awaited.
		awaitToast("提交成功，感谢您的反馈！");
		assertEquals("", text.getText().toString());
		// The ideas row is keyed by the logged-in user id "1".
		assertEquals("地图加载有点慢", server.store().find("ideas", "user_id", "1").getString("content"));
	}

	@Test
	public void blankFeedbackIsNotSent() {
		logIn("1");
		MFUIyjfk f = showContent(fm -> new MFUIyjfk(fm, ""));
		((EditText) f.getView().findViewById(R.id.et_yj)).setText("   ");
		f.getView().findViewById(R.id.btn_main_sub).performClick();
		assertEquals("请提出您的宝贵意见！", ShadowToast.getTextOfLatestToast());
		// The refusal happens before any request, so the store has no ideas rows.
		assertEquals(0, server.store().rows("ideas").size());
	}
}
