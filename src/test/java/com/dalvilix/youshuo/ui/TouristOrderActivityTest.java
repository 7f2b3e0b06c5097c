/*
 * Rates a tourist's finished orders in TouristOrderActivity's finished list through the rating
 * dialog. The dialog refuses a save without stars and then one without text; after 评论成功, the row's
 * status turns from 评价 to 已评价. The second test seeds a sixth finished order and checks that stars
 * set in a dialog closed with back do not carry into the next order's dialog.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class TouristOrderActivityTest extends ServerTestCase {

	/** D-J8: a tourist's orders; a finished one is rated (star and text required) and then shows rated. */
	@Test
	public void ratesAFinishedOrder() {
		logIn("1");
		TouristOrderActivity a = Robolectric.buildActivity(TouristOrderActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_finish);
		// The adapter may still be null while the orders load, hence the null check before the
		// count.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		// Row 4, the last of five, is a finished order not yet rated.
		assertEquals("评价", text(row(list, 4), R.id.order_status));
		row(list, 4).findViewById(R.id.order_status).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_yes).performClick();
		assertEquals("您尚未选择评论等级!", ShadowToast.getTextOfLatestToast());
		((RatingBar) d.findViewById(R.id.rb_xing)).setRating(4);
		d.findViewById(R.id.btn_yes).performClick();
		assertEquals("请填写评论内容!", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.et_content)).setText("西湖讲得很好");
		d.findViewById(R.id.btn_yes).performClick();
		awaitToast("评论成功");
		// The wait only passes once the list still has five rows and row 4 reads 已评价.
		await(() -> list.getAdapter().getCount() == 5 && "已评价".equals(text(row(list, 4), R.id.order_status)));
	}

	/** Stars chosen in a dialog closed with back are not posted for another order rated next. */
	@Test
	public void ratingAnotherOrderAsksForItsOwnStars() {
		// Adds an order for user 1 with order_status 4; the finished list grows from five rows to
		// six.
		server.store().insert("orders", JSONObject.parseObject("{order_type:'2',order_status:'4',user_id:'1',guide_id:'2',goods_id:'2',"
				+ "city_id:'201',total:'300.00',amount:'1',numberordays:'1',create_date:'2026-10-01 09:00:00'}"));
		logIn("1");
		TouristOrderActivity a = Robolectric.buildActivity(TouristOrderActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_finish);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		row(list, 4).findViewById(R.id.order_status).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((RatingBar) d.findViewById(R.id.rb_xing)).setRating(4);
		// Closing with back has to drop the four stars chosen here.
		d.onBackPressed();
		row(list, 5).findViewById(R.id.order_status).performClick();
		Dialog next = ShadowDialog.getLatestDialog();
		((EditText) next.findViewById(R.id.et_content)).setText("也不错");
		next.findViewById(R.id.btn_yes).performClick();
		// The next dialog starts with no stars, so a save with text only is refused.
		assertEquals("您尚未选择评论等级!", ShadowToast.getTextOfLatestToast());
	}
}
