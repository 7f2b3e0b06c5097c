/*
 * Tests the downloaded-spots fragment MFUIyxzjd, which lists the JdDao rows of the logged-in user
 * and shows each one's download state. Tapping a row outside edit mode opens that spot's audio
 * screen. The submit button switches the list into edit mode, where rows are selected and deleted
 * through ly_del; deleting reloads from JdDao while keeping edit mode and clearing the selection.
 */
package com.dalvilix.youshuo.fragement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.db.JdDao;
import com.dalvilix.youshuo.model.YuYinModel;
import com.dalvilix.youshuo.ui.YxzYuYinActivity;

/** A-O6: MFUIyxzjd, downloaded spots (JdDao rows of the logged-in user). */
public class MFUIyxzjdTest extends ServerTestCase {

	@Test
	public void downloadedSpotsShowTheirStateAndCanBeDeleted() {
		logIn("1");
		JdDao dao = new JdDao(app);
		// The last argument gives the state, shown below as "完成" for "1" and "下载中" for "0"; the
		// second argument is the owning user.
		dao.insert("1", "1", "故宫博物院", "北京", "", "32", "128", new ArrayList<YuYinModel>(), "1");
		dao.insert("4", "1", "西湖", "杭州", "", "20", "90", new ArrayList<YuYinModel>(), "0");
		// Belongs to user "2", so it must not appear for user "1".
		dao.insert("6", "2", "宽窄巷子", "成都", "", "5", "9", new ArrayList<YuYinModel>(), "1");
		MFUIyxzjd f = showContent(fm -> new MFUIyxzjd(fm, ""));
		ListView list = (ListView) f.getView().findViewById(R.id.listView);
		assertEquals(Arrays.asList("故宫博物院", "西湖"), rowTexts(list, R.id.tv_name));
		assertEquals(Arrays.asList("完成", "下载中"), rowTexts(list, R.id.tv_want));

		// Outside edit mode a tap opens YxzYuYinActivity with the spot's id.
		list.performItemClick(row(list, 0), 0, 0);
		Intent next = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(YxzYuYinActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("jdId"));

		// Switches the list into edit mode; nothing is selected yet, so the next delete only
		// toasts.
		f.getView().findViewById(R.id.btn_main_sub).performClick();
		f.getView().findViewById(R.id.ly_del).performClick();
		assertEquals("请选择要删除的内容!", ShadowToast.getTextOfLatestToast());
		// Selects the second row, 西湖, for deletion.
		list.performItemClick(row(list, 1), 1, 0);
		f.getView().findViewById(R.id.ly_del).performClick();
		assertEquals(Arrays.asList("故宫博物院"), rowTexts(list, R.id.tv_name));
		// The delete reaches the database too: user "1" keeps one row.
		assertEquals(1, dao.selectList("1").size());
		// the reloaded rows stay in edit mode, with nothing selected
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_choice).getVisibility());
		// Clears the earlier toast so the final assertion shows a new one was raised.
		ShadowToast.reset();
		f.getView().findViewById(R.id.ly_del).performClick();
		assertEquals("请选择要删除的内容!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noDownloadsSaysSo() {
		logIn("1");
		showContent(fm -> new MFUIyxzjd(fm, ""));
		// With no rows for the user, the fragment toasts instead of showing an empty list.
		assertEquals("没有下载的景点！", ShadowToast.getTextOfLatestToast());
	}
}
