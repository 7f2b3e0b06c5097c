/*
 * Tests the merchant detail screen opened for merchant "3" of type "2". open() builds the screen
 * with the extras a list would pass and waits for the server details. The tests then check the
 * shown fields, sharing, favouriting by users 1 and 2, and posting a rated comment whose stored
 * level is read back from the server.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class WdzbDetailsActivityTest extends ServerTestCase {

	private WdzbDetailsActivity open() {
		// The distance extra is shown with "Km" appended, so "0.1" reads "0.1Km".
		Intent intent = new Intent(app, WdzbDetailsActivity.class).putExtra("type", "2").putExtra("sjId", "3")
				.putExtra("distance", "0.1");
		WdzbDetailsActivity a = Robolectric.buildActivity(WdzbDetailsActivity.class, intent).setup().get();
		// Details arrive asynchronously; the name appearing marks the load as done.
		await(() -> text(a, R.id.tv_name).equals("四季民福烤鸭店"));
		return a;
	}

	@Test
	public void merchantDetails() {
		WdzbDetailsActivity a = open();
		assertEquals("美食详情", text(a, R.id.tv_title));
		assertEquals("0.1Km", text(a, R.id.tv_juli));
		assertEquals(5f, ((RatingBar) a.findViewById(R.id.rb_xing)).getRating(), 0);
		// The two seeded comments each become a child row.
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.ly_pl_lie)).getChildCount());

		a.findViewById(R.id.img_pz).performClick();
		// The share popup's QQ choice reports a failed share.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.qq).performClick();
		awaitToast("分享失败!");
	}

	@Test
	public void favouriteAndCommentMerchant() {
		WdzbDetailsActivity a = open();
		a.findViewById(R.id.ly_wysc).performClick();
		// Without a login, favouriting opens the login screen instead.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		logIn("1");
		a.findViewById(R.id.ly_wysc).performClick();
		// The confirm dialog is found by its cancel button, then confirmed.
		dialogWith(R.id.btn_no).findViewById(R.id.btn_yes).performClick();
		// For user 1 the server answers with failure and the count stays unchanged.
		await(() -> "收藏失败!".equals(tips()));

		logIn("2");
		String before = text(a, R.id.tv_shoucang);
		a.findViewById(R.id.ly_wysc).performClick();
		dialogWith(R.id.btn_no).findViewById(R.id.btn_yes).performClick();
		await(() -> !text(a, R.id.tv_shoucang).equals(before));
		// The count is parsed from "N人收藏" and must rise by one, for example from "1人收藏" to "2人收藏".
		assertEquals(Integer.parseInt(before.replace("人收藏", "")) + 1 + "人收藏", text(a, R.id.tv_shoucang));
		assertEquals(2, server.store().count("collections", c -> "5".equals(c.getString("entity_type"))));

		a.findViewById(R.id.ly_wydp).performClick();
		Dialog d = dialogWith(R.id.rb_xing);
		((RatingBar) d.findViewById(R.id.rb_xing)).setRating(3);
		d.findViewById(R.id.btn_yes).performClick();
		// A rating alone is rejected; the comment text is required.
		awaitToast("请填写评论内容!");
		((EditText) d.findViewById(R.id.et_content)).setText("味道正宗");
		d.findViewById(R.id.btn_yes).performClick();
		await(() -> ((LinearLayout) a.findViewById(R.id.ly_pl_lie)).getChildCount() == 3);
		// The chosen rating of 3 is stored as the comment's level.
		assertEquals("3", server.store().find("evaluations", "evaluation_content", "味道正宗").getString("level"));
	}
}
