/*
 * Checks the guide list in MyGlActivity, which starts on locally downloaded guides kept by GlDao
 * and switches to the user's guides on the server through tv_wxd. Both tests enter edit mode with
 * btn_main_sub, mark a row with select and delete through ly_del. The server case removes the
 * raiders row, and the local case removes the GlDao entry.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.View;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.db.GlDao;
import com.dalvilix.youshuo.model.GlModel;

public class MyGlActivityTest extends ServerTestCase {

	/**
	 * Clicks a row with its own view, as a user tap would.
	 */
	private static void select(ListView l, int row) {
		l.performItemClick(row(l, row), row, row);
	}

	@Test
	public void myGuidesOnTheServerAndDeletingOne() {
		logIn("1");
		MyGlActivity a = Robolectric.buildActivity(MyGlActivity.class).setup().get();
		ListView l = (ListView) a.findViewById(R.id.listview_gl);
		// No downloaded guides exist yet, so the empty panel shows.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ly_noing).getVisibility());
		a.findViewById(R.id.tv_wxd).performClick();
		await(() -> l.getAdapter().getCount() == 2);
		assertEquals("长城看日出", text(row(l, 0), R.id.tv_title));

		a.findViewById(R.id.btn_main_sub).performClick();
		select(l, 0);
		a.findViewById(R.id.ly_del).performClick();
		await(() -> l.getAdapter().getCount() == 1);
		// Row 0 was raiders 4, and it is gone from the server.
		assertEquals(null, server.store().get("raiders", "4"));
	}

	@Test
	public void deletingDownloadedGuidesNeedsASelection() {
		logIn("1");
		GlModel m = new GlModel();
		m.setRaiders_id("2");
		m.setRaiders_title("故宫深度游");
		new GlDao(app).insert("1", m);
		MyGlActivity a = Robolectric.buildActivity(MyGlActivity.class).setup().get();
		ListView l = (ListView) a.findViewById(R.id.listview_gl);
		// Local guides are read without waiting, so the count is right straight after setup.
		assertEquals(1, l.getAdapter().getCount());

		// A row tapped before edit mode is not marked, so the first delete is refused.
		select(l, 0);
		a.findViewById(R.id.btn_main_sub).performClick();
		a.findViewById(R.id.ly_del).performClick();
		awaitToast("请选择要删除的内容!");
		select(l, 0);
		a.findViewById(R.id.ly_del).performClick();
		assertEquals(0, l.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ly_noing).getVisibility());
		assertEquals(false, new GlDao(app).find("2"));
	}
}
