package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class LookPicTest extends ServerTestCase {

	@Test
	public void pictureOpensAndATapCloses() {
		Intent intent = new Intent(app, LookPic.class).putExtra("position", server.url() + "upload/u1.png");
		LookPic a = Robolectric.buildActivity(LookPic.class, intent).setup().get();
		a.findViewById(R.id.img_xczb_item).performClick();
		assertTrue(a.isFinishing());
	}
}
