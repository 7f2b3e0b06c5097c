/*
 * Tests DangDiCommentActivity, which lists a guide's comments when started with a guide id and
 * type "7".
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class DangDiCommentActivityTest extends ServerTestCase {

	/** D-J15: a guide's comments, started by the host. */
	@Test
	public void listsAGuidesComments() {
		Intent i = new Intent(app, DangDiCommentActivity.class).putExtra("type", "7").putExtra("guide_id", "1");
		DangDiCommentActivity a = Robolectric.buildActivity(DangDiCommentActivity.class, i).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_ping);
		// The guide with id "1" has two comments, loaded asynchronously.
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("讲解生动，路线安排合理。", text(row(list, 0), R.id.tv_pingcontent));
	}
}
