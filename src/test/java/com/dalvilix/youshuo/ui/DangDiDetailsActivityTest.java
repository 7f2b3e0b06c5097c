package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.chat.ChatActivity;

public class DangDiDetailsActivityTest extends ServerTestCase {

	/** D-J2: a guide's details and latest review; contact opens the chat, book opens the order form. */
	@Test
	public void showsTheGuideThenChatAndBook() {
		logIn("1");
		Intent i = new Intent(app, DangDiDetailsActivity.class).putExtra("Guide_id", "1");
		DangDiDetailsActivity a = Robolectric.buildActivity(DangDiDetailsActivity.class, i).setup().get();
		TextView title = (TextView) a.findViewById(R.id.tv_title);
		await(() -> "李晓梅".equals(title.getText().toString()));
		assertEquals("200.00元/天", ((TextView) a.findViewById(R.id.tv_dengji)).getText().toString());
		assertEquals("讲解生动，路线安排合理。", ((TextView) a.findViewById(R.id.tv_pingcontent)).getText().toString());

		a.findViewById(R.id.bt_zc).performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("2", chat.getStringExtra("userId"));
		a.findViewById(R.id.bt_yd).performClick();
		Intent book = shadowOf(a).getNextStartedActivity();
		assertEquals(PlaceOrderActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("1", book.getStringExtra("Guide_id"));
	}
}
