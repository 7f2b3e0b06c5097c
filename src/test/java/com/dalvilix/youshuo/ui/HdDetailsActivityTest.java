/*
 * Drives the event detail screen against the test server: tests seed or read the server store,
 * open HdDetailsActivity with an event id and a type extra, and wait for the event name before
 * tapping anything. Most tests open the screen through start, logging in first when they act as a
 * user; commentAndRevokeChecks shows that a screen opened as a guest picks up a later logIn on its
 * next tap. okOnTips closes the screen through its tips dialog and reads back the result flag.
 * Assertions check both what the screen shows and the rows the server store holds afterwards.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.utils.BorderScrollView;

public class HdDetailsActivityTest extends ServerTestCase {

	/** As HdListActivity (type 1) and WdHuoDongActivity (2, 3) start it. */
	private HdDetailsActivity start(String id, String type) {
		// The id selects the activities row and type the entry point; the tests pair type 1 with
		// sign-up and comment, 2 with revoke and 3 with quit. The await on tv_hdName keeps callers
		// from asserting before the event has loaded.
		Intent i = new Intent(app, HdDetailsActivity.class).putExtra("id", id).putExtra("type", type);
		HdDetailsActivity d = Robolectric.buildActivity(HdDetailsActivity.class, i).setup().get();
		await(() -> text(d, R.id.tv_hdName).length() > 0);
		return d;
	}

	/** Taps OK on the tips dialog; returns the result flag. */
	private int okOnTips(HdDetailsActivity d, String shown) {
		// OK is pressed only once the tips dialog carries exactly the expected text, so a
		// different message cannot be confirmed by mistake.
		await(() -> shown.equals(tips()));
		dialogWith(R.id.tv_tips).findViewById(R.id.btn_yes).performClick();
		assertTrue(d.isFinishing());
		// OK both finishes the screen and sets result code 11 for whoever started it.
		assertEquals(11, shadowOf(d).getResultCode());
		// The flag extra falls back to 0 when absent; revoke yields 1, quit 2 and a comment 0 in
		// the tests below.
		return shadowOf(d).getResultIntent().getIntExtra("flag", 0);
	}

	@Test
	public void viewShowsTheEventAndPagesCommentsOnScroll() {
		// new String(new char[60]) holds 60 NUL characters, each replaced by a two-character word,
		// giving a 120-character description for the expand toggle tested below.
		server.store().get("activities", "1").put("activit_content", new String(new char[60]).replace("\0", "长城"));
		for (int i = 0; i < 8; i++) {
			// Eight comments of evaluation type 1 on event 1 at level 4; with the event's existing
			// comment they make nine.
			server.store().insert("evaluations", JSONObject.parseObject("{evaluation_type:'1',obj_id:'1',evaluation_user:'5',level:'4',evaluation_content:'好玩" + i + "'}"));
		}
		HdDetailsActivity d = start("1", "1");
		assertEquals("周末长城徒步", text(d, R.id.tv_hdName));
		assertEquals("当前报名人数：2", text(d, R.id.tv_num));
		// The first page of comments is laid out directly in ly_ping: five rows of the nine.
		assertEquals(5, ((LinearLayout) d.findViewById(R.id.ly_ping)).getChildCount());
		// Tapping the toggle expands the long description and flips its label to the collapse
		// text.
		d.findViewById(R.id.ly_shenzhan).performClick();
		assertEquals("收缩", text(d, R.id.tv_shenzhan));

		((BorderScrollView) d.findViewById(R.id.twoscrollview)).scrollTo(0, 100000);
		ListView comments = (ListView) d.findViewById(R.id.listview_hd);
		// 9 comments: the scroll asks for page 2 of 5 rows
		await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 4);
	}

	@Test
	public void signUpOpensTheOrder() {
		logIn("1");
		HdDetailsActivity d = start("5", "1");
		// ly_wybm opens the sign-up dialog, whose name, phone and head-count fields are filled
		// with valid values.
		d.findViewById(R.id.ly_wybm).performClick();
		Dialog bao = dialogWith(R.id.et_user);
		((EditText) bao.findViewById(R.id.et_user)).setText("小游");
		((EditText) bao.findViewById(R.id.et_phone)).setText("13800000001");
		((EditText) bao.findViewById(R.id.et_num)).setText("2");
		bao.findViewById(R.id.btn_yes).performClick();
		awaitToast("报名成功");
		// Success is toasted first and the order screen is started after it, hence the wait for a
		// started activity.
		await(() -> shadowOf(d).peekNextStartedActivity() != null);
		Intent next = shadowOf(d).getNextStartedActivity();
		assertEquals(HdOrderDetails.class.getName(), next.getComponent().getClassName());

		// The order detail is built from the very intent the details screen sent, so it shows the
		// order sign-up created.
		HdOrderDetails o = Robolectric.buildActivity(HdOrderDetails.class, next).setup().get();
		await(() -> text(o, R.id.tv_hdName).equals("川剧变脸体验"));
		assertEquals("联系人：小游", text(o, R.id.textname));
		assertEquals("报名人数：2人", text(o, R.id.tv_num));
		// The total for two people shows with two decimals, and the new order is unpaid.
		assertEquals("订单金额：600.00元", text(o, R.id.price_total));
		assertEquals("订单状态：待支付", text(o, R.id.tv_pay));
	}

	@Test
	public void revokeMyEvent() {
		logIn("2");
		HdDetailsActivity d = start("1", "2");
		// ly_cxhd opens the revoke dialog, which needs a reason before it submits.
		d.findViewById(R.id.ly_cxhd).performClick();
		Dialog che = dialogWith(R.id.cx_edittext);
		((EditText) che.findViewById(R.id.cx_edittext)).setText("天气不好");
		che.findViewById(R.id.btn_yes).performClick();
		assertEquals(1, okOnTips(d, "撤销成功!"));
		// The server records the revoke by setting activit_status to 3.
		assertEquals("3", server.store().get("activities", "1").getString("activit_status"));
	}

	@Test
	public void quitAJoinedEvent() {
		logIn("1");
		HdDetailsActivity d = start("1", "3");
		d.findViewById(R.id.ly_tchd).performClick();
		// Quitting asks for confirmation first; that dialog's OK is pressed before the success
		// tips appear.
		dialogWith(R.id.btn_yes).findViewById(R.id.btn_yes).performClick();
		assertEquals(2, okOnTips(d, "退出成功!"));
		// Afterwards no participates row links user 1 to event 1.
		assertEquals(0, server.store().count("participates", p -> "1".equals(p.getString("activit_id")) && "1".equals(p.getString("user_id"))));
	}

	@Test
	public void rateAndCommentAnEvent() {
		logIn("1");
		HdDetailsActivity d = start("1", "1");
		d.findViewById(R.id.img_pinglun).performClick();
		Dialog ping = dialogWith(R.id.et_content);
		((RatingBar) ping.findViewById(R.id.rb_xing)).setRating(4f);
		((EditText) ping.findViewById(R.id.et_content)).setText("风景很好");
		ping.findViewById(R.id.btn_yes).performClick();
		LinearLayout rows = (LinearLayout) d.findViewById(R.id.ly_ping);
		// The reload puts the newest comment first in ly_ping, so row 0 must hold the new text.
		await(() -> rows.getChildCount() > 0 && text(rows.getChildAt(0).findViewById(R.id.tv_pingcontent)).equals("风景很好"));
		// The four stars reach the server as the string level "4".
		assertEquals("4", server.store().find("evaluations", "evaluation_content", "风景很好").getString("level"));
		// a new comment starts unrated: the last rating is not reused
		d.findViewById(R.id.img_pinglun).performClick();
		Dialog again = dialogWith(R.id.et_content);
		((EditText) again.findViewById(R.id.et_content)).setText("再来一次");
		again.findViewById(R.id.btn_yes).performClick();
		assertEquals("您尚未选择评论等级!", ShadowToast.getTextOfLatestToast());
		// The refused second submit leaves the first comment's success tips showing; OK there
		// finishes the screen with flag 0.
		assertEquals(0, okOnTips(d, "评论成功!"));
	}

	@Test
	public void signUpChecksEachFieldAndShowsTheRefusal() {
		logIn("1");
		HdDetailsActivity d = start("1", "1");
		d.findViewById(R.id.ly_wybm).performClick();
		Dialog bao = dialogWith(R.id.et_user);
		// Each row is contact name, phone, head count and the toast it must raise; each row fixes
		// the field the previous one failed on, so the checks run in the order name, empty phone,
		// phone format, numeric count.
		String[][] steps = { { "", "", "1", "请填写联系人!" }, { "小游", "", "1", "请填写联系人电话!" },
				{ "小游", "12345", "1", "请填写正确的联系电话!" }, { "小游", "13800000001", "两", "请正确填写人数" } };
		for (String[] s : steps) {
			((EditText) bao.findViewById(R.id.et_user)).setText(s[0]);
			((EditText) bao.findViewById(R.id.et_phone)).setText(s[1]);
			((EditText) bao.findViewById(R.id.et_num)).setText(s[2]);
			bao.findViewById(R.id.btn_yes).performClick();
			// The toast is read straight after the click with no wait, so these checks fire before
			// any server call.
			assertEquals(s[3], ShadowToast.getTextOfLatestToast());
		}
		((EditText) bao.findViewById(R.id.et_num)).setText("1");
		// With head count 1 every field passes and the request goes to the server.
		bao.findViewById(R.id.btn_yes).performClick();
		// user 1 has already signed up for event 1
		await(() -> !tips().isEmpty());
		// The server's refusal is shown in the tips dialog rather than as a toast.
		assertEquals("报名失败!您已报名该活动", tips());
	}

	@Test
	public void commentAndRevokeChecks() {
		// Opened before any logIn, so the comment tap goes to the login screen instead of opening
		// a dialog.
		HdDetailsActivity guest = start("1", "1");
		guest.findViewById(R.id.img_pinglun).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		logIn("1");
		// The same screen, tapped after logIn, now opens the comment dialog: the login state is
		// read at tap time.
		guest.findViewById(R.id.img_pinglun).performClick();
		Dialog ping = dialogWith(R.id.et_content);
		// Submitting with no stars is refused first; stars alone without text are refused next.
		ping.findViewById(R.id.btn_yes).performClick();
		assertEquals("您尚未选择评论等级!", ShadowToast.getTextOfLatestToast());
		((RatingBar) ping.findViewById(R.id.rb_xing)).setRating(3f);
		ping.findViewById(R.id.btn_yes).performClick();
		assertEquals("请填写评论内容!", ShadowToast.getTextOfLatestToast());

		logIn("2");
		// Event 4 is already revoked, so the tap is refused by toast and no dialog opens.
		start("4", "2").findViewById(R.id.ly_cxhd).performClick();
		assertEquals("该活动您已撤销！", ShadowToast.getTextOfLatestToast());
		start("1", "2").findViewById(R.id.ly_cxhd).performClick();
		// An empty revoke reason is refused by toast.
		dialogWith(R.id.cx_edittext).findViewById(R.id.btn_yes).performClick();
		assertEquals("请输入撤销原因!", ShadowToast.getTextOfLatestToast());
		// an event that failed to load: revoke does not crash
		Intent i = new Intent(app, HdDetailsActivity.class).putExtra("id", "999").putExtra("type", "2");
		// Event 999 has no row, so loading raises a not-found toast and leaves the screen without
		// event data.
		HdDetailsActivity gone = Robolectric.buildActivity(HdDetailsActivity.class, i).setup().get();
		awaitToast("活动不存在");
		// The test passes as long as this tap returns without throwing.
		gone.findViewById(R.id.ly_cxhd).performClick();
	}
}
