/*
 * Posts a journey request through ReserveActivity, walking its checks in order: destination, days,
 * people, then fee. The start time comes from the wheel dialog confirmed as it stands, which fills
 * in today's date, and that date is later used to find the stored order. After a good fee, the
 * success dialog leads back to SlideMenuMain and leaves a back flag in preferences.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.utils.SPUtil;

public class ReserveActivityTest extends ServerTestCase {

	/** D-J4: time from the wheel, city from the picker, days, people, phone and fee; a bad fee closes the progress. */
	@Test
	public void postsAJourneyRequest() {
		logIn("1");
		ReserveActivity a = Robolectric.buildActivity(ReserveActivity.class).setup().get();
		a.findViewById(R.id.tv_starttime).performClick();
		// Confirming the wheel without turning it keeps today's date.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, text(a, R.id.tv_starttime));
		a.findViewById(R.id.btn_release).performClick();
		assertEquals("请选择目的地！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.tv_city).performClick();
		reply(a, ChoiceCtiyActivity.class, 3, new Intent().putExtra("selectCityId", "101").putExtra("selectCity", "北京"));
		// Eleven nines are refused as a day count, as they are for people below.
		type(a, R.id.et_days, "99999999999");
		a.findViewById(R.id.btn_release).performClick();
		assertEquals("请正确填写天数", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_days, "3");
		type(a, R.id.et_person, "99999999999");
		a.findViewById(R.id.btn_release).performClick();
		assertEquals("请正确填写人数", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_person, "2");
		type(a, R.id.et_phone, "13800000001");
		type(a, R.id.et_money, "abc");
		a.findViewById(R.id.btn_release).performClick();
		assertEquals("请填写正确的费用！", ShadowToast.getTextOfLatestToast());
		// After a refused fee, the latest dialog, the progress one, must no longer be showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		type(a, R.id.et_money, "600");
		a.findViewById(R.id.btn_release).performClick();
		// Waits for the success text, which only appears after the server has answered.
		await(() -> !tips().isEmpty());
		assertEquals("发布成功，请等待当地人抢单", tips());
		Dialog done = dialogWith(R.id.tv_tips);
		// The stored order's total is the typed fee written with two decimals.
		assertEquals("600.00", server.store().find("orders", "first_time", today).getString("total"));
		done.findViewById(R.id.btn_yes).performClick();
		assertEquals(SlideMenuMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The back preference is set to 1 along with the return to the main screen.
		assertEquals("1", SPUtil.get(app, "back"));
	}
}
