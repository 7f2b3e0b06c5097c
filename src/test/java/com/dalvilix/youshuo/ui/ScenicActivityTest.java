/*
 * Browses ScenicActivity for the city held in StaticValues.GetCity, which has to be set before the
 * activity is built; the shown city drops the trailing 市. The test searches with the keyboard's
 * send action and opens a spot's detail screen. It then checks that a cleared search lists the
 * whole city with no further page, and switches city through the picker.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.StaticValues;

public class ScenicActivityTest extends ServerTestCase {

	@Test
	public void browsesAndSearchesTheSpotsOfTheCity() {
		StaticValues.GetCity = "北京市";
		ScenicActivity scenic = Robolectric.buildActivity(ScenicActivity.class).setup().get();
		ListView list = (ListView) scenic.findViewById(R.id.listview_jd);
		assertEquals("北京", text(scenic, R.id.tv_city));
		await(() -> list.getAdapter().getCount() == 3);

		type(scenic, R.id.et_jd_jd, "长城");
		((EditText) scenic.findViewById(R.id.et_jd_jd)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals("八达岭长城", text(row(list, 0), R.id.tv_name));
		assertEquals("门票价格：40元", text(row(list, 0), R.id.tv_price));

		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(scenic).getNextStartedActivity();
		assertEquals(JdDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the spot's id as a string extra.
		assertEquals("2", detail.getStringExtra("id"));

		// the cleared field lists the whole city again, with no second page
		await(() -> list.getAdapter().getCount() == 3);
		// All three spots fit on page one, so a pull-up finds nothing more and the count stays 3.
		scenic.onFooterRefresh((PullToRefreshView) scenic.findViewById(R.id.main_pull_refresh_view_jdmain));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		awaitToast("亲,没有更多内容！");
		assertEquals(3, list.getAdapter().getCount());

		// the city picker switches to another city
		scenic.findViewById(R.id.ly_choicectiy).performClick();
		reply(scenic, ChoiceCtiyActivity.class, 2, new Intent().putExtra("selectCity", "杭州").putExtra("selectCityId", "201"));
		// The other city has two spots, and the header follows the picker's city name.
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("杭州", text(scenic, R.id.tv_city));
	}
}
