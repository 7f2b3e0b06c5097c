/*
 * Opens UserDetailsActivity by the userId extra. A known guide shows a profile with spots and
 * comments, and an unknown id gets only a toast.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.LinearLayout;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class UserDetailsActivityTest extends ServerTestCase {

	@Test
	public void aGuidesProfileWithSpotsAndComments() {
		UserDetailsActivity guide = Robolectric.buildActivity(UserDetailsActivity.class,
				new Intent().putExtra("userId", "1")).setup().get();
		await(() -> text(guide, R.id.tv_name).equals("李晓梅"));
		assertEquals("北京", text(guide, R.id.tv_homedowm));
		assertEquals("3-5年", text(guide, R.id.tv_year));
		// Spots and comments are child views of plain layouts, so they are counted as child
		// counts.
		assertEquals(2, ((LinearLayout) guide.findViewById(R.id.ly_fwjd)).getChildCount());
		LinearLayout comments = (LinearLayout) guide.findViewById(R.id.ly_ping);
		assertEquals(2, comments.getChildCount());
		assertEquals("讲解生动，路线安排合理。", text(comments.getChildAt(0), R.id.tv_pingcontent));
	}

	@Test
	public void anUnknownGuideSaysSo() {
		Robolectric.buildActivity(UserDetailsActivity.class, new Intent().putExtra("userId", "99")).setup();
		// An id with no guide behind it ends with the 导游不存在 toast.
		awaitToast("导游不存在");
	}
}
