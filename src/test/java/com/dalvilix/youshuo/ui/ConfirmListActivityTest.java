/*
 * Tests ConfirmListActivity: the logged-in user's complaints are listed, a pending one toasts on
 * tap, and a handled one opens a result dialog.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class ConfirmListActivityTest extends ServerTestCase {

	@Test
	public void myComplaintsAndTheirResult() {
		logIn("1");
		ConfirmListActivity c = Robolectric.buildActivity(ConfirmListActivity.class).setup().get();
		ListView rows = (ListView) c.findViewById(R.id.listview_confirm);
		// User "1" has two complaints, loaded asynchronously.
		await(() -> rows.getAdapter().getCount() == 2);
		assertEquals("受理中", text(row(rows, 0), R.id.tv_ts));
		rows.performItemClick(null, 0, 0);
		awaitToast("投诉受理中，请等待！");

		// The second complaint has a result, so tapping it shows a dialog rather than a toast.
		rows.performItemClick(null, 1, 1);
		await(() -> dialogWith(R.id.textview1) != null);
		assertEquals("处理结果", text(dialogWith(R.id.textview1), R.id.textview1));
	}
}
