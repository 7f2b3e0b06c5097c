/*
 * Tests ChoiceAddressActivity: it opens prefilled from StaticValues.MyGetAddress, lists
 * suggestions for typed text, and keeps the last list when the field is cleared.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.utils.StaticValues;

public class ChoiceAddressActivityTest extends ServerTestCase {

	@Test
	public void typingAPlaceListsItAndClearingKeepsTheList() {
		// Static city and address fields seed the screen; the address becomes the field's starting
		// text.
		StaticValues.GetCity = "北京市";
		StaticValues.MyGetAddress = "北京市东城区";
		ChoiceAddressActivity pick = Robolectric.buildActivity(ChoiceAddressActivity.class).setup().get();
		AutoCompleteTextView address = (AutoCompleteTextView) pick.findViewById(R.id.et_address);
		assertEquals("北京市东城区", address.getText().toString());
		address.setText("天安门");
		// Suggestions arrive after the text change, so the main looper is run first.
		shadowOf(Looper.getMainLooper()).idle();
		ListView l = (ListView) pick.findViewById(R.id.listView);
		// The second line of a row carries the fuller name of the place.
		assertEquals("北京天安门", text(row(l, 0), R.id.textView2));
		address.setText("");
		shadowOf(Looper.getMainLooper()).idle();
		// Clearing the field does not empty the list; the earlier suggestion stays.
		assertEquals(Arrays.asList("天安门"), rowTexts(l, R.id.textView1));
	}
}
