/*
 * Checks the event list's paging: ten extra events are seeded, the list is opened with an empty
 * type filter, and footer refreshes load further pages until the screen reports there is nothing
 * more. Tapping a row then starts HdDetailsActivity with that event's id and type 1.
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

public class HdListActivityTest extends ServerTestCase {

	@Test
	public void browseEventsPageByPageAndOpenOne() {
		for (int i = 0; i < 10; i++) {
			// Ten events of type 4 in city 201 by user 3; with the events the store already holds,
			// the empty filter returns fifteen rows.
			server.store().insert("activities", JSONObject.parseObject("{user_id:'3',activit_title:'活动" + i + "',activit_type:'4',city_id:'201',consumption:'10'}"));
		}
		// SouSuoActivity with nothing chosen sends an empty type
		Intent i = new Intent(app, HdListActivity.class).putExtra("hdType", "");
		HdListActivity h = Robolectric.buildActivity(HdListActivity.class, i).setup().get();
		ListView rows = (ListView) h.findViewById(R.id.listview_hdlist);
		// The first page is capped at ten rows.
		await(() -> rows.getAdapter().getCount() == 10);
		PullToRefreshView pull = (PullToRefreshView) h.findViewById(R.id.main_pull_refresh_view_hdlist);
		// The footer refresh is called directly with the pull view, as a pull-up gesture would;
		// idling the main looper for a second lets delayed work it posted run.
		h.onFooterRefresh(pull);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Page two adds the remaining five: 10 + 5 = 15.
		await(() -> rows.getAdapter().getCount() == 15);
		h.onFooterRefresh(pull);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A third request finds nothing left and says so by toast.
		awaitToast("亲,没有更多内容！");

		// Row 0 is the event with id 15, and the list sends type 1 with it.
		rows.performItemClick(null, 0, 0);
		Intent next = shadowOf(h).getNextStartedActivity();
		assertEquals(HdDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("15", next.getStringExtra("id"));
		assertEquals("1", next.getStringExtra("type"));
	}
}
