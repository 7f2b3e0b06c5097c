/*
 * Tests the announcements screen, which open() builds and loads before each test. One test reads
 * the first announcement and opens it in full. The other asks for a second page, which the server
 * does not have.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class XTGGActivityTest extends ServerTestCase {
	/**
	 * Set by open() before each test and shared by both tests.
	 */
	private XTGGActivity gg;
	private ListView list;

	@Before
	public void open() {
		gg = Robolectric.buildActivity(XTGGActivity.class).setup().get();
		list = (ListView) gg.findViewById(R.id.listview_gg);
		await(() -> list.getAdapter().getCount() == 3);
	}

	@Test
	public void readsTheAnnouncementsAndOneInFull() {
		assertEquals("元旦出游温馨提示", text(row(list, 0), R.id.tv_title));
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(gg).getNextStartedActivity();
		// The detail screen gets the announcement id under "noiceId".
		assertEquals("1", next.getStringExtra("noiceId"));
		GgDetailsActivity details = Robolectric.buildActivity(GgDetailsActivity.class, next).setup().get();
		await(() -> text(details, R.id.tv_conent).length() > 0);
		assertEquals("元旦假期景区人流量大，请提前预约门票，错峰出行。", text(details, R.id.tv_conent));
	}

	@Test
	public void pullingUpAsksForTheNextPage() {
		gg.onFooterRefresh(null);
		// The footer load is posted with a delay, so the looper is advanced a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		awaitToast("亲,没有更多内容！");
		// With no further page, the three loaded rows stay.
		assertEquals(3, list.getAdapter().getCount());
	}
}
