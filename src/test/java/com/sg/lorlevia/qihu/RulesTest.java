package com.sg.lorlevia.qihu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules that hits, targets and scripts rest on. */
public class RulesTest {
	@Test
	public void splitKeepsInnerEmptyPiecesAndDropsTrailingOnes() {
		assertArrayEquals(new String[] { "", "a", "", "b" }, Variable.splitString("|a||b||", "|"));
		assertArrayEquals(new String[] { "x" }, Variable.splitString("x", ","));
		assertArrayEquals(new String[] { "l1", "l2" }, Variable.splitString("l1\r\nl2\r\n", "\n"));
		assertArrayEquals(new short[] { 1, -2, 30 }, Variable.parseShortArray(",1,,-2, 30,", ","));
		assertArrayEquals(new byte[0], Variable.parseByteArray("", ","));
	}

	@Test
	public void conditionsEvaluateEveryOperatorOnScriptVariables() {
		Variable.set("$3", "2*(4-1)");
		assertEquals(6, Variable.scriptVar[3]);
		String[] yes = { "$3==6", "$3!=5", "$3>5", "$3>=6", "$3<7", "$3<=6", "1&&$3", "0||1", "!0", "-$3==0-6",
				"$3%4==2", "$3/4==1", "$3+1==7" };
		for (String c : yes) {
			assertTrue(c, Variable.conditionIsTrue(c));
		}
		assertFalse(Variable.conditionIsTrue("$3<6"));
		assertFalse(Variable.conditionIsTrue("0&&1"));
		assertFalse(Variable.conditionIsTrue(""));
		assertFalse(Variable.conditionIsTrue("1=="));
		assertTrue(Variable.getBool((short) 1, new String[] { "false", "true" }));
	}

	@Test
	public void scriptValueReferencesDecodeSmallIntsWithoutATable() {
		assertEquals(3, Variable.getInt((short) 3, null, null));
		assertEquals(-1, Variable.getInt((short) -1, null, null));
		assertEquals(70000, Variable.getInt((short) (Variable.TABLE_REF + 1), null, new int[] { 5, 70000 }));
		assertEquals(null, Variable.getArray((short) -1, new short[1][]));
	}

	@Test
	public void hitsAndTargetsFollowScreenGeometry() {
		int[] rect = { 10, 20, 30, 40 };
		assertTrue(Tools.inArea(rect, new int[] { 10, 20 }));
		assertFalse(Tools.inArea(rect, new int[] { 40, 30 }));
		assertTrue(Tools.hit(0, 0, 10, 10, 9, 9, 5, 5));
		assertFalse(Tools.hit(0, 0, 10, 10, 10, 0, 5, 5));
		assertTrue(Tools.pointAndCircle(3, 4, 0, 0, 5));
		assertFalse(Tools.pointAndCircle(4, 4, 0, 0, 5));
		assertTrue(Tools.circleAndRect(0, 0, 5, 3, -10, 10, 20));
		assertFalse(Tools.circleAndRect(0, 0, 5, 4, 4, 10, 10));
		assertEquals(90, Tools.getDegrees(0, 0, 0, 10));
		assertEquals(270, Tools.getDegrees(0, 0, 0, -10));
		assertEquals(180, Tools.getDegrees(0, 0, -5, 0, 5f));
		assertEquals(7, Tools.getExactQD(90));
		assertEquals(3, Tools.getExactQD(200));
		assertEquals(10, Tools.nearToNum(8, 10, 3));
		assertEquals(0, Tools.getBetweenPhase(5, new int[] { 6, 3, 5 }));
		assertEquals(3, Tools.getBetweenPhase(14, new int[] { 6, 3, 5 }));
	}

	@Test
	public void randomRangesIncludeBothEnds() {
		boolean low = false, high = false;
		for (int i = 0; i < 500; i++) {
			int v = Tools.nextInt(-2, 2);
			assertTrue(v >= -2 && v <= 2);
			low |= v == -2;
			high |= v == 2;
		}
		assertTrue(low && high);
		assertEquals(0, Tools.nextInt(0));
	}
}
