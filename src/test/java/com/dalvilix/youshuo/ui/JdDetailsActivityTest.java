/*
 * Exercises the spot detail screen: open starts JdDetailsActivity for a spot id and waits for its
 * name, then the tests check the gallery, nearby spots, paged comments, commenting, favouriting,
 * the want-to-go counter, sharing, check-in and the live-post list. Several tests compare the
 * screen with the server store afterwards. Actions needing a user are preceded by logIn, and the
 * same tap made as a guest leads to LoginActivity.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class JdDetailsActivityTest extends ServerTestCase {

	/**
	 * Starts the screen with only the id extra and waits until the name view is filled, so callers
	 * see loaded data.
	 */
	private JdDetailsActivity open(String spotId) {
		JdDetailsActivity jd = Robolectric.buildActivity(JdDetailsActivity.class,
				new Intent().putExtra("id", spotId)).setup().get();
		await(() -> !text(jd, R.id.tv_jdName).isEmpty());
		return jd;
	}

	/**
	 * Counts the direct children of a LinearLayout, used for gallery dots, nearby spots and
	 * comment rows.
	 */
	private static int children(JdDetailsActivity jd, int id) {
		return ((LinearLayout) jd.findViewById(id)).getChildCount();
	}

	@Test
	public void showsTheSpotWithGalleryNearbySpotsAndPagedComments() {
		for (int i = 1; i <= 8; i++) {
			// Eight comments of evaluation type 2 on spot 1 at level 3, each with its own creation
			// time.
			JSONObject e = new JSONObject();
			e.put("evaluation_type", "2");
			e.put("obj_id", "1");
			e.put("evaluation_user", "5");
			e.put("evaluation_content", "第" + i + "条");
			e.put("level", "3");
			e.put("create_date", "2026-11-0" + i + " 12:00:00");
			server.store().insert("evaluations", e);
		}
		JdDetailsActivity jd = open("1");
		assertEquals("故宫博物院", text(jd, R.id.tv_jdName));
		assertEquals("60元", text(jd, R.id.text_menpiao));
		assertEquals("128", text(jd, R.id.tv_want));
		// Three pictures give three pager pages and three indicator dots; two nearby spots are
		// listed, and the first comment page holds five rows.
		assertEquals(3, ((ViewPager) jd.findViewById(R.id.img_viewpager)).getAdapter().getCount());
		assertEquals(3, children(jd, R.id.viewGroup));
		assertEquals(2, children(jd, R.id.ly_zbjd));
		assertEquals(5, children(jd, R.id.ly_ping));
		((LinearLayout) jd.findViewById(R.id.ly_zbjd)).getChildAt(0).findViewById(R.id.rl_wai).performClick();
		assertEquals("2", shadowOf(jd).getNextStartedActivity().getStringExtra("id"));

		// scrolling to the bottom pages in the next five comments
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ScrollView scroll = (ScrollView) jd.findViewById(R.id.twoscrollview);
		scroll.scrollTo(0, 100000);
		ListView more = (ListView) jd.findViewById(R.id.listview_jd);
		// The eight comments here plus the two spot 1 already has make ten, so page two is full at
		// five rows.
		await(() -> more.getAdapter() != null && more.getAdapter().getCount() == 5);
	}

	@Test
	public void commentAndRateTheSpot() {
		JdDetailsActivity jd = open("1");
		jd.findViewById(R.id.text_pingjia).performClick();
		// As a guest, the comment tap starts the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(jd).getNextStartedActivity().getComponent().getClassName());

		logIn("1");
		jd.findViewById(R.id.text_pingjia).performClick();
		// The latest dialog is the comment dialog, which checks the rating before the text.
		Dialog ping = ShadowDialog.getLatestDialog();
		ping.findViewById(R.id.btn_yes).performClick();
		awaitToast("您尚未选择评论等级!");
		((RatingBar) ping.findViewById(R.id.rb_xing)).setRating(4);
		ping.findViewById(R.id.btn_yes).performClick();
		awaitToast("请填写评论内容!");
		((EditText) ping.findViewById(R.id.et_content)).setText("讲解很棒");
		ping.findViewById(R.id.btn_yes).performClick();
		await(() -> "评论成功!".equals(tips()));
		JSONObject e = server.store().find("evaluations", "evaluation_content", "讲解很棒");
		// Rating 4 is stored as level "4" under the signed-in user 1.
		assertEquals("4", e.getString("level"));
		assertEquals("1", e.getString("evaluation_user"));
		// the reload shows the new comment once, and the gallery keeps one dot a picture
		await(() -> children(jd, R.id.ly_ping) == 3);
		assertEquals(3, children(jd, R.id.viewGroup));
		assertEquals(3, ((ViewPager) jd.findViewById(R.id.img_viewpager)).getAdapter().getCount());
		// the next comment starts without a rating
		jd.findViewById(R.id.text_pingjia).performClick();
		dialogWith(R.id.rb_xing).findViewById(R.id.btn_yes).performClick();
		awaitToast("您尚未选择评论等级!");
	}

	@Test
	public void favouriteTheSpotOnce() {
		logIn("1");
		JdDetailsActivity jd = open("2");
		// The favourite tap asks for confirmation, and OK sends the request.
		jd.findViewById(R.id.img_wysc).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		await(() -> "收藏成功!".equals(tips()));
		// Exactly one collections row links user 1 to spot 2 with entity_type 1.
		assertEquals(1, server.store().count("collections",
				c -> "1".equals(c.getString("user_id")) && "2".equals(c.getString("entity_id")) && "1".equals(c.getString("entity_type"))));

		jd.findViewById(R.id.img_wysc).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		// A second favourite of the same spot is refused with a server message in the tips dialog.
		await(() -> "您已经收藏过了".equals(tips()));
	}

	@Test
	public void wantToGoCountsOnce() {
		JdDetailsActivity jd = open("1");
		jd.findViewById(R.id.img_wxq).performClick();
		// No logIn is needed here: the counter goes from 128 to 129 both on screen and in the
		// spots row.
		await(() -> "129".equals(text(jd, R.id.tv_want)));
		assertEquals("129", server.store().get("spots", "1").getString("want_num"));
		// The button is made unclickable after one tap, so the count cannot rise twice from this
		// screen.
		assertFalse(jd.findViewById(R.id.img_wxq).isClickable());
	}

	@Test
	public void shareTheSpotFailsWithTheShareService() {
		JdDetailsActivity jd = open("1");
		jd.findViewById(R.id.img_pz).performClick();
		// The share tap shows a PopupWindow board; its wechat entry is tapped and the failure
		// toast is expected.
		PopupWindow board = shadowOf(app).getLatestPopupWindow();
		assertNotNull(board);
		board.getContentView().findViewById(R.id.wechat).performClick();
		awaitToast("分享失败!");
	}

	@Test
	public void checkInAtTheSpotReloadsIt() {
		logIn("1");
		JdDetailsActivity jd = open("1");
		// Spot 1 starts with a count of 2 in tv_gone.
		assertEquals("2", text(jd, R.id.tv_gone));
		jd.findViewById(R.id.img_qiandao).performClick();
		// answer runs the lambda on the QianDaoActivity the details screen started and returns it;
		// an empty submit is refused before text is typed.
		QianDaoActivity qd = answer(jd, QianDaoActivity.class, q -> {
			q.findViewById(R.id.btn_main_sub).performClick();
			awaitToast("请填写签到内容或选择图片!");
			type(q, R.id.et_content, "到此一游");
			q.findViewById(R.id.btn_main_sub).performClick();
			awaitToast("签到成功");
		});
		// A successful check-in finishes its screen with result code 1.
		assertEquals(1, shadowOf(qd).getResultCode());
		assertNotNull(server.store().find("scenes", "scene_content", "到此一游"));
		// The details reload after the check-in: the count rises from 2 to 3, and the gallery
		// keeps its three dots.
		await(() -> "3".equals(text(jd, R.id.tv_gone)));
		assertEquals(3, children(jd, R.id.viewGroup));
	}

	@Test
	public void livePostsOfTheSpot() {
		JdDetailsActivity jd = open("1");
		jd.findViewById(R.id.rl_xczb).performClick();
		Intent start = shadowOf(jd).getNextStartedActivity();
		assertEquals(ZhiBoActivity.class.getName(), start.getComponent().getClassName());

		ZhiBoActivity zb = Robolectric.buildActivity(ZhiBoActivity.class, start).setup().get();
		ListView list = (ListView) zb.findViewById(R.id.listview_zb);
		// Spot 1 has two live posts; the first row's text is checked.
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("故宫初雪。", text(row(list, 0), R.id.zb_content));
	}
}
