/*
 * Checks that tapping the phone row on GYWMActivity opens a confirm dialog, and that confirming
 * starts an ACTION_CALL whose data is "tel:" followed by the number shown on screen.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class GYWMActivityTest extends ServerTestCase {

	@Test
	public void callsUs() {
		GYWMActivity about = Robolectric.buildActivity(GYWMActivity.class).setup().get();
		// The number is read from the screen, so the test follows whatever number the layout
		// shows.
		String phone = text(about, R.id.textview_phone);
		about.findViewById(R.id.relative_phone).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("拨打电话", text(dialog, R.id.textq));
		dialog.findViewById(R.id.btn_yes).performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());
	}
}
