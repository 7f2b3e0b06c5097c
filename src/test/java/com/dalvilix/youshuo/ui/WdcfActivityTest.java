/*
 * Tests the my-points screen: the points list loads first, then the contributions tab replaces it
 * with its own list.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.View;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class WdcfActivityTest extends ServerTestCase {

	@Test
	public void myPointsThenContributions() {
		logIn("1");
		WdcfActivity a = Robolectric.buildActivity(WdcfActivity.class).setup().get();
		ListView jf = (ListView) a.findViewById(R.id.listview_wdjf);
		// Four rows: a total header followed by three point records.
		await(() -> jf.getAdapter().getCount() == 4);
		assertEquals("总积分:", text(row(jf, 0), R.id.tv_biaoti));
		assertEquals("+5", text(row(jf, 1), R.id.tv_jifen));
		assertEquals("景点签到", text(row(jf, 1), R.id.tv_laiyuan));

		a.findViewById(R.id.tv_wdgx).performClick();
		ListView gx = (ListView) a.findViewById(R.id.listview_wdgx);
		await(() -> gx.getAdapter().getCount() == 3);
		assertEquals("总贡献:", text(row(gx, 0), R.id.tv_biaoti));
		assertEquals("12", text(row(gx, 0), R.id.tv_num));
		assertEquals("攻略被收藏", text(row(gx, 1), R.id.tv_laiyuan));
		// Switching tabs hides the points list's pull-to-refresh container.
		assertEquals(View.GONE, a.findViewById(R.id.main_pull_refresh_view_wdjf).getVisibility());
	}
}
