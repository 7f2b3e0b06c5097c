/*
 * Opens GlListActivity for spot "1" and waits for its two guide rows. Tapping a row opens the
 * detail screen in "wei" mode with that row's glId. Downloading from the list needs a login first,
 * then saves the guide through GlDao, after which tapping the row opens it in "yi" mode.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.db.GlDao;

public class GlListActivityTest extends ServerTestCase {

	private ListView open() {
		Intent intent = new Intent(app, GlListActivity.class).putExtra("id", "1");
		ListView l = (ListView) Robolectric.buildActivity(GlListActivity.class, intent).setup().get().findViewById(R.id.listview_gl);
		await(() -> l.getAdapter().getCount() == 2);
		return l;
	}

	@Test
	public void guidesOfASpotOpenOnline() {
		ListView l = open();
		View row = row(l, 0);
		assertEquals("故宫深度游：那些不为人知的角落", text(row, R.id.tv_title));
		row.findViewById(R.id.rl_all).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals("wei", next.getStringExtra("type"));
		// Row 0 is guide "2", so the intent carries that id.
		assertEquals("2", next.getStringExtra("glId"));
	}

	@Test
	public void downloadGuideFromTheList() {
		ListView l = open();
		row(l, 1).findViewById(R.id.img_xz).performClick();
		// A signed-out tap on the download icon starts LoginActivity instead of downloading.
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		logIn("1");
		row(l, 1).findViewById(R.id.img_xz).performClick();
		// Waits until the local GlDao holds guide "1", the guide in row 1; the row then shows 10
		// downloads.
		await(() -> new GlDao(app).find("1"));
		View row = row(l, 1);
		assertEquals("10", text(row, R.id.tv_xzcs));
		row.findViewById(R.id.rl_all).performClick();
		assertEquals("yi", shadowOf(app).getNextStartedActivity().getStringExtra("type"));
	}
}
