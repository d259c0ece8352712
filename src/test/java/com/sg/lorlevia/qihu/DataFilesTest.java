/*
 * Drives the game to its menu so the shipped data is read by the game's own loaders. It then
 * checks the array sizes the code indexes, and that every rank from 1 to 80 loads a script.
 */
package com.sg.lorlevia.qihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What ships is read by the game's own loaders at start, with the counts the code indexes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class DataFilesTest {
	@Test
	public void shippedDataLoadsWithTheCountsTheCodeIndexes() throws Exception {
		MenuJobsTest.menu();
		assertEquals(48, Engine.soldier.length);
		assertNotNull(Engine.bullet[0]);
		assertTrue(Data.dropItems.length >= 9);
		assertTrue(Data.unlockTower.length > 80);
		assertEquals(31, Data.effectMotionData.length);
		assertEquals(16, Engine.rankLen.length);
		assertEquals(12, GMessage.PPData.length);
		assertNull(Tools.openFile("data/missing.pak"));
		for (int rank = 1; rank <= 80; rank++) {
			Engine.gameRank = rank;
			// Each rank's script number comes from rankFixed, which is indexed from zero, so rank
			// 1 loads script rankFixed[0] + 1.
			Script.loadScript(Engine.rankFixed[rank - 1] + 1);
			assertNotNull("rank " + rank, Script.eventIndex);
		}
		// A rank the package has no script for runs nothing.
		Script.loadScript(0);
		assertNull(Script.eventIndex);
		// runScript is called with the wait cleared and no event index, and the test passes only
		// if that returns without throwing.
		Event.waitTime = 0;
		Script.runScript();
	}
}
