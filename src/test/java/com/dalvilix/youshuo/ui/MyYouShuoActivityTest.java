/*
 * Checks user 1's personal summary: name, level, city, counts of albums, moments and favourites,
 * the tv_mdd value, and two map markers read through MapTaps. It then checks that the album row
 * opens MyYouCeActivity.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.baidu.mapapi.map.MapTaps;
import com.baidu.mapapi.map.MapView;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class MyYouShuoActivityTest extends ServerTestCase {

	@Test
	public void mySummaryShowsMyCounts() {
		logIn("1");
		MyYouShuoActivity me = Robolectric.buildActivity(MyYouShuoActivity.class).setup().get();
		await(() -> text(me, R.id.tv_username).equals("小游"));
		assertEquals("LV3", text(me, R.id.tv_dengji));
		assertEquals("北京", text(me, R.id.tv_cityname));
		// These counts match the two moments and four favourites that MyDongTaiActivityTest and
		// MyShouCangActivityTest list for user 1.
		assertEquals("我的游册(2)", text(me, R.id.tv_wdxc));
		assertEquals("我的动态(2)", text(me, R.id.tv_wddt));
		assertEquals("我的收藏(4)", text(me, R.id.tv_wdsc));
		assertEquals("1", text(me, R.id.tv_mdd));
		assertEquals(2, MapTaps.markers(((MapView) me.findViewById(R.id.map_myys)).getMap()).size());

		me.findViewById(R.id.ly_wdxc).performClick();
		assertEquals(MyYouCeActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
	}
}
