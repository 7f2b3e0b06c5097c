/*
 * Tests the version-notes screen: it lists three notes, opens the first and checks that the detail
 * screen loads its name, date and changes from the server.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class XtNoiceActivityTest extends ServerTestCase {

	@Test
	public void readsTheVersionNotesAndOneInFull() {
		XtNoiceActivity notes = Robolectric.buildActivity(XtNoiceActivity.class).setup().get();
		ListView list = (ListView) notes.findViewById(R.id.listview_xtgg);
		await(() -> list.getAdapter().getCount() == 3);
		assertEquals("V1.2.0", text(row(list, 0), R.id.tv_title));
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(notes).getNextStartedActivity();
		// The first row, V1.2.0, carries id "3", so the newest note is listed first.
		assertEquals("3", next.getStringExtra("id"));
		XtDetailsActivity details = Robolectric.buildActivity(XtDetailsActivity.class, next).setup().get();
		// Details arrive asynchronously; non-empty text marks the load as done.
		await(() -> text(details, R.id.bb_name).length() > 0);
		assertEquals("V1.2.0", text(details, R.id.bb_name));
		assertEquals("2026-12-01", text(details, R.id.bb_time));
		assertEquals("新增动态点赞评论，优化离线语音下载。", text(details, R.id.bb_genggai));
	}
}
