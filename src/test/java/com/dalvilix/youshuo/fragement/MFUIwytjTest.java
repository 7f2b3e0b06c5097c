/*
 * Tests the place-recommendation fragment MFUIwytj against the test server. The food type comes
 * from a popup, and the address is picked through ChoiceAddressActivity. A full form is checked by
 * reading the stored businessmen row. An empty form is used to walk the validation toasts one
 * field at a time, ending in a server refusal when no user is logged in.
 */
package com.dalvilix.youshuo.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.ui.ChoiceAddressActivity;

/** A-O3: MFUIwytj, recommend a place. */
public class MFUIwytjTest extends ServerTestCase {

	/**
	 * Fragment under test; each test assigns it through showContent before any helper reads views
	 * from it.
	 */
	private MFUIwytj f;

	private View view(int id) {
		return f.getView().findViewById(id);
	}

	private void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	private void pickFood() {
		view(R.id.tv_lx).performClick();
		// Clicking the type field opens a popup; clicking its food row sets the recommendation
		// type.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ly_pop_ms).performClick();
	}

	/** Types a place in ChoiceAddressActivity and taps the one it lists. */
	private void pickAddress() {
		view(R.id.tv_address).performClick();
		// answer drives the address picker started by the click; the lambda types a place and taps
		// the first suggestion, which returns the address to the fragment.
		answer(f.getActivity(), ChoiceAddressActivity.class, pick -> {
			type(pick, R.id.et_address, "南锣鼓巷");
			// Suggestions are filled in after the text change, so the main looper must run before
			// the list is read.
			shadowOf(Looper.getMainLooper()).idle();
			ListView l = (ListView) pick.findViewById(R.id.listView);
			assertEquals("南锣鼓巷", text(row(l, 0), R.id.textView1));
			l.performItemClick(null, 0, 0);
		});
	}

	private void submit(String toast) {
		view(R.id.btn_main_sub).performClick();
		// Only validation failures are checked this way; they toast at once, before any request is
		// sent.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recommendAFoodPlace() {
		logIn("1");
		f = showContent(fm -> new MFUIwytj(fm, ""));
		pickFood();
		type(R.id.et_title, "胡同小馆");
		type(R.id.et_phone, "13800000009");
		pickAddress();
		assertEquals("南锣鼓巷", text(view(R.id.tv_address)));
		type(R.id.et_money, "35");
		type(R.id.et_content, "炸酱面地道");
		view(R.id.btn_main_sub).performClick();
		// The server reply is asynchronous, so the test waits for the success tip rather than
		// asserting right away.
		await(() -> tips().equals("推荐成功!"));

		JSONObject m = server.store().find("businessmen", "businessman_name", "胡同小馆");
		// These values are read from the stored row as the fragment sent them; the coordinates and
		// city id come along with the picked address.
		assertEquals("2", m.getString("businessman_type"));
		assertEquals("4", m.getString("itype"));
		assertEquals("39.9042", m.getString("latitude"));
		assertEquals("116.4074", m.getString("longitude"));
		assertEquals("101", m.getString("city_id"));
		// A successful submit empties the form, so the title field reads blank.
		assertEquals("", text(view(R.id.et_title)));
	}

	@Test
	public void eachMissingOrWrongFieldIsNamedInTurn() {
		// No logIn here, so the last submit reaches the server as a logged-out user.
		f = showContent(fm -> new MFUIwytj(fm, ""));
		// Each submit names only the first field still missing or wrong, so the fields are filled
		// in form order.
		submit("请选择推荐的类型!");
		pickFood();
		submit("请填写推荐名称!");
		type(R.id.et_title, "胡同小馆");
		submit("请填写联系电话!");
		type(R.id.et_phone, "12ab");
		// "12ab" is present but not a phone number, so it gets the second phone message.
		submit("请填写正确的联系电话!");
		type(R.id.et_phone, "13800000009");
		submit("请选择地址!");
		pickAddress();
		submit("请填写费用！");
		type(R.id.et_money, "三十");
		// "三十" is text rather than a number, so the amount is rejected as wrong rather than
		// missing.
		submit("请填写正确的费用！");
		type(R.id.et_money, "35");
		submit("请填写推荐描述！");
		type(R.id.et_content, "炸酱面地道");

		// not logged in: the server refuses and the form is kept
		view(R.id.btn_main_sub).performClick();
		await(() -> tips().equals("推荐失败!"));
		// A refusal stores nothing, and unlike success it leaves the title in place.
		assertNull(server.store().find("businessmen", "businessman_name", "胡同小馆"));
		assertEquals("胡同小馆", text(view(R.id.et_title)));
	}
}
