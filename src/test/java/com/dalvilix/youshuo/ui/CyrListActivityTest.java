/*
 * Tests CyrListActivity, which lists an event's participants and puts their count in the title. It
 * is reached from the event details of its owner, or started directly with an hdId, and a
 * pull-down reloads from the first page.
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

public class CyrListActivityTest extends ServerTestCase {

	@Test
	public void participantsOfMyEvent() {
		// User "2" views event "1" in type "2", which offers the participants icon.
		logIn("2");
		Intent i = new Intent(app, HdDetailsActivity.class).putExtra("id", "1").putExtra("type", "2");
		HdDetailsActivity d = Robolectric.buildActivity(HdDetailsActivity.class, i).setup().get();
		d.findViewById(R.id.img_canyuren).performClick();
		// The list is built from the intent the details screen started, so the event id comes from
		// there.
		CyrListActivity c = Robolectric.buildActivity(CyrListActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		await(() -> text(c, R.id.tv_title).equals("参与人(2)"));
		ListView rows = (ListView) c.findViewById(R.id.listview_cyr);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("小游", text(row(rows, 0), R.id.tv_xm));
	}

	@Test
	public void pullDownReloadsFromTheFirstPage() {
		// Started directly with the event id; no login is needed to list participants.
		CyrListActivity c = Robolectric.buildActivity(CyrListActivity.class, new Intent().putExtra("hdId", "1")).setup().get();
		await(() -> text(c, R.id.tv_title).equals("参与人(2)"));
		// A third participant is added to the store after the first load.
		server.store().insert("participates", JSONObject.parseObject("{activit_id:'1',user_id:'6',participate_user_name:'陈胡同',phone:'13800000006',participate_num:'1'}"));
		// The header refresh reloads from page one, so the new row and count 3 appear.
		c.onHeaderRefresh((PullToRefreshView) c.findViewById(R.id.main_pull_refresh_view_cyr));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView rows = (ListView) c.findViewById(R.id.listview_cyr);
		await(() -> rows.getAdapter().getCount() == 3);
		assertEquals("参与人(3)", text(c, R.id.tv_title));
	}
}
