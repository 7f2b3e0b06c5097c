/*
 * Tests the online audio guide of spot "1". open() builds it with the extras JdDetailsActivity
 * passes and waits for its three map markers. The tests play, pause and resume a point, move to
 * its text page and seek forward there, and follow auto mode as it plays the point nearest a fixed
 * position. They also check downloading the spot's audio, including a download that fails in part
 * and has to be repeated. The playing track is read through PlayMusicService's static media player
 * and path.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapTaps;
import com.baidu.mapapi.map.MapView;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.db.JdDao;
import com.dalvilix.youshuo.model.XzJdModel;
import com.dalvilix.youshuo.service.PlayMusicService;
import com.dalvilix.youshuo.utils.StaticValues;

public class YuYinActivityTest extends ServerTestCase {

	/**
	 * Both are set by open(), which each test calls first.
	 */
	private YuYinActivity yy;
	private BaiduMap map;

	@Before
	public void audioPlays() {
		// Every source gets 60 s of media and no preparation delay, so ShadowMediaPlayer can play
		// it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Opens the audio guide of the Forbidden City the way JdDetailsActivity does and waits for its 3 points. */
	private void open() {
		Intent intent = new Intent().putExtra("jdId", "1").putExtra("latitude", "39.9163").putExtra("longitude", "116.3972")
				.putExtra("jdName", "故宫博物院").putExtra("address", "北京市东城区景山前街4号").putExtra("downpath", "")
				.putExtra("share_num", "32").putExtra("want_num", "128");
		yy = Robolectric.buildActivity(YuYinActivity.class, intent).setup().get();
		map = ((MapView) yy.findViewById(R.id.map_yuyin)).getMap();
		await(() -> MapTaps.markers(map).size() == 3);
	}

	@Test
	public void playPauseAndResumeAPointOnline() {
		open();
		// Marker 0 is the first point, "午门".
		MapTaps.tap(map, 0);
		View info = MapTaps.infoWindow(map);
		assertEquals("午门", text(info, R.id.tv_yyname));
		info.findViewById(R.id.img_bofang).performClick();
		await(() -> PlayMusicService.getMediaPlayer().isPlaying());
		// Online play streams from the server URL rather than a local file.
		assertEquals(server.url() + "upload/a1_wumen.mp3", PlayMusicService.getPath());
		// The same button toggles between pause and play.
		info.findViewById(R.id.img_bofang).performClick();
		await(() -> !PlayMusicService.getMediaPlayer().isPlaying());
		info.findViewById(R.id.img_bofang).performClick();
		await(() -> PlayMusicService.getMediaPlayer().isPlaying());

		// the text page goes on with the same track and pauses it
		info.findViewById(R.id.img_more).performClick();
		Intent page = shadowOf(yy).getNextStartedActivity();
		assertEquals(YuyinJianJieActivity.class.getName(), page.getComponent().getClassName());
		YuyinJianJieActivity jj = Robolectric.buildActivity(YuyinJianJieActivity.class, page).setup().get();
		assertEquals("午门是紫禁城的正门，平面呈凹字形。", text(jj, R.id.tv_content));
		assertEquals(server.url() + "upload/a1_wumen.mp3", PlayMusicService.getPath());
		// This button pauses the shared player from the text page.
		jj.findViewById(R.id.play_mc).performClick();
		await(() -> !PlayMusicService.getMediaPlayer().isPlaying());
		int at = PlayMusicService.getMediaPlayer().getCurrentPosition();
		jj.findViewById(R.id.play_kj).performClick();
		// Skipping forward adds 5000 ms to the paused position.
		await(() -> PlayMusicService.getMediaPlayer().getCurrentPosition() == at + 5000);
		// The looper is advanced so the screen refreshes its time labels.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// 60000 ms from the media info shows as "01:00".
		assertEquals("01:00", text(jj, R.id.playing_duration));
	}

	@Test
	public void autoModePlaysThePointNearby() {
		open();
		yy.findViewById(R.id.ly_tjlx).performClick();
		// Route recommendation only gives a not-yet-available toast.
		awaitToast("功能暂未开通，敬请期待！");
		// This position lies nearest the second point, so auto mode plays "a1_taihe.mp3".
		StaticValues.MyLatitude = 39.9157;
		StaticValues.MyLongitude = 116.3972;
		yy.findViewById(R.id.ly_sd).performClick();
		assertEquals("已切换到自动模式！", tips());
		// The label now offers the way back to manual mode.
		assertEquals("手动模式", text(yy, R.id.tv_shoudong));
		String taihe = server.url() + "upload/a1_taihe.mp3";
		await(() -> taihe.equals(PlayMusicService.getPath()) && PlayMusicService.getMediaPlayer().isPlaying());

		yy.findViewById(R.id.ly_sd).performClick();
		assertEquals("已切换到手动模式！", tips());
		// Returning to manual mode stops playback.
		await(() -> !PlayMusicService.getMediaPlayer().isPlaying());
	}

	@Test
	public void downloadTheSpotsAudio() {
		open();
		yy.findViewById(R.id.ly_yyxz).performClick();
		// Without a login, downloading opens the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(yy).getNextStartedActivity().getComponent().getClassName());

		logIn("1");
		yy.findViewById(R.id.ly_yyxz).performClick();
		// Logged in, the download moves to the downloads screen and runs in the background.
		assertEquals(WDXZActivity.class.getName(), shadowOf(yy).getNextStartedActivity().getComponent().getClassName());
		awaitToast("景点下载完成！");
		List<XzJdModel> rows = new JdDao(yy).selectList("1");
		assertEquals(1, rows.size());
		// A finished download stores the spot with status "1" and one row per audio point.
		assertEquals("1", rows.get(0).getStatus());
		assertEquals(3, new JdDao(yy).selectYuYin("1").size());
		File music = new File(Environment.getExternalStorageDirectory(), "kldy/music");
		for (String name : new String[] { "a1_wumen.mp3", "a1_taihe.mp3", "a1_yuhua.mp3" }) {
			// Each of the three audio files must have been written with content.
			assertTrue(name, new File(music, name).length() > 0);
		}

		yy.findViewById(R.id.ly_yyxz).performClick();
		awaitToast("景点已下载!");
		// A spot already downloaded shows a toast and opens nothing.
		assertNull(shadowOf(yy).getNextStartedActivity());
	}

	@Test
	public void aPartlyFailedDownloadIsDownloadedAgain() {
		// the stand-in server answers 404 for a file name that is neither uploaded nor audio or picture
		server.store().get("interpretations", "2").put("interpreta_path", "upload/a1_taihe.txt");
		open();
		logIn("1");
		yy.findViewById(R.id.ly_yyxz).performClick();
		assertEquals(WDXZActivity.class.getName(), shadowOf(yy).getNextStartedActivity().getComponent().getClassName());
		awaitToast("部分语音下载失败，请重新下载！");
		// After a partial failure the spot is not recorded as present, which lets it be downloaded
		// again.
		assertFalse(new JdDao(yy).findJdCunZai("1"));

		// the next tap downloads again instead of saying "景点已下载!"
		ShadowToast.reset();
		// The toasts were reset, so the await below can only pass on a toast from this second
		// download.
		yy.findViewById(R.id.ly_yyxz).performClick();
		assertEquals(WDXZActivity.class.getName(), shadowOf(yy).getNextStartedActivity().getComponent().getClassName());
		awaitToast("部分语音下载失败，请重新下载！");
	}
}
