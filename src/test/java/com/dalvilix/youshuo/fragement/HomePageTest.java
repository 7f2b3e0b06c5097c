package com.dalvilix.youshuo.fragement;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.widget.LinearLayout;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.SlideMenuMain;

public class HomePageTest extends ServerTestCase {

	@Test
	public void touristTabShowsMyTripOrders() {
		logIn("1");
		SlideMenuMain main = Robolectric.buildActivity(SlideMenuMain.class).setup().get();
		LinearLayout orders = (LinearLayout) main.findViewById(R.id.tourist_display);
		await(() -> orders.getChildCount() > 0);
		assertTrue(orders.getChildCount() > 1);
	}
}
