/*
 * Drives the moments feed screen end to end under Robolectric against the test server. open() logs
 * in as user 1, switches GPS on through the LocationManager shadow and builds DtMainActivity, and
 * feed() waits for the list to hold five rows before any test taps a row. votes() opens the
 * like/dislike popup for a row, and picture() puts an image into the shadow media store so that
 * pickers find both a file on disk and a readable stream. Results are checked against the server
 * store's "praises", "scenes", "scene_pics" and "users" rows and against values saved through
 * SPUtil.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.getpic.AlbumActivity;
import com.dalvilix.youshuo.getpic.SendPicDtActivity;
import com.dalvilix.youshuo.utils.SPUtil;

public class DtMainActivityTest extends ServerTestCase {

	private void gps(boolean on) {
		// Only the GPS provider is toggled; with it off at setup the screen raises a dialog
		// instead of loading the feed.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
	}

	private ListView feed(DtMainActivity a) {
		ListView l = (ListView) a.findViewById(R.id.listview_dt);
		// Five is the size of the seeded feed; waiting for that count lets callers read rows
		// without racing the server reply.
		await(() -> l.getAdapter().getCount() == 5);
		return l;
	}

	private DtMainActivity open() {
		logIn("1");
		// GPS must be on before setup() runs the lifecycle; otherwise setup leaves the GPS dialog
		// up and the feed does not load (see feedWaitsForGpsThenLoadsWholePages).
		gps(true);
		return Robolectric.buildActivity(DtMainActivity.class).setup().get();
	}

	/** Taps the row's vote button and returns the popup it opens. */
	private View votes(ListView l, int i) {
		row(l, i).findViewById(R.id.dt_pop).performClick();
		// The popup is taken as the application's latest one, so this must run straight after the
		// click, before anything else opens a popup.
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	/** A picture in the media store, with its file where the store says. */
	private Uri picture(String name) throws IOException {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Inserting returns a content URI; the DATA column is then queried for the file path the
		// store assigned, and three bytes are written there so code that reads by path finds a
		// file.
		Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		String path;
		try (Cursor c = app.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			path = c.getString(0);
		}
		new File(path).getParentFile().mkdirs();
		try (OutputStream o = new FileOutputStream(path)) {
			o.write(new byte[] { 1, 2, 3 });
		}
		// Code that opens the URI through the ContentResolver gets the same three bytes from this
		// registered stream, so readers by path and readers by URI both see a picture.
		shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		return uri;
	}

	@Test
	public void momentsFeed() {
		DtMainActivity a = open();
		ListView l = feed(a);
		// Row 0 is the newest moment, rl_head stays hidden for this feed, and row 2 carries two
		// comment views in ma_list.
		assertEquals("故宫初雪。", text(row(l, 0), R.id.tv_content));
		assertEquals(View.GONE, a.findViewById(R.id.rl_head).getVisibility());
		assertEquals(2, ((LinearLayout) row(l, 2).findViewById(R.id.ma_list)).getChildCount());
	}

	@Test
	public void feedWaitsForGpsThenLoadsWholePages() {
		logIn("1");
		gps(false);
		ActivityController<DtMainActivity> c = Robolectric.buildActivity(DtMainActivity.class).setup();
		// With GPS off, setup shows a dialog holding btn_yes, and tapping the post button opens no
		// popup.
		assertNotNull(dialogWith(R.id.btn_yes));
		c.get().findViewById(R.id.img_pz).performClick();
		assertEquals(null, shadowOf(app).getLatestPopupWindow());
		gps(true);
		// Pausing and resuming runs the resume path again, which now sees GPS on and loads the
		// feed; feed() then waits for all five rows.
		c.pause().resume();
		feed(c.get());
	}

	@Test
	public void likeThenCancelAndDislikeMoments() {
		ListView l = feed(open());
		View pop = votes(l, 0);
		// Row 0 starts unliked, so the popup shows the like label; one tap makes tv_up "1" and
		// leaves one praises row for scene 5. The popup is opened again because its label becomes
		// the cancel text, and a second tap brings the count back to "0".
		assertEquals("赞", text(pop, R.id.tv_zan));
		pop.findViewById(R.id.img_up).performClick();
		await(() -> text(row(l, 0), R.id.tv_up).equals("1"));
		assertEquals(1, server.store().count("praises", p -> "5".equals(p.getString("scene_id"))));

		pop = votes(l, 0);
		assertEquals("取消赞", text(pop, R.id.tv_zan));
		pop.findViewById(R.id.img_up).performClick();
		await(() -> text(row(l, 0), R.id.tv_up).equals("0"));

		// Row 3 starts with one dislike, so a single tap on img_down brings tv_down to "2".
		votes(l, 3).findViewById(R.id.img_down).performClick();
		await(() -> text(row(l, 3), R.id.tv_down).equals("2"));
	}

	@Test
	public void commentAMoment() {
		ListView l = feed(open());
		View r = row(l, 0);
		r.findViewById(R.id.dt_pop).performClick();
		// img_pl in the popup opens the inline comment box on the row; sending it empty only shows
		// the empty-content toast, and nothing is saved until text is typed.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.img_pl).performClick();
		assertEquals(View.VISIBLE, r.findViewById(R.id.pinglun).getVisibility());
		r.findViewById(R.id.bt_pinglun).performClick();
		awaitToast("评论内容不能为空");
		((EditText) r.findViewById(R.id.et_pinglun)).setText("真美");
		r.findViewById(R.id.bt_pinglun).performClick();
		awaitToast("评论成功");
		// Row 0 is fetched again after the success toast, and the new comment is expected as the
		// first child of ma_list.
		View first = ((LinearLayout) row(l, 0).findViewById(R.id.ma_list)).getChildAt(0);
		assertEquals("真美", text(first, R.id.text_pl_content));
	}

	@Test
	public void changeTheFeedCover() throws IOException {
		DtMainActivity a = open();
		feed(a);
		a.findViewById(R.id.img_hpic).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ly_pop_xc).performClick();
		// The cover popup's album choice starts an ACTION_GET_CONTENT picker for result, which the
		// test answers with a media-store picture. The server stores a relative path in users row
		// 1, while SPUtil keeps that path prefixed with server.url().
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture("cover.jpg")));
		awaitToast("背景修改成功");
		String url = server.store().get("users", "1").getString("scene_back_pic");
		assertEquals(server.url() + url, SPUtil.get(app, "scene_back_pic"));
	}

	@Test
	public void postAMomentWithNinePicturesAndAPlace() throws IOException {
		DtMainActivity a = open();
		feed(a);
		a.findViewById(R.id.img_pz).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ly_pop_xc).performClick();
		assertEquals(AlbumActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Ten pictures give the album one more than its nine-picture limit; clicking all ten
		// raises the limit toast, and exactly nine scene_pics rows end up stored for the new
		// moment.
		for (int i = 0; i < 10; i++) {
			picture("p" + i + ".jpg");
		}
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		GridView g = (GridView) album.findViewById(R.id.myGrid);
		for (int i = 0; i < 10; i++) {
			g.performItemClick(null, i, i);
		}
		awaitToast("最多只能选择9张图片");
		album.findViewById(R.id.ok_button).performClick();
		assertEquals(SendPicDtActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());

		SendPicDtActivity send = Robolectric.buildActivity(SendPicDtActivity.class).setup().get();
		send.findViewById(R.id.rl_szwz).performClick();
		Intent where = shadowOf(send).getNextStartedActivityForResult().intent;
		// The place screen is built from the intent SendPicDtActivity started for result. Row 0 of
		// its list holds the search box, and after the main looper idles, row 1 is the first
		// result. That screen's result code and intent are then fed back into the send screen by
		// hand.
		DtWeiZhiActivity place = Robolectric.buildActivity(DtWeiZhiActivity.class, where).setup().get();
		ListView pl = (ListView) place.findViewById(R.id.listView);
		((EditText) row(pl, 0).findViewById(R.id.et_sousuo)).setText("后海");
		row(pl, 0).findViewById(R.id.tv_sousuo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("后海", text(row(pl, 1), R.id.tv_weizhi));
		pl.performItemClick(null, 1, 0);
		shadowOf(send).receiveResult(where, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
		type(send, R.id.et_content, "九张图");
		send.findViewById(R.id.btn_main_sub).performClick();
		awaitToast("发布成功");
		JSONObject s = server.store().find("scenes", "scene_content", "九张图");
		assertEquals(9, server.store().count("scene_pics", p -> s.getString("scene_id").equals(p.getString("scene_id"))));
		assertEquals("后海", s.getString("address"));
		assertEquals("116.4074", s.getString("longitude"));
		// A fresh feed screen, logged in with GPS on again by open(), now lists six rows with the
		// new moment first.
		ListView l = (ListView) open().findViewById(R.id.listview_dt);
		await(() -> l.getAdapter().getCount() == 6);
		assertEquals("九张图", text(row(l, 0), R.id.tv_content));
	}
}
