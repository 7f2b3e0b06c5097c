/*
 * Tests the guide detail screen for guide 1, opened in online ("wei") or downloaded ("yi") mode;
 * open() returns only after the guide title has loaded. The tests cover sharing, downloading,
 * favouriting and rating, checking counters shown as a number followed by a unit, the comment rows
 * in ly_ping and the "evaluations" store. They also check that favourite and comment send a
 * signed-out user to LoginActivity.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class GlDetailsActivityTest extends ServerTestCase {

	/** Opens a guide the way GlAdapter does: "wei" from the server, "yi" from the downloads. */
	private GlDetailsActivity open(String type) {
		Intent intent = new Intent(app, GlDetailsActivity.class).putExtra("glId", "1").putExtra("type", type);
		GlDetailsActivity a = Robolectric.buildActivity(GlDetailsActivity.class, intent).setup().get();
		await(() -> text(a, R.id.tv_glname).equals("故宫一日游攻略"));
		return a;
	}

	private static int commentRows(GlDetailsActivity a) {
		return ((LinearLayout) a.findViewById(R.id.ly_ping)).getChildCount();
	}

	@Test
	public void viewGuideOnlineAndShareIt() {
		GlDetailsActivity a = open("wei");
		assertEquals("小游", text(a, R.id.tv_user));
		assertEquals("89人", text(a, R.id.tv_liulan));
		assertEquals(1, commentRows(a));
		a.findViewById(R.id.img_pz).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.wechat).performClick();
		// Choosing the wechat item from the share popup ends in the share-failure toast here.
		awaitToast("分享失败!");
	}

	@Test
	public void downloadGuideThenReadItOffline() {
		logIn("1");
		GlDetailsActivity a = open("wei");
		a.findViewById(R.id.ly_wyxz).performClick();
		// A download raises the download count to 10 and hides ly_wyxz; a click on the hidden view
		// still runs its listener and reports the guide as already downloaded. Opening in "yi"
		// mode afterwards shows the same author.
		await(() -> text(a, R.id.tv_xiazai).equals("10人"));
		assertEquals(View.GONE, a.findViewById(R.id.ly_wyxz).getVisibility());
		assertEquals(1, commentRows(a));
		a.findViewById(R.id.ly_wyxz).performClick();
		awaitToast("您已下载了此攻略!");
		assertEquals("小游", text(open("yi").findViewById(R.id.tv_user)));
	}

	@Test
	public void favouriteAndCommentGuide() {
		logIn("2");
		GlDetailsActivity a = open("wei");
		a.findViewById(R.id.ly_wysc).performClick();
		// A favourite asks for confirmation in a yes/no dialog; confirming raises the count to 13
		// and leaves the success tips text on screen.
		dialogWith(R.id.btn_no).findViewById(R.id.btn_yes).performClick();
		await(() -> text(a, R.id.tv_shoucang).equals("13人"));
		assertEquals("收藏成功!", tips());
		assertEquals(1, commentRows(a));

		a.findViewById(R.id.ly_wydp).performClick();
		Dialog d = dialogWith(R.id.rb_xing);
		((RatingBar) d.findViewById(R.id.rb_xing)).setRating(4);
		((EditText) d.findViewById(R.id.et_content)).setText("很详细");
		d.findViewById(R.id.btn_yes).performClick();
		// A 4-star rating with text raises the comment count to 2, adds a second row in ly_ping
		// and stores level "4".
		await(() -> text(a, R.id.tv_pinglun).equals("2人"));
		assertEquals(2, commentRows(a));
		assertEquals("4", server.store().find("evaluations", "evaluation_content", "很详细").getString("level"));
	}

	@Test
	public void guideActionsCheckLoginAndComment() {
		GlDetailsActivity a = open("wei");
		a.findViewById(R.id.ly_wysc).performClick();
		// While signed out, both favourite and comment start LoginActivity instead of acting.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.ly_wydp).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		logIn("1");
		a.findViewById(R.id.ly_wydp).performClick();
		Dialog d = dialogWith(R.id.rb_xing);
		// After login, the comment dialog checks the rating before the content: with no rating it
		// asks for one, and with 3 stars but no text it asks for content.
		d.findViewById(R.id.btn_yes).performClick();
		awaitToast("您尚未选择评论等级!");
		((RatingBar) d.findViewById(R.id.rb_xing)).setRating(3);
		d.findViewById(R.id.btn_yes).performClick();
		awaitToast("请填写评论内容!");
	}
}
