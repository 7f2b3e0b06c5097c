/*
 * Goes from user 1's albums grouped by city into one city's photo grid. The city row starts
 * MyYcDetailsActivity with cityId 101, and the grid is built from that intent. A photo is then
 * deleted in edit mode after an empty selection is refused.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class MyYouCeActivityTest extends ServerTestCase {

	@Test
	public void myAlbumsByCityAndDeletingAPhoto() {
		logIn("1");
		MyYouCeActivity albums = Robolectric.buildActivity(MyYouCeActivity.class).setup().get();
		ListView cities = (ListView) albums.findViewById(R.id.listview_xc);
		await(() -> cities.getAdapter().getCount() == 1);
		View row = row(cities, 0);
		assertEquals("北京", text(row, R.id.tv_name));
		cities.performItemClick(row, 0, 0);
		Intent start = shadowOf(albums).getNextStartedActivity();
		assertEquals(MyYcDetailsActivity.class.getName(), start.getComponent().getClassName());
		assertEquals("101", start.getStringExtra("cityId"));

		MyYcDetailsActivity album = Robolectric.buildActivity(MyYcDetailsActivity.class, start).setup().get();
		GridView photos = (GridView) album.findViewById(R.id.gv_yc);
		await(() -> photos.getAdapter().getCount() == 3);
		album.findViewById(R.id.btn_main_sub).performClick();
		// Edit mode shows the bottom bar that holds the delete action.
		assertEquals(View.VISIBLE, album.findViewById(R.id.ly_down).getVisibility());
		album.findViewById(R.id.ly_del).performClick();
		awaitToast("请选择您要删除的图片!");

		// getView with no recycled view builds a fresh cell for position 0; tapping its picture
		// marks that photo, and idling the main looper runs what the tap posted.
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.img_pic).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		album.findViewById(R.id.ly_del).performClick();
		awaitToast("已删除1张图片");
		// Three photos less one leave two; the grid stays in edit mode, so the new first cell
		// shows its mark.
		await(() -> photos.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, photos.getAdapter().getView(0, null, photos).findViewById(R.id.img_choice).getVisibility());
		// The deleted photo was scene_pics row 1.
		assertNull(server.store().get("scene_pics", "1"));
	}
}
