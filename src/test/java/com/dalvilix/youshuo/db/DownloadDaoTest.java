package com.dalvilix.youshuo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dalvilix.youshuo.model.GlModel;
import com.dalvilix.youshuo.model.XzJdModel;
import com.dalvilix.youshuo.model.YuYinModel;

/** The local store that the download jobs (a spot's audio, a travel guide) rest on. */
@RunWith(RobolectricTestRunner.class)
public class DownloadDaoTest {

	@Test
	public void spotDownloadIsStoredPerUserAndMarkedDone() {
		JdDao dao = new JdDao(RuntimeEnvironment.getApplication());
		YuYinModel yy = new YuYinModel();
		yy.setSpots_id("7");
		yy.setInterpreta_id("71");
		yy.setInterpreta_name("山门");
		List<YuYinModel> yyArry = new ArrayList<YuYinModel>();
		yyArry.add(yy);
		dao.insert("7", "u1", "故宫", "北京", "p.png", "3", "5", yyArry, "0");
		dao.insertSim(yy, "u1");

		ArrayList<XzJdModel> mine = dao.selectList("u1");
		assertEquals(1, mine.size());
		assertEquals("故宫", mine.get(0).getJdname());
		assertEquals("0", mine.get(0).getStatus());
		assertTrue(dao.selectList("u2").isEmpty());
		assertTrue(dao.findYyCunZai("7"));
		assertEquals("山门", dao.selectYuYin("7").get(0).getInterpreta_name());

		dao.UpdateJdstatus("7");
		assertEquals("1", dao.selectList("u1").get(0).getStatus());
		assertFalse(dao.findJdCunZai("8"));
	}

	@Test
	public void guideDownloadIsReadBackById() {
		GlDao dao = new GlDao(RuntimeEnvironment.getApplication());
		GlModel gl = new GlModel();
		gl.setRaiders_id("g1");
		gl.setRaiders_title("三日游");
		dao.insert("u1", gl);

		assertEquals("三日游", dao.selectGlDetails("g1").getRaiders_title());
		assertNull(dao.selectGlDetails("g2"));
		assertEquals(1, dao.selectList("u1").size());
	}
}
