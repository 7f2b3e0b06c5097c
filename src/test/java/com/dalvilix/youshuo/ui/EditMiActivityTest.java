/*
 * Exercises the profile editor. User 1's nickname, sex, hometown and picture are seeded into
 * SPUtil before EditMiActivity is built, then the profile is saved twice and checked in the
 * server's users row 1 and in SPUtil. The first save changes only the name. The second follows a
 * camera shot and crop, a sex change in a popup, and the hometown and city pickers, whose results
 * come back through answer().
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.utils.SPUtil;

public class EditMiActivityTest extends ServerTestCase {
	/**
	 * Assigned in the test before save() or answerWithPicture() runs, since both read it.
	 */
	private EditMiActivity edit;

	private void save(String result) {
		edit.findViewById(R.id.btn_save).performClick();
		// Saving first asks for confirmation; after btn_yes the wait lasts until the latest dialog
		// has tv_tips showing the expected text. The null check comes first because the latest
		// dialog may not hold tv_tips yet.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips) != null
				&& result.equals(text(ShadowDialog.getLatestDialog(), R.id.tv_tips)));
	}

	/** Plays the camera or the crop screen: writes a picture where it was asked to, answers OK. */
	private void answerWithPicture(Intent data) throws IOException {
		// The started activity asked for output at EXTRA_OUTPUT. A 400x400 JPEG is written to that
		// path and OK is returned with the given data, standing in for whatever screen the editor
		// opened.
		IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
		Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream os = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		shadowOf(edit).receiveResult(asked.intent, Activity.RESULT_OK, data);
	}

	@Test
	public void editsMyProfile() throws IOException {
		logIn("1");
		SPUtil.set(app, "usernc", "小游");
		SPUtil.set(app, "sex", "1");
		SPUtil.set(app, "hometown", "杭州");
		SPUtil.set(app, "pic", "");
		edit = Robolectric.buildActivity(EditMiActivity.class).setup().get();
		assertEquals("小游", text(edit, R.id.tv_namenc));
		assertEquals("男", text(edit, R.id.tv_sex));

		// name only: no picture chosen, so the form goes without a file and the avatar stays
		type(edit, R.id.tv_namenc, "游小游");
		save("修改成功!");
		JSONObject me = server.store().get("users", "1");
		assertEquals("游小游", me.getString("usernc"));
		assertEquals("upload/u1.png", me.getString("user_pic"));
		assertEquals("1", me.getString("sex"));

		// avatar from the camera, cropped
		edit.findViewById(R.id.image_tx).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ly_pop_pz).performClick();
		// The first answer plays the camera with null data and the second plays the crop screen
		// that follows it, in the order the editor starts them; the saved avatar then matches the
		// uploaded "_copy_" jpg pattern.
		answerWithPicture(null);
		answerWithPicture(new Intent());
		// sex
		edit.findViewById(R.id.rl_sex).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ly_pop_woman).performClick();
		assertEquals("女", text(edit, R.id.tv_sex));
		// hometown from ChoiceJgActivity
		edit.findViewById(R.id.rl_hometown).performClick();
		answer(edit, ChoiceJgActivity.class, jg -> {
			ListView towns = (ListView) jg.findViewById(R.id.listview_jg);
			await(() -> towns.getAdapter().getCount() > 1);
			type(jg, R.id.et_jd_jg, "宁波");
			await(() -> towns.getAdapter().getCount() == 1);
			towns.performItemClick(null, 0, 0);
		});
		assertEquals("宁波", text(edit, R.id.tv_hometown));
		// city from ChoiceCtiyActivity: 浙江 › 杭州
		edit.findViewById(R.id.rl_city).performClick();
		answer(edit, ChoiceCtiyActivity.class, cities -> {
			ExpandableListView elv = (ExpandableListView) cities.findViewById(R.id.elv_list_city);
			await(() -> elv.getExpandableListAdapter() != null && elv.getExpandableListAdapter().getGroupCount() == 4);
			elv.expandGroup(1);
			// Only group 1 is expanded, so its child 0 sits at flat position 2: group 0 at 0,
			// group 1 at 1, and the child at 2.
			elv.performItemClick(elv.getExpandableListAdapter().getChildView(1, 0, false, null, elv), 2, 0);
		});

		save("修改成功!");
		me = server.store().get("users", "1");
		assertTrue(me.getString("user_pic").matches("upload/\\d+_copy_\\d+\\.jpg"));
		assertEquals("2", me.getString("sex"));
		// The server keeps ids (202 for the hometown, 201 for the city), while SPUtil keeps names;
		// its "city_id" key holds the city name.
		assertEquals("202", me.getString("hometown_id"));
		assertEquals("201", me.getString("city_id"));
		assertEquals("宁波", SPUtil.get(app, "hometown"));
		assertEquals("杭州", SPUtil.get(app, "city_id"));
	}
}
