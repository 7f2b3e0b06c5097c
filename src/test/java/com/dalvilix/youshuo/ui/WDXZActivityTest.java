/*
 * Tests the downloaded-spots screen against a spot seeded as already downloaded, with no real
 * download run. downloaded() writes the spot row, its audio rows and small audio files into the
 * local database and the music folder. Each test then builds the screen, which reads that data at
 * setup, so seeding has to come first. The first test follows a finished spot into the offline
 * player and then deletes it. The second keeps the spot in progress and checks that opening and
 * deleting are refused until its status turns to finished.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapTaps;
import com.baidu.mapapi.map.MapView;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.db.JdDao;
import com.dalvilix.youshuo.model.YuYinModel;
import com.dalvilix.youshuo.service.PlayMusicService;

public class WDXZActivityTest extends ServerTestCase {

	/**
	 * Folder where the downloaded audio is expected, shared by seeding and the checks; each file
	 * is named after the last path segment of its URL.
	 */
	private final File music = new File(Environment.getExternalStorageDirectory(), "kldy/music");

	/** The rows and files YuYinActivity leaves for a spot's download, with the spot's status. */
	private void downloaded(String status) throws IOException {
		JdDao dao = new JdDao(app);
		List<YuYinModel> points = new ArrayList<YuYinModel>();
		// Only the server's interpretations for spot "1" are taken, numbered 1, 2, 3 in the order
		// the store returns them.
		for (JSONObject i : server.store().where("interpretations", x -> "1".equals(x.getString("spots_id")))) {
			YuYinModel m = new YuYinModel();
			m.setNum(String.valueOf(points.size() + 1));
			m.setInterpreta_id(i.getString("interpreta_id"));
			// The stored path is made absolute with the test server's address, the same form an
			// online download would record.
			m.setInterpreta_path(server.url() + i.getString("interpreta_path"));
			m.setSpots_id("1");
			m.setRemarks(i.getString("remarks"));
			m.setLongitude(i.getString("longitude"));
			m.setLatitude(i.getString("latitude"));
			m.setInterpreta_name(i.getString("interpreta_name"));
			points.add(m);
		}
		// The share and want counts "32" and "128" match the extras YuYinActivityTest opens the
		// audio guide with; the trailing "0" leaves the spot unfinished until the status check
		// below.
		dao.insert("1", "1", "故宫博物院", "北京市东城区景山前街4号", "", "32", "128", points, "0");
		music.mkdirs();
		for (YuYinModel m : points) {
			dao.insertSim(m, "1");
			String path = m.getInterpreta_path();
			// The file name is the text after the last slash, so ".../upload/a1_taihe.mp3" becomes
			// "a1_taihe.mp3", the file checked when playing and deleting.
			try (FileOutputStream out = new FileOutputStream(new File(music, path.substring(path.lastIndexOf("/") + 1)))) {
				// Three bytes are enough: the file only has to exist, since the media player is
				// shadowed.
				out.write(new byte[] { 1, 2, 3 });
			}
		}
		// Only "1" marks the spot finished; any other status leaves it shown as "下载中".
		if ("1".equals(status)) {
			dao.UpdateJdstatus("1");
		}
	}

	@Test
	public void playADownloadedSpotOfflineThenDeleteIt() throws IOException {
		// Robolectric's ShadowMediaPlayer needs media info for a source before it can play it;
		// this gives every source 60 s and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		logIn("1");
		downloaded("1");
		WDXZActivity wdxz = Robolectric.buildActivity(WDXZActivity.class).setup().get();
		ListView list = (ListView) wdxz.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("完成", text(row(list, 0), R.id.tv_want));
		list.performItemClick(row(list, 0), 0, 0);
		Intent start = shadowOf(wdxz).getNextStartedActivity();
		assertEquals(YxzYuYinActivity.class.getName(), start.getComponent().getClassName());
		assertEquals("1", start.getStringExtra("jdId"));

		YxzYuYinActivity offline = Robolectric.buildActivity(YxzYuYinActivity.class, start).setup().get();
		// Opening the offline player starts a service in the app's own package.
		assertEquals("com.dalvilix.youshuo", shadowOf(offline).getNextStartedService().getPackage());
		BaiduMap map = ((MapView) offline.findViewById(R.id.map_yuyin)).getMap();
		// One marker per seeded audio point, read from the local rows rather than the server.
		assertEquals(3, MapTaps.markers(map).size());
		MapTaps.tap(map, 1);
		View info = MapTaps.infoWindow(map);
		assertEquals("太和殿", text(info, R.id.tv_yyname));
		info.findViewById(R.id.img_bofang).performClick();
		// Playback starts asynchronously, so the test waits instead of asserting at once.
		await(() -> PlayMusicService.getMediaPlayer().isPlaying());
		// Offline play uses the local file rather than the URL stored in the row.
		assertEquals(new File(music, "a1_taihe.mp3").getAbsolutePath(), PlayMusicService.getPath());
		info.findViewById(R.id.img_bofang).performClick();
		awaitToast("暂停了播放!");
		assertFalse(PlayMusicService.getMediaPlayer().isPlaying());
		info.findViewById(R.id.img_bofang).performClick();
		awaitToast("继续了播放!");
		assertTrue(PlayMusicService.getMediaPlayer().isPlaying());

		// This button switches the list into delete mode and reveals the delete bar.
		wdxz.findViewById(R.id.btn_main_sub).performClick();
		assertEquals(View.VISIBLE, wdxz.findViewById(R.id.ly_del).getVisibility());
		// In delete mode a row click selects the row instead of opening the player.
		list.performItemClick(row(list, 0), 0, 0);
		wdxz.findViewById(R.id.ly_del).performClick();
		awaitToast("没有下载的景点！");
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(new JdDao(app).selectYuYin("1").isEmpty());
		// The file removal is awaited rather than asserted at once.
		await(() -> !new File(music, "a1_taihe.mp3").exists());
	}

	@Test
	public void aDownloadInProgressWaitsAndShowsWhenDone() throws IOException {
		logIn("1");
		downloaded("0");
		WDXZActivity wdxz = Robolectric.buildActivity(WDXZActivity.class).setup().get();
		ListView list = (ListView) wdxz.findViewById(R.id.listView);
		// Status "0" from downloaded() shows as still downloading.
		assertEquals("下载中", text(row(list, 0), R.id.tv_want));
		list.performItemClick(row(list, 0), 0, 0);
		// A spot still downloading does not open; only a toast appears.
		awaitToast("景点下载中，请稍候！");
		wdxz.findViewById(R.id.btn_main_sub).performClick();
		wdxz.findViewById(R.id.ly_del).performClick();
		// Deleting with no row selected is refused.
		awaitToast("请选择要删除的内容!");

		// the 3 s poll shows the finished download
		new JdDao(app).UpdateJdstatus("1");
		await(() -> "完成".equals(text(row(list, 0), R.id.tv_want)));
	}
}
