package com.dalvilix.youshuo.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.SlideMenuMain;

public class ChatActivityTest extends ServerTestCase {

	/** a message to the guide shows in the chat; X-2: the conversation shows in my messages, opened from home. */
	@Test
	public void sendsAMessageThenListsTheConversation() {
		logIn("1");
		Intent i = new Intent(app, ChatActivity.class).putExtra("userId", "2").putExtra("str_guide_name", "李晓梅")
				.putExtra("str_guide_img", server.url() + "upload/g1_head.jpg");
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
		assertEquals("李晓梅", text(a, R.id.tv_title));
		ListView list = (ListView) a.findViewById(R.id.list);
		int before = list.getAdapter().getCount();
		type(a, R.id.et_sendmessage, "明天九点见");
		a.findViewById(R.id.btn_send).performClick();
		await(() -> list.getAdapter().getCount() == before + 1);
		assertEquals("明天九点见", text(row(list, before), R.id.tv_chatcontent));

		SlideMenuMain main = Robolectric.buildActivity(SlideMenuMain.class).setup().get();
		main.findViewById(R.id.relative_message).performClick();
		MyMessageActivity m = Robolectric.buildActivity(MyMessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView talks = (ListView) m.findViewById(R.id.list);
		assertEquals("李晓梅", text(row(talks, 0), R.id.name));
		assertEquals("明天九点见", text(row(talks, 0), R.id.message));
	}
}
