/*
 * Drives PeibanDyActivity through Robolectric against the test server that ServerTestCase sets up.
 * One test fills the application form step by step, checks each refusal toast in turn, and then
 * sees the final save accepted and stored. The other feeds a gallery pick back to the activity and
 * measures the preview bitmap. Popups are read through the app's latest popup window, so each
 * popup() call has to come right after the tap that opens that popup.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class PeibanDyActivityTest extends ServerTestCase {

	/**
	 * Content view of the most recently shown popup window of the app; a tap that opens no popup
	 * leaves the previous popup here.
	 */
	private View popup() {
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	/** D-J15: the one-form application, its spot searched by name in ChoiceDjdActivity. */
	@Test
	public void appliesWithOneForm() throws Exception {
		logIn("1");
		PeibanDyActivity a = Robolectric.buildActivity(PeibanDyActivity.class).setup().get();
		a.findViewById(R.id.btn_save).performClick();
		// Saving with nothing filled stops at the city check first, so the city is the first field
		// the form demands.
		assertEquals("请选择城市!", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.rl_city).performClick();
		reply(a, ChoiceCtiyActivity.class, 2, new Intent().putExtra("selectCityId", "101").putExtra("selectCity", "北京"));

		a.findViewById(R.id.rl_jd).performClick();
		answer(a, ChoiceDjdActivity.class, c -> {
			ListView spots = (ListView) c.findViewById(R.id.listview_jd);
			// The picker lists three spots for the chosen city before any filter is typed.
			await(() -> spots.getAdapter().getCount() == 3);
			c.onFooterRefresh(null); // typing after a pull-up filters from page 1 again
			// Lets main-thread work posted for up to a second after the pull-up run before the
			// filter text goes in.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			type(c, R.id.et_jd_jd, "故宫");
			await(() -> spots.getAdapter().getCount() == 1);
			// Ticks the only row left after filtering and idles so the click's posted work
			// finishes before submitting.
			row(spots, 0).findViewById(R.id.img_ischick).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			c.findViewById(R.id.btn_main_sub).performClick();
		});
		assertEquals("故宫博物院", text(a, R.id.tv_jd));

		a.findViewById(R.id.rl_yy).performClick();
		// This popup takes a pick and then a separate confirm tap, while the next one closes on a
		// single tap.
		popup().findViewById(R.id.ly_pop_ying).performClick();
		popup().findViewById(R.id.ly_pop_ok).performClick();
		a.findViewById(R.id.rl_year).performClick();
		popup().findViewById(R.id.ly_pop_two).performClick();
		type(a, R.id.et_bianhao, "D-1101-000111");
		a.findViewById(R.id.btn_save).performClick();
		assertEquals("请添加证件图片!", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.img_pic).performClick();
		popup().findViewById(R.id.ly_pop_pz).performClick();
		// The camera intent carries the target file in EXTRA_OUTPUT; no camera runs here, so the
		// test writes a one-byte file there itself and only then returns RESULT_OK with no data.
		Intent camera = shadowOf(a).getNextStartedActivity();
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), new byte[] { 1 });
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		a.findViewById(R.id.btn_save).performClick();
		awaitToast("申请已提交，请耐心等待审核");
		// The stored guide row for user 1 keeps the spot name chosen in the picker.
		assertEquals("故宫博物院", server.store().find("guides", "user_id", "1").getString("spots_name"));
	}

	/** A big picture from the gallery is previewed scaled down, as a camera shot is. */
	@Test
	public void galleryPictureIsPreviewedSmall() throws Exception {
		PeibanDyActivity a = Robolectric.buildActivity(PeibanDyActivity.class).setup().get();
		a.findViewById(R.id.img_pic).performClick();
		popup().findViewById(R.id.ly_pop_xc).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The source is 2400×1600, and the asserted preview width of 1200 is half of that.
		Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// Registers the PNG bytes under a content URI, so the activity can open the gallery result
		// through the content resolver.
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_pic)).getDrawable()).getBitmap();
		assertEquals(1200, shown.getWidth());
	}
}
