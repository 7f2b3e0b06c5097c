package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
	public void searchingAnAddressFindsNothingWithTheSearchService() {
		StaticValues.GetCity = "北京市";
		StaticValues.MyGetAddress = "北京市东城区";
		ChoiceAddressActivity pick = Robolectric.buildActivity(ChoiceAddressActivity.class).setup().get();
		AutoCompleteTextView address = (AutoCompleteTextView) pick.findViewById(R.id.et_address);
		assertEquals("北京市东城区", address.getText().toString());
		address.setText("天安门");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ListView) pick.findViewById(R.id.listView)).getAdapter().getCount());
	}
}
