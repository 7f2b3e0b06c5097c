/*
 * Opens EvaluationActivity for guide 1 through the "guide_id" extra, waits until the evaluation
 * list holds the two seeded entries, and checks the first row's text.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class EvaluationActivityTest extends ServerTestCase {

	@Test
	public void evaluationsTheGuideReceived() {
		Intent intent = new Intent(app, EvaluationActivity.class).putExtra("guide_id", "1");
		EvaluationActivity a = Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();
		ListView l = (ListView) a.findViewById(R.id.listview_evaluation);
		await(() -> l.getAdapter().getCount() == 2);
		assertEquals("讲解生动，路线安排合理。",
				text(row(l, 0), R.id.tv_pingcontent));
	}
}
