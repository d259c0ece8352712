package com.sg.lorlevia.qihu;

import static org.junit.Assert.assertEquals;

import com.sg.lorlevia.qihu.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {
	@Test
	public void startReachesMainMenu() {
		new Device().frames(120);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}
}
