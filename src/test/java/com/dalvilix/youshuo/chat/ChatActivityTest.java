package com.dalvilix.youshuo.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.ui.GuideDetails;
import com.dalvilix.youshuo.ui.LoginActivity;
import com.dalvilix.youshuo.ui.Setting;
import com.dalvilix.youshuo.utils.SPUtil;

public class ChatActivityTest extends ServerTestCase {

	private void logInAs(String phone, String userId) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_username, phone);
		type(login, R.id.et_pwd, "123456");
		login.findViewById(R.id.btn_login).performClick();
		await(() -> userId.equals(SPUtil.get(app, "userId")));
	}

	/** 我的消息, opened from home. */
	private MyMessageActivity myMessages() {
		SlideMenuMain main = Robolectric.buildActivity(SlideMenuMain.class).setup().get();
		main.findViewById(R.id.relative_message).performClick();
		return Robolectric.buildActivity(MyMessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.list);
	}

	/** the tourist writes to the guide from the order; X-2: logged out, no conversations; the guide, logged in, receives it. */
	@Test
	public void aMessageToTheGuideReachesThemOnceTheyLogIn() {
		logInAs("13800000001", "1");
		GuideDetails g = Robolectric.buildActivity(GuideDetails.class, new Intent(app, GuideDetails.class).putExtra("order_id", "2")).setup().get();
		await(() -> "李晓梅".equals(text(g, R.id.tv_name)));
		g.findViewById(R.id.btn_contact).performClick();
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, shadowOf(g).getNextStartedActivity()).setup().get();
		assertEquals("李晓梅", text(a, R.id.tv_title));
		ListView list = list(a);
		int before = list.getAdapter().getCount();
		type(a, R.id.et_sendmessage, "明天九点见");
		a.findViewById(R.id.btn_send).performClick();
		await(() -> list.getAdapter().getCount() == before + 1);
		assertEquals("明天九点见", text(row(list, before), R.id.tv_chatcontent));
		assertEquals("李晓梅", text(row(list(myMessages()), 0), R.id.name));

		Setting s = Robolectric.buildActivity(Setting.class).setup().get();
		s.findViewById(R.id.btn_tuichu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertEquals(0, list(Robolectric.buildActivity(MyMessageActivity.class).setup().get()).getAdapter().getCount());

		logInAs("13800000002", "2");
		MyMessageActivity m = myMessages();
		assertEquals("明天九点见", text(row(list(m), 0), R.id.message));
		list(m).performItemClick(row(list(m), 0), 0, 0);
		ListView got = list(Robolectric.buildActivity(ChatActivity.class, shadowOf(m).getNextStartedActivity()).setup().get());
		int last = got.getAdapter().getCount() - 1;
		assertEquals("明天九点见", text(row(got, last), R.id.tv_chatcontent));
		assertEquals(1, got.getAdapter().getItemViewType(last));
	}
}
