/*
 * Opens user 1's four favourites and checks that the spot row opens JdDetailsActivity for spot 1.
 * It then deletes that favourite in edit mode, after an empty selection is refused.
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

public class MyShouCangActivityTest extends ServerTestCase {

	@Test
	public void myFavouritesOpenAndDelete() {
		logIn("1");
		MyShouCangActivity mine = Robolectric.buildActivity(MyShouCangActivity.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.listview_sc);
		await(() -> list.getAdapter().getCount() == 4);
		// Row 3 is the favourited spot.
		View spot = row(list, 3);
		assertEquals("故宫博物院", text(spot, R.id.tv_title));
		list.performItemClick(spot, 3, 0);
		Intent start = shadowOf(mine).getNextStartedActivity();
		assertEquals(JdDetailsActivity.class.getName(), start.getComponent().getClassName());
		assertEquals("1", start.getStringExtra("id"));

		mine.findViewById(R.id.btn_main_sub).performClick();
		mine.findViewById(R.id.ly_del).performClick();
		awaitToast("请选择要删除的内容!");
		list.performItemClick(row(list, 3), 3, 0);
		mine.findViewById(R.id.ly_del).performClick();
		// Deleting row 3 removes collections row 1 on the server, and the reloaded list has three
		// rows.
		await(() -> server.store().get("collections", "1") == null);
		await(() -> list.getAdapter().getCount() == 3);
		// After the reload the list stays in edit mode, so each row shows its selection mark.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_choice).getVisibility());
	}
}
