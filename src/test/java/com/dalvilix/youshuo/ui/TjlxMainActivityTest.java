package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.model.TransitModel;
import com.dalvilix.youshuo.utils.StaticValues;

public class TjlxMainActivityTest extends ServerTestCase {

	@Test
	public void planRouteByBusCarOrFootFindsNone() {
		Intent intent = new Intent(app, TjlxMainActivity.class).putExtra("jdName", "故宫博物院")
				.putExtra("latitude", "39.9163").putExtra("longitude", "116.3972");
		TjlxMainActivity a = Robolectric.buildActivity(TjlxMainActivity.class, intent).setup().get();
		assertEquals("故宫博物院", ((EditText) a.findViewById(R.id.et_end)).getHint().toString());
		for (int mode : new int[] { R.id.img_transit, R.id.img_drive, R.id.img_walk }) {
			ShadowToast.reset();
			a.findViewById(mode).performClick();
			a.findViewById(R.id.btn_main_sub).performClick();
			awaitToast("抱歉，未找到结果");
		}
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		a.findViewById(R.id.img_qiehuan).performClick();
		assertEquals("故宫博物院", ((EditText) a.findViewById(R.id.et_start)).getHint().toString());
	}

	@Test
	public void busRoutesListThenDetailsThenMap() {
		TransitModel m = new TransitModel();
		m.setTitle("1路-->地铁1号线");
		m.setDuration(3900);
		m.setDistance(12345);
		m.setList(new ArrayList<>(Arrays.asList("乘1路到天安门东", "换乘地铁1号线")));
		m.setRouteLine(new TransitRouteLine());
		StaticValues.list_transit = new ArrayList<>(Arrays.asList(m));
		Intent intent = new Intent(app, TransitListActivity.class).putExtra("start", "我的位置").putExtra("end", "故宫博物院");
		TransitListActivity list = Robolectric.buildActivity(TransitListActivity.class, intent).setup().get();
		ListView l = (ListView) list.findViewById(R.id.listview);
		assertEquals("1小时5分钟", text(row(l, 0), R.id.tv_time));
		l.performItemClick(null, 0, 0);

		Intent next = shadowOf(list).getNextStartedActivity();
		TransitDetailsActivity d = Robolectric.buildActivity(TransitDetailsActivity.class, next).setup().get();
		assertEquals("1路-->地铁1号线", text(d, R.id.tv_titlelu));
		assertEquals("12.3公里", text(d, R.id.tv_dis));
		assertEquals("故宫博物院", text(d, R.id.tv_end));
		assertEquals(3, ((LinearLayout) d.findViewById(R.id.ly_details)).getChildCount());
		d.findViewById(R.id.btn_main_sub).performClick();
		Intent map = shadowOf(d).getNextStartedActivity();
		assertEquals("1", map.getStringExtra("type"));
		MapLineActivity line = Robolectric.buildActivity(MapLineActivity.class, map).setup().get();
		assertEquals("路线地图", text(line, R.id.tv_title));
	}

	@Test
	public void driveRouteDetailsThenMap() {
		StaticValues.routeLine = new DrivingRouteLine();
		Intent intent = new Intent(app, DriverOrWalkActivity.class).putExtra("type", "2").putExtra("start", "我的位置")
				.putExtra("end", "故宫博物院");
		DriverOrWalkActivity a = Robolectric.buildActivity(DriverOrWalkActivity.class, intent).setup().get();
		assertEquals("我的位置", text(a, R.id.tv_start));
		a.findViewById(R.id.btn_main_sub).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals("2", map.getStringExtra("type"));
		Robolectric.buildActivity(MapLineActivity.class, map).setup();
	}
}
