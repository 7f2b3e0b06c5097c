/*
 * Opens PingListActivity with a type and an object id in the intent and checks the comment rows it
 * loads from the test server. The second test seeds ten extra comments of type 3 so the first page
 * is full. It then pulls up for the next page and pulls down to reload from the top.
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

public class PingListActivityTest extends ServerTestCase {

	private PingListActivity open(String type, String objId) {
		Intent intent = new Intent(app, PingListActivity.class).putExtra("type", type).putExtra("obj_id", objId);
		return Robolectric.buildActivity(PingListActivity.class, intent).setup().get();
	}

	@Test
	public void allCommentsOfAnEvent() {
		PingListActivity a = open("1", "1");
		ListView l = (ListView) a.findViewById(R.id.listview_ping);
		await(() -> l.getAdapter().getCount() == 1);
		assertEquals("领队很专业，期待出发！", text(row(l, 0), R.id.tv_pingcontent));
	}

	@Test
	public void guideCommentsPageAndRefreshThroughTheirOwnList() {
		for (int i = 0; i < 10; i++) {
			// The ten rows get minutes 0 to 9 in create_date; after the refresh the first row is
			// 第9条, the latest of these times.
			server.store().insert("evaluations", new JSONObject().fluentPut("evaluation_type", "3").fluentPut("obj_id", "1")
					.fluentPut("evaluation_user", "1").fluentPut("evaluation_content", "第" + i + "条").fluentPut("level", "4")
					.fluentPut("create_date", "2026-12-10 10:0" + i + ":00"));
		}
		PingListActivity a = open("3", "1");
		ListView l = (ListView) a.findViewById(R.id.listview_ping);
		await(() -> l.getAdapter().getCount() == 10);

		a.onFooterRefresh(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The ten seeded comments plus the one the server already holds for this object give 11
		// once the second page is added.
		await(() -> l.getAdapter().getCount() == 11);
		assertEquals("攻略很实用。", text(row(l, 10), R.id.tv_pingcontent));

		a.onHeaderRefresh(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A pull-down reloads page one only, so the count falls back to 10.
		await(() -> l.getAdapter().getCount() == 10);
		assertEquals("第9条", text(row(l, 0), R.id.tv_pingcontent));
	}
}
