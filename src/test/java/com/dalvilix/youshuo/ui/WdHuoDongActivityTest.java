/*
 * Tests the my-events screen for a logged-in user against data on the test server. One tab lists
 * the events the user launched and the other the events they joined. The last test pages past ten
 * launched events and checks that a reply from the detail screen reloads the list from page one.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.refresh.PullToRefreshView;

public class WdHuoDongActivityTest extends ServerTestCase {

	@Test
	public void myLaunchedAndJoinedEvents() {
		logIn("2");
		WdHuoDongActivity w = Robolectric.buildActivity(WdHuoDongActivity.class).setup().get();
		ListView fq = (ListView) w.findViewById(R.id.listview_fq);
		// The list fills from a server request, so its size is awaited.
		await(() -> fq.getAdapter().getCount() == 2);
		assertEquals("周末长城徒步", text(row(fq, 0), R.id.tv_name));

		w.findViewById(R.id.cy_img).performClick();
		ListView cy = (ListView) w.findViewById(R.id.listview_cy);
		// The joined list may have no adapter until its first load, hence the null check.
		await(() -> cy.getAdapter() != null && cy.getAdapter().getCount() == 1);
		assertEquals("胡同美食探店", text(row(cy, 0), R.id.tv_name));
		assertEquals("已参与2人", text(row(cy, 0), R.id.tv_num));
		// The item click carries no view; only the position matters for the started intent.
		cy.performItemClick(null, 0, 0);
		Intent next = shadowOf(w).getNextStartedActivity();
		// The detail screen gets the event id and type "3".
		assertEquals("2", next.getStringExtra("id"));
		assertEquals("3", next.getStringExtra("type"));
	}

	@Test
	public void joinedEventsAfterANewSignUp() {
		logIn("5");
		// The sign-up is stored before the screen is built, so its first request already sees it;
		// the newly joined event is listed first.
		server.store().insert("participates", JSONObject.parseObject("{activit_id:'5',user_id:'5'}"));
		WdHuoDongActivity w = Robolectric.buildActivity(WdHuoDongActivity.class).setup().get();
		w.findViewById(R.id.cy_img).performClick();
		ListView cy = (ListView) w.findViewById(R.id.listview_cy);
		await(() -> cy.getAdapter() != null && cy.getAdapter().getCount() == 2);
		assertEquals("川剧变脸体验", text(row(cy, 0), R.id.tv_name));
	}

	@Test
	public void reloadAfterRevokingStartsAtPageOne() {
		logIn("2");
		// Ten more launched events plus user 2's two seeded ones make 12, while the first page
		// holds 10.
		for (int i = 0; i < 10; i++) {
			server.store().insert("activities", JSONObject.parseObject("{user_id:'2',activit_title:'活动" + i + "',activit_type:'1',city_id:'101'}"));
		}
		WdHuoDongActivity w = Robolectric.buildActivity(WdHuoDongActivity.class).setup().get();
		ListView fq = (ListView) w.findViewById(R.id.listview_fq);
		await(() -> fq.getAdapter().getCount() == 10);
		w.onFooterRefresh((PullToRefreshView) w.findViewById(R.id.main_pull_refresh_view_fqmain));
		// The footer load runs after a delay, so the main looper is advanced a second before the
		// count reaches 12.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(() -> fq.getAdapter().getCount() == 12);

		fq.performItemClick(null, 0, 0);
		// A reply with flag 1 from the detail screen, as after revoking, makes the screen reload.
		reply(w, HdDetailsActivity.class, 11, new Intent().putExtra("flag", 1));
		ListView reloaded = (ListView) w.findViewById(R.id.listview_fq);
		// Ten rows rather than 12 shows the reload restarted at page one instead of appending.
		await(() -> reloaded.getAdapter().getCount() == 10);
	}
}
