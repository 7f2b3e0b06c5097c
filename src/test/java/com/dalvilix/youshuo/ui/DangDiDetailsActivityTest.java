/*
 * Tests DangDiDetailsActivity. A known guide loads the name, daily price and latest review, and
 * contact opens ChatActivity with the guide's user id. An unknown guide toasts a failure, after
 * which booking starts nothing.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.chat.ChatActivity;

public class DangDiDetailsActivityTest extends ServerTestCase {

	/** D-J2: a guide's details and latest review; contact opens the chat with the guide. */
	@Test
	public void showsTheGuideAndOpensTheChat() {
		logIn("1");
		// The extra key is "Guide_id" with a capital G.
		Intent i = new Intent(app, DangDiDetailsActivity.class).putExtra("Guide_id", "1");
		DangDiDetailsActivity a = Robolectric.buildActivity(DangDiDetailsActivity.class, i).setup().get();
		await(() -> "李晓梅".equals(text(a, R.id.tv_title)));
		assertEquals("200.00元/天", text(a, R.id.tv_dengji));
		assertEquals("讲解生动，路线安排合理。", text(a, R.id.tv_pingcontent));
		a.findViewById(R.id.bt_zc).performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is opened with the guide's user id, "2", not the guide id "1".
		assertEquals("2", chat.getStringExtra("userId"));
	}

	/** An unknown guide fails to load; booking then does nothing instead of crashing. */
	@Test
	public void bookingAGuideThatFailedToLoadDoesNothing() {
		logIn("1");
		// No guide has id "999", so loading fails with a toast.
		Intent i = new Intent(app, DangDiDetailsActivity.class).putExtra("Guide_id", "999");
		DangDiDetailsActivity a = Robolectric.buildActivity(DangDiDetailsActivity.class, i).setup().get();
		awaitToast("当地人不存在");
		a.findViewById(R.id.bt_yd).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
