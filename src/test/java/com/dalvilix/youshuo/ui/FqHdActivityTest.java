/*
 * Drives the event launch form FqHdActivity. fill() picks a type from a popup, picks a city by
 * replying as ChoiceCtiyActivity, types every field and confirms each of the four date dialogs.
 * launch() taps ly_addpic, waits for the tips dialog, confirms it, checks the jump to
 * SlideMenuMain and returns the last "activities" row. The first test launches one event with a
 * camera picture and one without; the second walks the validation messages in order.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.SlideMenuMain;

public class FqHdActivityTest extends ServerTestCase {

	/**
	 * Each test assigns this before calling the helpers that read it.
	 */
	private FqHdActivity f;

	private PopupWindow popup() {
		// Waits until the latest popup exists and is showing before handing it back.
		await(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
		return shadowOf(app).getLatestPopupWindow();
	}

	private void pickType() {
		f.findViewById(R.id.tv_lx).performClick();
		ListView types = (ListView) popup().getContentView().findViewById(R.id.list);
		row(types, 0).findViewById(R.id.pop_textview).performClick();
	}

	private void pickCity() {
		f.findViewById(R.id.tv_city).performClick();
		// Answers the city picker with result code 2 and the "selectCityId" and "selectCity"
		// extras that the form reads.
		reply(f, ChoiceCtiyActivity.class, 2, new Intent().putExtra("selectCityId", "101").putExtra("selectCity", "北京"));
	}

	private void pickDate(int id) {
		f.findViewById(id).performClick();
		// Each date field opens a dialog, and btn_yes accepts the value it starts with.
		dialogWith(R.id.btn_yes).findViewById(R.id.btn_yes).performClick();
	}

	private void fill(String title) {
		pickType();
		pickCity();
		type(f, R.id.et_title, title);
		type(f, R.id.et_money, "60");
		type(f, R.id.et_address, "香山");
		type(f, R.id.et_content, "一起爬香山看红叶");
		type(f, R.id.et_jiheaddress, "香山公园东门");
		type(f, R.id.et_min, "2");
		type(f, R.id.et_max, "10");
		type(f, R.id.et_phone, "13800000001");
		pickDate(R.id.tv_starttime);
		pickDate(R.id.tv_endtime);
		pickDate(R.id.tv_endtimebm);
		pickDate(R.id.tv_jihetime);
	}

	private JSONObject launch() {
		f.findViewById(R.id.ly_addpic).performClick();
		// Waits for the tips text before checking it, since it appears only after the server
		// answers. Confirming then opens SlideMenuMain with FromType 2, and the newest
		// "activities" row is returned.
		await(() -> !tips().isEmpty());
		assertEquals("活动发布成功!", tips());
		dialogWith(R.id.tv_tips).findViewById(R.id.btn_yes).performClick();
		Intent home = shadowOf(f).getNextStartedActivity();
		assertEquals(SlideMenuMain.class.getName(), home.getComponent().getClassName());
		assertEquals(2, home.getIntExtra("FromType", 0));
		return server.store().rows("activities").get(server.store().rows("activities").size() - 1);
	}

	@Test
	public void launchAnEventWithACameraPictureThenOneWithout() throws IOException {
		logIn("1");
		f = Robolectric.buildActivity(FqHdActivity.class).setup().get();
		fill("香山红叶");
		f.findViewById(R.id.img_text).performClick();
		popup().getContentView().findViewById(R.id.ly_pop_pz).performClick();
		IntentForResult camera = shadowOf(f).getNextStartedActivityForResult();
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream o = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		// the class keeps the folder of the storage it first saw; Robolectric gives each test a new one
		new File(FqHdActivity.imageDir).mkdirs();
		shadowOf(f).receiveResult(camera.intent, Activity.RESULT_OK, null);

		JSONObject first = launch();
		assertEquals("香山红叶", first.getString("activit_title"));
		assertTrue(first.getString("activit_pic").startsWith("upload/"));

		fill("香山夜跑");
		JSONObject second = launch();
		assertEquals("香山夜跑", second.getString("activit_title"));
		// The second event, filled without a picture, stores an empty activit_pic, so the first
		// event's picture does not carry over.
		assertEquals("", second.getString("activit_pic"));
	}

	@Test
	public void everyCheckShowsItsMessage() {
		logIn("1");
		f = Robolectric.buildActivity(FqHdActivity.class).setup().get();
		// {view (-1 pick the type, -2 pick the city), text to put, message the next tap shows (null: no tap)}
		Object[][] steps = { { R.id.tv_endtime, "2027-01-20", null }, { R.id.tv_endtimebm, "2027-01-25", "活动报名时间不能晚于活动结束时间" },
				{ R.id.tv_endtimebm, "2027-01-05", null }, { R.id.tv_starttime, "2027-01-30", "活动开始时间不能晚于活动结束时间" },
				{ R.id.tv_starttime, "", "请选择活动类别！" }, { -1, null, "请填写活动标题！" }, { R.id.et_title, "香山红叶", "请选择城市！" },
				{ -2, null, "请填写费用！" }, { R.id.et_money, "六十", "请填写正确的费用！" }, { R.id.et_money, "60", "请填写活动地点！" },
				{ R.id.et_address, "香山", "请选择开始时间！" }, { R.id.tv_starttime, "2027-01-10", null }, { R.id.tv_endtime, "", "请选择结束时间！" },
				{ R.id.tv_endtime, "2027-01-20", null }, { R.id.tv_endtimebm, "", "请选择报名结束时间！" }, { R.id.tv_endtimebm, "2027-01-05", "请填写活动描述！" },
				{ R.id.et_content, "看红叶", "请填写集合地点！" }, { R.id.et_jiheaddress, "东门", "请填写集合时间！" },
				{ R.id.tv_jihetime, "2027-01-10 08:00", "请填写最少人数！" }, { R.id.et_min, "两", "请填写最多人数！" },
				{ R.id.et_max, "10", "请正确填写最少人数！" }, { R.id.et_min, "5", null }, { R.id.et_max, "十", "请正确填写最多人数！" },
				{ R.id.et_max, "3", "最少人数不能小于最多人数" }, { R.id.et_max, "10", "电话不能为空" }, { R.id.et_phone, "1234567", "请填写正确的联系电话!" } };
		// Each row makes one change, then taps launch when a message is given; each message is the
		// first check still failing. In the worked rows, an end date of 2027-01-20 with a sign-up
		// end of 2027-01-25 gives the sign-up-after-end message, and moving sign-up to 2027-01-05
		// clears it. Date order is checked before the type, which is why clearing the start date
		// then shows the type message. A minimum of 5 with a maximum of 3 gives the head-count
		// message, and non-numeric money or head counts give the "correct value" messages.
		for (Object[] s : steps) {
			int id = (Integer) s[0];
			if (id == -1) {
				pickType();
			} else if (id == -2) {
				pickCity();
			} else {
				type(f, id, (String) s[1]);
			}
			if (s[2] != null) {
				f.findViewById(R.id.ly_addpic).performClick();
				assertEquals(s[2], ShadowToast.getTextOfLatestToast());
			}
		}
		// No tap in the table gets past validation, so no row is added and the store keeps five
		// activities.
		assertEquals(5, server.store().rows("activities").size());
	}
}
