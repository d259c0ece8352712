// The start command (README): runs the game under Robolectric, its host here, through Device.
// -Dframes=N frames, then each tap of -Dtaps="x,y;x,y" followed by -Dwait=N frames.
package com.sg.lorlevia.qihu.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameStart {
	@Test
	public void run() throws Exception {
		Device device = new Device().frames(Integer.getInteger("frames", 200));
		String taps = System.getProperty("taps", "");
		for (String tap : taps.split(";")) {
			if (tap.trim().length() > 0) {
				String[] xy = tap.split(",");
				device.tap(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
				device.frames(Integer.getInteger("wait", 30));
			}
		}
		java.lang.reflect.Field status = Class.forName("com.sg.lorlevia.qihu.GCanvas").getDeclaredField("gameStatus");
		status.setAccessible(true);
		System.out.println("GameStart: GCanvas.gameStatus = " + status.get(null));
	}
}
